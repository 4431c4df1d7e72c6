// Stand-in for the NetEase UIKit PinYin table: this search has no pinyin table, so it is ready once initialised.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {

    private static boolean ready;

    public static void init(Context context) {
        ready = context != null;
    }

    public static boolean validate() {
        return ready;
    }
}
