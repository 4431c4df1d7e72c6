// Stand-in for the NetEase UIKit TextSearcher: case-insensitive substring match (no T9, no pinyin).
package com.netease.nim.uikit.business.contact.core.query;

import android.text.TextUtils;

import java.util.Locale;

public class TextSearcher {

    public static boolean contains(boolean t9, String text, String query) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return false;
        }
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
