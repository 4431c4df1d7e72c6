/*
 * Checks that AdjustableScroller ignores any duration passed to startScroll and always uses the
 * one given to its constructor.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustableScrollerTest {

    @Test
    public void everyScrollTakesTheScrollersOwnDuration() {
        AdjustableScroller scroller = new AdjustableScroller(RuntimeEnvironment.getApplication(), 321);
        // The explicit 5 ms is overridden, and the scroll still reports the constructor's 321.
        scroller.startScroll(0, 0, 100, 0, 5);
        assertEquals(321, scroller.getDuration());
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(321, scroller.getDuration());
    }
}
