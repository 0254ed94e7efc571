/*
 * Gates error, info and warning logs behind one static switch shared by all callers.
 */
package com.bellanex.util.utils;

import android.util.Log;

/**
 * The SDK's log: writes to android.util.Log only while debug is on.
 */
public class UniuSDkLoger {

    /**
     * Off at start, so nothing is written until setDebug(true) is called.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }
}
