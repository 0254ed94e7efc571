package com.rentetor.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game's part, as Unity's scripts would (not a test): start the game, agree to the
 * privacy dialog, then call SDKManager. Each answer to the game prints as a UnitySendMessage line.
 * Start the config server stand-in first (see README.md), then: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void step(String what) throws InterruptedException {
        // Answers from the HTTP threads arrive on the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("-- " + what);
    }

    @Test
    public void playTheGame() throws Exception {
        BridgeActivity game = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        step("privacy dialog shown, agreeing");
        ShadowDialog.getLatestDialog().findViewById(R.id.unium_btn__privacy_yes).performClick();
        step("init done, remote config read");

        SDKManager.login("0");
        step("login");
        SDKManager.setUserInfo(0, "{\"serverId\":1,\"serverName\":\"S1\",\"roleId\":1001,\"roleName\":\"dancer\","
                + "\"roleLevel\":10,\"createTime\":\"1700000000\",\"roleSex\":\"f\",\"rolePower\":300,\"vipLevel\":2,"
                + "\"mGems\":50,\"dgId\":7,\"dgName\":\"club\",\"partyRoleId\":1,\"partyRoleName\":\"member\","
                + "\"accountId\":\"acc1\",\"devideId\":\"device1\"}");
        step("role info sent");
        SDKManager.pay("{\"openGooglePay\":\"0\",\"openMolPay\":\"0\",\"money\":\"6\",\"productId\":\"gems60\","
                + "\"productName\":\"60 gems\",\"orderId\":\"order-1001\",\"accountId\":\"acc1\",\"roleId\":\"1001\","
                + "\"roleName\":\"dancer\",\"roleLevel\":\"10\",\"serverId\":\"1\",\"serverName\":\"S1\","
                + "\"danceClubName\":\"club\",\"GemsCount\":50,\"vipLevel\":2,\"deviceId\":\"device1\",\"extString\":\"\"}");
        step("pay asked (the channel stand-in answers not paid: no PayCallback)");
        SDKManager.sendMobEvent("enter_stage", "{\"stage\":\"1\"}");
        step("analytics event sent");
        SDKManager.copyToClipboard("invite-1001");
        step("copied to clipboard");
        System.out.println("GetBillServer -> " + SDKManager.GetBillServer());
        System.out.println("GetIDCardState -> " + SDKManager.GetIDCardState());
        SDKManager.logout();
        step("logout");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back key -> " + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());
    }
}
