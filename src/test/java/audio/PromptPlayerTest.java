package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.dravaza.shop.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PromptPlayerTest {

    @Test
    public void eachPromptPlaysItsSoundAndCallsItsListenerWhenItsTimeIsUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PromptPlayer player = new PromptPlayer(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(((HandlerThread) player.mThread).getLooper());
        List<String> heard = new ArrayList<>();
        player.genericListener = () -> heard.add("done");
        player.nextListener = () -> heard.add("next");
        player.faceInListener = () -> heard.add("faceIn");
        player.passListener = () -> heard.add("pass");

        player.queuePrompt(1);
        looper.idle();
        assertEquals(R.raw.htjc_gaze, shadowOf(player.mediaPlayer).getSourceResId());
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(Arrays.asList(), heard);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("done"), heard);
        assertNull(player.mediaPlayer);

        player.queuePrompt(9);
        looper.idleFor(Duration.ofMillis(3499));
        assertEquals(Arrays.asList("done"), heard);
        looper.idleFor(Duration.ofMillis(1));
        player.queuePrompt(0);
        looper.idleFor(Duration.ofMillis(2000));
        player.queuePrompt(6);
        looper.idle();
        player.queuePrompt(2);
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("done", "faceIn", "next", "pass"), heard);
    }
}
