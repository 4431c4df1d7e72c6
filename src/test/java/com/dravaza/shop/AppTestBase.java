/*
 * Base for the app's Robolectric screen tests. Each test gets a fresh API server on a free port,
 * and helpers do what a person does on a screen. HTTP answers arrive on other threads, so the
 * waiting helpers run the main looper repeatedly and poll a condition until it holds or time runs
 * out. Clicks and launches idle the looper once so that posted work runs before the next step.
 * After each test the shared OkHttp client is drained so that no late reply lands in the next
 * test.
 */
package com.dravaza.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetro.marriage.api.HttpServiceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import captcha.CaptchaDialog;
import okhttp3.OkHttpClient;
import picker.ImagePicker;

/** The API stand-in on a free port, and the moves a person makes on a screen: tap, type, read, wait. */
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system pick any free port.
        server = ApiServer.start(0);
    }

    /** Lets this test's requests finish, so no answer reaches a screen after the next test has reset the server. */
    @After
    public void settle() throws ReflectiveOperationException {
        // The client sits in a private static field of HttpServiceManager and is read by
        // reflection. It may be null, in which case there is nothing to wait for.
        Field field = HttpServiceManager.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) {
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As waitFor(millis, done), with room for a busy machine. */
    protected static void waitFor(BooleanSupplier done) {
        waitFor(20000, done);
    }

    /** Lets the main looper run until done holds (HTTP answers arrive from another thread). */
    protected static void waitFor(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        // The looper runs once before the first check and again after every sleep, so work posted
        // by finished requests is delivered before done is tested.
        for (idle(); !done.getAsBoolean(); idle()) {
            // A deadline rather than a count ends the wait: 20000 ms with 10 ms sleeps allows
            // roughly 2000 rounds.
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

    /** Starts the screen, then lets its first posts run. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // performClick runs the listener directly, and the idle afterwards delivers whatever that
        // listener posted.
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String toast() {
        // Returns the text of the most recently shown toast, which Robolectric keeps until
        // ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // The expected text is compared with equals, so a null toast simply keeps the wait going.
        waitFor(() -> text.equals(toast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the shown captcha image with the code the stand-in drew into it. */
    protected void answerCaptcha() throws ReflectiveOperationException {
        // The latest dialog must be a showing CaptchaDialog before its fields are read.
        waitFor(() -> dialog() instanceof CaptchaDialog && dialog().isShowing());
        Dialog captcha = dialog();
        // The dialog's private uuid identifies the captcha on the server, which gives back the
        // matching code.
        Field uuidField = CaptchaDialog.class.getDeclaredField("uuid");
        uuidField.setAccessible(true);
        String uuid = (String) uuidField.get(captcha);
        assertEquals(102, ((BitmapDrawable) ((ImageView) captcha.findViewById(R.id.captcha_image)).getDrawable()).getBitmap().getWidth());
        ((EditText) captcha.findViewById(R.id.captcha_input)).setText(server.captchaCode(uuid));
        click(captcha.findViewById(R.id.ok));
    }

    protected static Intent next(Activity activity) {
        // A one-slot array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent from the queue, so each started intent can be read only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the screen that request started and hands its result back to activity. */
    protected static void answer(Activity activity, ShadowActivity.IntentForResult request, Class<? extends Activity> screen) {
        // The answering screen is only created, and whatever result it has set by then is handed
        // to activity as if it had returned.
        Activity answering = Robolectric.buildActivity(screen, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        idle();
    }

    /** Answers the picker that activity opened, with file as the chosen image. */
    protected static void pick(Activity activity, File file) {
        // The property must be set before the picker screen is created, because that screen is
        // built right after.
        System.setProperty("picker.images", file.getPath());
        answer(activity, shadowOf(activity).getNextStartedActivityForResult(), ImagePicker.PickerActivity.class);
    }

    protected static File image(String name) throws IOException {
        // Writes a fresh temporary file each call, and the tests use only its path and name.
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }
}
