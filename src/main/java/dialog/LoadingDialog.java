/*
 * Thin subclass of EasyProgressDialog; the three-argument constructor also sets whether the dialog
 * can be cancelled.
 */
package dialog;

import android.content.Context;

import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;

/**
 * The app's progress dialog: a spinner with a message.
 */
public class LoadingDialog extends EasyProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, message);
        setCancelable(cancelable);
    }
}
