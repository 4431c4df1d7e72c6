// Stand-in for the NetEase UIKit EasyProgressDialog: a spinner with a message.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EasyProgressDialog extends Dialog {
    private final TextView messageView;

    public EasyProgressDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
