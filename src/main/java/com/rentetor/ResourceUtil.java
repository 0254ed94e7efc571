/*
 * Looks up layout, view and string ids by name at run time, in the app's own package.
 */
package com.rentetor;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource has that name and type, so callers
        // must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
