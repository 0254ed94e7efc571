package com.rhsdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the RhSDK channel SDK's crash catcher (a sign-in and billing service, not rebuilt
 * here): it logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashUtils {

    private static final CrashUtils instance = new CrashUtils();
    private boolean installed;

    public static CrashUtils getInstance() {
        return instance;
    }

    public synchronized void initCrashHandler(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("RhSDK_Crash", "uncaught in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
