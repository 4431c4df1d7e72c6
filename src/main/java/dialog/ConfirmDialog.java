/*
 * Builder-style setters store texts and listeners in fields and return the dialog for chaining.
 * onCreate copies them into the layout, and Dialog runs onCreate only once, so they must be set
 * before the first show. The second group of setters are aliases: Positive and Right map to
 * confirm, Negative and Left map to cancel.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * Alert with a title, a message, a confirm button and an optional cancel button. Type 1 is the
 * error style, any other type the warning style. A button without a listener dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * Fixed at construction and read only to pick the confirm text colour.
     */
    private final int type;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private ConfirmListener confirmListener;
    private ConfirmListener cancelListener;

    public ConfirmDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.title)).setText(titleText);
        ((TextView) findViewById(R.id.content)).setText(contentText);
        Button confirm = findViewById(R.id.confirm);
        confirm.setText(confirmText);
        confirm.setTextColor(getContext().getResources().getColor(type == 1 ? R.color.color_red : R.color.color_blue_0888ff));
        confirm.setOnClickListener(v -> onButton(confirmListener));
        Button cancel = findViewById(R.id.cancel);
        cancel.setText(cancelText);
        // The cancel button shows when either its text or its listener was set; with neither, only
        // confirm is visible.
        cancel.setVisibility(cancelText != null || cancelListener != null ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> onButton(cancelListener));
    }

    /**
     * A listener takes over its button entirely. The dialog is not dismissed for it, which is why
     * the listener receives the dialog and must call dismiss itself to close it.
     */
    private void onButton(ConfirmListener listener) {
        if (listener != null) {
            listener.onConfirm(this);
        } else {
            dismiss();
        }
    }

    /**
     * Texts left null show as empty views, since onCreate passes them to setText as they are.
     */
    public ConfirmDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ConfirmDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(ConfirmListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * This overload takes a String and returns the dialog, so it sits beside
     * Dialog.setTitle(CharSequence) rather than replacing it; a String argument picks this one.
     */
    public ConfirmDialog setTitle(String text) { return setTitleText(text); }

    public ConfirmDialog setMessage(String text) { return setContentText(text); }

    public ConfirmDialog setPositiveText(String text) { return setConfirmText(text); }

    public ConfirmDialog setRightText(String text) { return setConfirmText(text); }

    public ConfirmDialog setNegativeText(String text) { return setCancelText(text); }

    public ConfirmDialog setLeftText(String text) { return setCancelText(text); }

    public ConfirmDialog setPositiveListener(ConfirmListener listener) { return setConfirmListener(listener); }

    public ConfirmDialog setRightListener(ConfirmListener listener) { return setConfirmListener(listener); }

    public ConfirmDialog setNegativeListener(ConfirmListener listener) { return setCancelListener(listener); }

    public ConfirmDialog setLeftListener(ConfirmListener listener) { return setCancelListener(listener); }
}
