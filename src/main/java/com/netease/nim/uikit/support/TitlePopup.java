/*
 * Builds a vertical list of TextViews inside a PopupWindow. Each addAction appends a row and
 * remembers its index, show drops the window below an anchor, and a tap closes the window before
 * telling the listener that index. The listener is read at tap time, so it may be set before or
 * after the rows are added.
 */
package com.netease.nim.uikit.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * A drop-down list of actions under the button that opens it; a tap reports the item's position.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final LinearLayout list;
    private OnItemOnClickListener listener;

    public TitlePopup(Context context, int width, int height, int animationStyle) {
        super(width, height);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.color_title_popup));
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a background drawable lets a touch
        // outside the list close the popup; a transparent one leaves the list's own colour
        // visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(animationStyle);
    }

    public void addAction(ActionItem action) {
        // The index is the row count before adding, so rows are numbered 0, 1, 2 in the order they
        // were added; nothing here removes rows, so the indexes stay stable.
        int position = list.getChildCount();
        // 12 dp in pixels: on a density 3 screen this is 36 px, with 72 px on the right.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView item = new TextView(context);
        item.setText(action.title);
        item.setTextColor(action.textColor);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(pad, pad, 2 * pad, pad);
        item.setCompoundDrawablePadding(pad);
        if (action.iconRes != -1) {
            item.setCompoundDrawablesWithIntrinsicBounds(action.iconRes, 0, 0, 0);
        }
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        list.addView(item);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
