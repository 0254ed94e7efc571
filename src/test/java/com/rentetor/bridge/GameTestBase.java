package com.rentetor.bridge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellanex.util.utils.SharedPreferencesUtil;
import com.rhsdk.channel.sample.TestLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game's part: starts BridgeActivity, reads what reached Unity (the Unity stand-in prints
 * it) and what reached the channel (TestLog).
 */
public abstract class GameTestBase {

    private final PrintStream realOut = System.out;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private int firstRecord;

    @Before
    public void captureUnity() {
        System.setOut(new PrintStream(unity, true));
        // This test's records begin with its application's hooks.
        List<TestLog.TestRecord> all = TestLog.getRecords();
        for (firstRecord = all.size() - 1; firstRecord > 0; firstRecord--) {
            if (all.get(firstRecord).name.equals("RhApplication_attachBaseContext")) {
                break;
            }
        }
        SDKManager.assetspackages = "";
        SDKManager.isupdata = false;
    }

    @After
    public void restoreOut() {
        System.setOut(realOut);
    }

    /** Starts the game with consent given before, as on any start after the first. */
    protected ActivityController<BridgeActivity> startAgreed() {
        SharedPreferencesUtil.saveValue(RuntimeEnvironment.getApplication(), "yes_privacy", "yes_privacy");
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String unity() {
        idle();
        return unity.toString();
    }

    /** Details of the channel records named name since this test began. */
    protected List<String> records(String name) {
        List<String> details = new ArrayList<>();
        List<TestLog.TestRecord> all = TestLog.getRecords();
        for (TestLog.TestRecord r : all.subList(firstRecord, all.size())) {
            if (r.name.equals(name)) {
                details.add(r.detail);
            }
        }
        return details;
    }

    /** Runs action, which must end the game through System.exit. */
    protected static void expectExit(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            fail("the game did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }
}
