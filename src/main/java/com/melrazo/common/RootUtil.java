/*
 * Reports whether the device appears rooted, by probing a fixed list of file paths where a su
 * binary or superuser app is usually installed.
 */
package com.melrazo.common;

import java.io.File;

/**
 * Tells whether the device has been rooted: a su binary or a superuser app on the system
 * partitions.
 */
public class RootUtil {
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sd/xbin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
    };

    public static boolean isDeviceRooted() {
        for (String path : ROOT_PATHS) {
            // A single existing path is enough to return true. Only the file's existence is
            // checked, not whether it can run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
