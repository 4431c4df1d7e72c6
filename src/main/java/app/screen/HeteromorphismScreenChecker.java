/*
 * Reports a display cutout from a vendor system feature flag and reads its bounds from a vendor
 * system property through reflection on android.os.SystemProperties. hasCutout and
 * getHeteromorphismProperty swallow any error and return false or an empty string. getCutoutRects
 * turns the property into a single Rect and passes it to the callback.
 */
package app.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import display.OrientationUtils;
import notch.ScreenCutoutProvider;

@TargetApi(26)
public class HeteromorphismScreenChecker implements ScreenCutoutProvider {

    @Override
    public boolean hasCutout(Activity activity) {
        boolean ret = false;
        try {
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable ignore) { }
        return ret;
    }

    public static String getHeteromorphismProperty() {
        String props = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            props = (String) getMethod.invoke(null, "ro.oppo.screen.heteromorphism");
        } catch (Throwable ignore) { }
        return props;
    }

    @Override
    public void getCutoutRects(final Activity activity, final Callback callback) {
        try {
            String props = getHeteromorphismProperty();
            // When the property is empty, the callback is never called.
            if (!TextUtils.isEmpty(props)) {
                // The property is parsed as two comma pairs joined by a colon; a missing colon or
                // a non-number throws and is reported as null below. For example, "10,20:30,40"
                // gives Rect(10,20,30,40) in landscape and Rect(20,10,40,30) in portrait, because
                // portrait swaps each pair.
                String[] splitProps = props.split(":");
                String[] leftProps = splitProps[0].split(",");
                String[] rightProps = splitProps[1].split(",");

                int lx, ly, rx, ry;
                if (OrientationUtils.isLandscape(activity)) {
                    lx = Integer.valueOf(leftProps[0]);
                    ly = Integer.valueOf(leftProps[1]);
                    rx = Integer.valueOf(rightProps[0]);
                    ry = Integer.valueOf(rightProps[1]);
                } else {
                    lx = Integer.valueOf(leftProps[1]);
                    ly = Integer.valueOf(leftProps[0]);
                    rx = Integer.valueOf(rightProps[1]);
                    ry = Integer.valueOf(rightProps[0]);
                }

                Rect rect = new Rect(lx, ly, rx, ry);
                ArrayList<Rect> rects = new ArrayList<>();
                rects.add(rect);
                callback.onCutoutRects(rects);
            }
        } catch (Throwable e) {
            callback.onCutoutRects(null);
        }
    }

    @Override
    @Deprecated
    public void reset(Activity activity) {
    }
}
