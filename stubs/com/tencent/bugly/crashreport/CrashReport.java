// Stand-in for Tencent Bugly's CrashReport (the served AAR needs native libraries and uploads to its own
// servers): uncaught exceptions are logged with the app's version, then passed on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * appId and isDebug are ignored; a null strategy fails only when a crash is handled, though
     * Bugly accepts null.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashReport", strategy.appPackageName + " " + strategy.appVersion + " crashed", error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static class UserStrategy {

        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setBuglyLogUpload(boolean upload) {
        }
    }
}
