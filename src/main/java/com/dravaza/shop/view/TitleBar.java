/*
 * Inflates view_title_bar, sets the title and right-hand text from XML attributes, and wires the
 * back button. setTitle lets code replace the title later, as WithdrawActivity does.
 */
package com.dravaza.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * Screen title row: a back button that finishes the host activity, the title, and an optional
 * right-hand action (R.id.tv_right).
 */
public class TitleBar extends RelativeLayout {

    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title_bar, this);
        titleView = findViewById(R.id.tv_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getString(R.styleable.TitleBar_title));
        ((TextView) findViewById(R.id.tv_right)).setText(a.getString(R.styleable.TitleBar_rightText));
        a.recycle();
        // getContext() is cast to Activity at click time, so the bar must be inflated with an
        // Activity context.
        findViewById(R.id.back).setOnClickListener(v -> ((Activity) getContext()).finish());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
