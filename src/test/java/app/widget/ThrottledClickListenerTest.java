/*
 * Checks that ThrottledClickListener forwards a click to onSingleClick only once enough time has
 * passed since the last accepted click, using its own lastClickTime and intervalMillis fields.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {

    @Test
    public void aClickWithinTheIntervalOfTheLastAcceptedOneIsDropped() {
        List<View> clicks = new ArrayList<>();
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks.add(v);
            }
        };
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(listener);

        button.performClick();
        // The second click comes at once, inside the interval, so it is dropped.
        button.performClick();
        assertEquals(1, clicks.size());

        // Moving the recorded time back by intervalMillis plus 1 ms makes the last accepted click
        // look old enough without waiting, so the third click goes through.
        listener.lastClickTime -= listener.intervalMillis + 1;
        button.performClick();
        assertEquals(2, clicks.size());
    }
}
