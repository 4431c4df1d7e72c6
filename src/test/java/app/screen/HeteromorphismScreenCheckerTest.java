/*
 * Drives HeteromorphismScreenChecker under Robolectric. A cutout is reported only when a vendor
 * system feature is set, and cutout rectangles are parsed from a vendor system property. Each read
 * overrides that property and the orientation qualifier, builds a fresh activity, and records in
 * answers whatever the checker passes to its callback.
 */
package app.screen;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HeteromorphismScreenCheckerTest {
    private final HeteromorphismScreenChecker checker = new HeteromorphismScreenChecker();
    /**
     * Collects every callback value in order, and a read that never calls back adds nothing.
     */
    private final List<List<Rect>> answers = new ArrayList<>();

    @Test
    public void hasCutoutOnlyWithTheVendorFeature() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(checker.hasCutout(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(checker.hasCutout(activity));
    }

    @Test
    public void cutoutRectComesFromTheVendorPropertySwappedInPortrait() {
        // Landscape keeps the coordinates as written: left 10, top 20, right 30, bottom 40.
        readCutout("10,20:30,40", "land");
        // Portrait swaps x and y in both corners, so the same text gives Rect(20, 10, 40, 30).
        readCutout("10,20:30,40", "port");
        // The empty property and the one-point property together add just one null, so one of
        // these two reads never calls back.
        readCutout("", "port");
        readCutout("10,20", "port");
        assertEquals(Arrays.asList(singletonList(new Rect(10, 20, 30, 40)), singletonList(new Rect(20, 10, 40, 30)), null),
                answers);
    }

    private void readCutout(String property, String orientation) {
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", property);
        // The qualifiers are set before the activity is built so that it starts in that
        // orientation.
        RuntimeEnvironment.setQualifiers(orientation);
        checker.getCutoutRects(Robolectric.buildActivity(Activity.class).setup().get(), answers::add);
    }
}
