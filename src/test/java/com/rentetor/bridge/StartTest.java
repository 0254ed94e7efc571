/*
 * Robolectric tests of how the game activity starts for the first time and how it handles its
 * privacy consent, privacy window, exit screen and camera permission. Agreeing to the privacy
 * dialog stores a flag and leads to a successful init message to Unity, and a later start shows no
 * dialog. Refusing makes the game exit. Each test depends on helpers from GameTestBase: records,
 * idle, unity, startAgreed and expectExit.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.bellanex.util.utils.SharedPreferencesUtil;
import com.rentetor.bridge.photo.PrivacyDialog;
import com.rentetor.bridge.photo.ReConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

    /**
     * Checks that the application's onCreate was recorded exactly once, then builds the activity
     * and returns the privacy dialog, which must already be showing.
     */
    private Dialog firstStart() {
        assertEquals(1, records("RhApplication_onCreate").size());
        Robolectric.buildActivity(BridgeActivity.class).setup();
        // Pending work runs before the latest dialog is read, so the dialog is up by the time it
        // is checked.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeIsRememberedAndInits() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UniuBridgeApplication);
        firstStart().findViewById(R.id.unium_btn__privacy_yes).performClick();
        // On agreement the key holds its own name as its value; the default of "" stands for no
        // answer yet.
        assertEquals("yes_privacy", SharedPreferencesUtil.getValue(app, "yes_privacy", ""));
        assertTrue(unity().contains("UnitySendMessage UniuSDK InitCallback initSucc"));

        // Reset clears the remembered latest dialog, so the null on the next lines means the
        // second start showed none, rather than finding the first dialog again.
        ShadowDialog.reset();
        Robolectric.buildActivity(BridgeActivity.class).setup();
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeEndsTheGame() {
        final Dialog dialog = firstStart();
        // The dialog can't be cancelled, so only its buttons can close it.
        assertFalse(shadowOf(dialog).isCancelable());
        expectExit(() -> dialog.findViewById(R.id.unium_btn__privacy_cancle).performClick());
        String stored = SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), "yes_privacy", "");
        // On refusal the key holds only digits rather than "yes_privacy", so it reads as not
        // agreed.
        assertTrue(stored.matches("\\d+"));
        assertFalse(unity().contains("InitCallback"));
    }

    @Test
    public void privacyWindowOnDemand() {
        startAgreed();
        // A given URL loads into the dialog's web view; in this mode the agree button is hidden
        // and the close button dismisses it.
        SDKManager.ShowPricyWnd("http://127.0.0.1/page.html");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.permis_web);
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.findViewById(R.id.unium_btn__privacy_yes).isShown());
        dialog.findViewById(R.id.uniu_pe_doalog_close).performClick();
        assertFalse(dialog.isShowing());

        // With no argument the bundled asset page loads instead.
        SDKManager.ShowPricyWnd();
        idle();
        web = ShadowDialog.getLatestDialog().findViewById(R.id.permis_web);
        assertEquals("file:///android_asset/uniu_privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exitScreenEndsOrReturns() {
        BridgeActivity game = startAgreed().get();
        // The back key starts ReConnectActivity; building it from that started intent keeps its
        // extras, and cancel finishes only the exit screen.
        game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ReConnectActivity exit = Robolectric.buildActivity(ReConnectActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        exit.findViewById(R.id.unium_btn_cancle).performClick();
        assertTrue(exit.isFinishing());

        // A second exit screen, built with no intent, still exits the game through its yes button.
        ReConnectActivity exit2 = Robolectric.buildActivity(ReConnectActivity.class).setup().get();
        expectExit(() -> exit2.findViewById(R.id.unium_btn_yes).performClick());
    }

    @Test
    public void permissionRequestAndDenial() {
        ActivityController<BridgeActivity> controller = startAgreed();
        BridgeActivity game = controller.get();
        // Code 3 asks for the camera alone, under request code U3DGPREQUESTCODE.
        SDKManager.getPermission((short) 3);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(U3DPermissionEnum.U3DGPREQUESTCODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The piece count changes only if the number of "InitCallback" matches in the Unity text
        // changes, so comparing before and after the denial shows a further init message was sent.
        int inits = unity().split("InitCallback").length;
        game.onRequestPermissionsResult(4097, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertNotEquals(inits, unity().split("InitCallback").length);
    }
}
