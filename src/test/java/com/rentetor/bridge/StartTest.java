package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.rentetor.bridge.photo.PrivacyDialog;
import com.rhsdk.channel.sample.TestLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndAsksForConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UniuBridgeApplication);
        boolean created = false;
        for (TestLog.TestRecord r : TestLog.getRecords()) {
            created |= r.name.equals("RhApplication_onCreate");
        }
        assertTrue(created);
        Robolectric.buildActivity(BridgeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
    }
}
