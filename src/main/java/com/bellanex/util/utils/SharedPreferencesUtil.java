package com.bellanex.util.utils;

import android.content.Context;

/**
 * Strings kept across starts.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "uniu_sdk";

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Written at once, since the game may end right after (a declined consent).
     */
    public static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
