/*
 * setType and setListener must be called before show. onStart reads the type to pick the title (2
 * gives nickname, anything else signature), and the confirm button reports through the listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dravaza.shop.R;

/**
 * Asks for one line of text and hands it to the listener together with the type it was opened for
 * (2 nickname, 13 signature).
 */
public class ActionSheetDialog extends Dialog {

    public interface OnOptionSelectListener {
        void onOptionSelected(String text, int type);
    }

    private OnOptionSelectListener listener;
    private int type;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        EditText input = findViewById(R.id.edit_input);
        findViewById(R.id.confirm).setOnClickListener(v -> {
            // The text is trimmed first, so "  Tom " is reported as "Tom"; blank input reports
            // nothing but still closes the dialog.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                listener.onOptionSelected(text, type);
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        // Runs on every show, so the title follows the latest type and the input is cleared of the
        // previous entry.
        super.onStart();
        ((TextView) findViewById(R.id.title)).setText(type == 2 ? R.string.me_edit_nickname : R.string.me_edit_signature);
        ((EditText) findViewById(R.id.edit_input)).setText("");
    }

    public void setListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
