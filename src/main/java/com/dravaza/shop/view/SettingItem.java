/*
 * Inflates view_setting_item into itself and reads the title and rightText attributes. Children
 * are taken by position, so the layout's first child must be the title TextView and its second the
 * value TextView.
 */
package com.dravaza.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * A settings row: its title on the left and a value on the right.
 */
public class SettingItem extends LinearLayout {

    private final TextView rightView;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_setting_item, this);
        rightView = (TextView) getChildAt(1);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        ((TextView) getChildAt(0)).setText(a.getString(R.styleable.SettingItem_title));
        rightView.setText(a.getString(R.styleable.SettingItem_rightText));
        // recycle returns the TypedArray to the shared pool, so it must come after the last
        // attribute read.
        a.recycle();
    }

    /**
     * Only the right-hand text can change after construction; the title is fixed from XML.
     */
    public void setRightText(String text) {
        rightView.setText(text);
    }
}
