/*
 * Reports display cutouts for an activity; the rectangles come back through Callback rather than
 * as a return value.
 */
package notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface ScreenCutoutProvider {

    boolean hasCutout(Activity activity);

    void getCutoutRects(Activity activity, Callback callback);

    @Deprecated
    void reset(Activity activity);

    interface Callback {
        void onCutoutRects(List<Rect> rects);
    }
}
