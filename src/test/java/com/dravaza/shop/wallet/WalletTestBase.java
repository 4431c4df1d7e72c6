package com.dravaza.shop.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dravaza.shop.R;
import com.dravaza.shop.app.MarriageApplication;
import com.dravaza.shop.me.MeTestBase;

import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import captcha.CaptchaDialog;

/** The wallet screens' moves: the confirm dialog and captcha, and waits with room for a busy machine. */
@Config(application = MarriageApplication.class)
public abstract class WalletTestBase extends MeTestBase {

    /** As AppTestBase.waitFor, with room for a busy machine; the waits below go through it. */
    protected static void waitFor(BooleanSupplier done) {
        waitFor(20000, done);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The message of the confirm dialog on screen, then a tap on its confirm button. */
    protected static String confirm() {
        Dialog dialog = dialog();
        String message = text(dialog.findViewById(R.id.content));
        click(dialog.findViewById(R.id.confirm));
        return message;
    }

    protected static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Reads the captcha the server issued for the dialog on screen and answers it. */
    protected void answerCaptcha() throws Exception {
        waitFor(() -> dialog() instanceof CaptchaDialog && dialog().isShowing());
        Field uuid = CaptchaDialog.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        ((EditText) dialog().findViewById(R.id.captcha_input)).setText(server.captchaCode((String) uuid.get(dialog())));
        click(dialog().findViewById(R.id.ok));
    }
}
