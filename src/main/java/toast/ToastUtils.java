/*
 * Builds Android toasts under several kind names, and every variant ends in Toast.makeText. The
 * kinds therefore differ only in name. Info and warning take the short length fixed in makeText,
 * while error and success also accept a caller's duration. The make, show and plain aliases
 * forward to those kinds unchanged.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasty-style toasts: each kind returns the Toast for the caller to show.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast error(Context context, CharSequence text) {
        // Uses the short length and passes withIcon as true.
        return error(context, text, Toast.LENGTH_SHORT, true);
    }

    /**
     * The duration is passed through as given, and withIcon does not change the toast built here.
     */
    public static Toast error(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast warning(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast success(Context context, CharSequence text) {
        return success(context, text, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * This and the aliases below add no behaviour: each forwards its same arguments to error,
     * warning, success or makeText.
     */
    public static Toast makeError(Context context, CharSequence text) { return error(context, text); }

    public static Toast makeError(Context context, CharSequence text, int duration, boolean withIcon) { return error(context, text, duration, withIcon); }

    public static Toast showError(Context context, CharSequence text) { return error(context, text); }

    public static Toast showError(Context context, CharSequence text, int duration, boolean withIcon) { return error(context, text, duration, withIcon); }

    public static Toast makeWarning(Context context, CharSequence text) { return warning(context, text); }

    public static Toast showWarning(Context context, CharSequence text) { return warning(context, text); }

    public static Toast makeSuccess(Context context, CharSequence text) { return success(context, text); }

    public static Toast makeSuccess(Context context, CharSequence text, int duration, boolean withIcon) { return success(context, text, duration, withIcon); }

    public static Toast showSuccess(Context context, CharSequence text) { return success(context, text); }

    public static Toast showSuccess(Context context, CharSequence text, int duration, boolean withIcon) { return success(context, text, duration, withIcon); }

    public static Toast makeToast(Context context, CharSequence text) { return makeText(context, text); }
}
