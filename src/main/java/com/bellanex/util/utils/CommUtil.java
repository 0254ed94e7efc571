/*
 * String check in which null and "" both count as empty; spaces do not.
 */
package com.bellanex.util.utils;

public class CommUtil {

    public static boolean isStrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
