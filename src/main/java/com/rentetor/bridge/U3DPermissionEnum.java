/*
 * Maps the short permission codes that Unity passes to SDKManager.getPermission onto Android
 * permission names, and fixes the request code under which their results return.
 */
package com.rentetor.bridge;

import java.util.HashMap;
import java.util.Map;

public class U3DPermissionEnum {

    public static final int U3DGPREQUESTCODE = 4097;
    public static Map<Short, String> permissionMap = new HashMap<Short, String>() {{
        put((short) 1, "android.permission.ACCESS_FINE_LOCATION");//GPS
        put((short) 2, "android.permission.WRITE_EXTERNAL_STORAGE");//SDCARD
        put((short) 3, "android.permission.CAMERA");//CAMERA
        put((short) 4, "android.permission.RECORD_AUDIO");//Audio
        put((short) 5, "android.permission.READ_PHONE_STATE");
    }};
}
