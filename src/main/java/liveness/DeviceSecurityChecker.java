/*
 * isDeviceSafe checks each listed su path in turn and returns false at the first one that exists,
 * or true when none does.
 */
package liveness;

import android.content.Context;

import java.io.File;

/**
 * A rooted device is unsafe: an su binary in one of the usual places gives it away.
 */
public class DeviceSecurityChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    public static boolean isDeviceSafe(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
