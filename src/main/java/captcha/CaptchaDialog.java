/*
 * showCaptcha records the uuid, shows the dialog and draws the decoded image. The OK button passes
 * the trimmed answer and that same uuid to the listener, which must be set through setListener
 * before OK can be pressed.
 */
package captcha;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravaza.shop.R;

/**
 * Shows the image captcha the server issued and hands the typed answer, with the captcha's uuid,
 * to the listener.
 */
public class CaptchaDialog extends Dialog {

    public interface CaptchaListener {
        void onCaptchaInput(String code, String uuid);
    }

    private CaptchaListener listener;
    private String uuid;
    private ImageView image;
    private EditText input;

    public CaptchaDialog(Activity activity) {
        super(activity);
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_captcha);
        image = findViewById(R.id.captcha_image);
        input = findViewById(R.id.captcha_input);
        findViewById(R.id.ok).setOnClickListener(v -> {
            String code = input.getText().toString().trim();
            // An empty or all-blank answer is ignored, and the dialog stays open.
            if (!TextUtils.isEmpty(code)) {
                dismiss();
                listener.onCaptchaInput(code, uuid);
            }
        });
    }

    /**
     * img is the image as Base64, with or without a "data:image/...;base64," prefix.
     */
    public void showCaptcha(String img, String uuid) {
        this.uuid = uuid;
        // show comes first because onCreate, which finds image and input, runs on the first show;
        // before that both fields are still null.
        show();
        // Everything after the first comma is decoded; with no comma indexOf gives -1, so the
        // whole string is decoded.
        byte[] bytes = Base64.decode(img.substring(img.indexOf(',') + 1), Base64.DEFAULT);
        image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        // Clears the previous answer each time a new captcha arrives.
        input.setText("");
    }
}
