package com.bellanex.sdk;

import android.content.Context;

import com.bellanex.util.utils.JsonUtil;

public class SDKTools {

    /**
     * The text of an asset file, "" when there is none.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        return JsonUtil.getAssetJson(context, fileName);
    }
}
