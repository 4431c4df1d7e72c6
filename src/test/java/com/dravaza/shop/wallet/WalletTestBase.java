package com.dravaza.shop.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.app.MarriageApplication;
import com.dravaza.shop.me.MeTestBase;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import captcha.CaptchaDialog;

/** The wallet screens' moves: texts, typing, the latest dialog and captcha, toasts, the next screen. */
@Config(application = MarriageApplication.class)
public abstract class WalletTestBase extends MeTestBase {

    /** As MeTestBase.waitFor, with room for a busy machine. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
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
