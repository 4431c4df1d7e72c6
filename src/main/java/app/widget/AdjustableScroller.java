/*
 * A Scroller whose every scroll lasts the duration given to its constructor; both startScroll
 * overloads pass this.duration, so a duration argument from the caller has no effect.
 */
package app.widget;

import android.content.Context;
import android.widget.Scroller;

public class AdjustableScroller extends Scroller {

    public int duration = 800;

    public AdjustableScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
