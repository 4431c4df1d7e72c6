// Stand-in for the NetEase UIKit time helper, with the app's added date-and-time format.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getDateString2(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(milliseconds));
    }
}
