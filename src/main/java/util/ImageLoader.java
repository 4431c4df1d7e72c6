/*
 * Loads images into ImageViews with Glide from URLs, paths or resources, with optional rounded
 * corners. It also carries small screen helpers for hiding the soft keyboard and for converting dp
 * to pixels and pixels to sp. Each load starts a new Glide request bound to the given context.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading with Glide, plus the keyboard and density helpers the screens use.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        // The same resource shows while the image loads and stays in place if the load fails.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadUrl(Context context, String urlOrPath, ImageView imageView) {
        Glide.with(context).load(urlOrPath).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadRoundImage(Context context, int radiusDp, int resId, ImageView imageView) {
        // The corner radius arrives in dp and is turned into pixels for the transform.
        Glide.with(context).load(resId).transform(new RoundedCorners(dp2px(context, radiusDp))).into(imageView);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token, so the keyboard can
        // still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // No rounding is done here: 42 px at a scaled density of 3 gives 14.0 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
