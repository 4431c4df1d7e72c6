/*
 * Value object that TitlePopup.addAction turns into one row.
 */
package com.netease.nim.uikit.support;

import android.content.Context;

/**
 * One entry of a TitlePopup: a title, an optional icon (-1 for none) and a text colour.
 */
public class ActionItem {

    public final String title;
    public final int iconRes;
    public final int textColor;

    public ActionItem(Context context, String title, int iconRes, int colorRes) {
        this.title = title;
        this.iconRes = iconRes;
        // The colour resource is resolved to a colour value once, here; the Context itself is not
        // kept.
        this.textColor = context.getResources().getColor(colorRes);
    }
}
