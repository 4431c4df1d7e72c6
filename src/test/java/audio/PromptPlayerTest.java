/*
 * Checks PromptPlayer, which plays numbered prompt sounds on its own handler thread and calls a
 * listener once each prompt's set time has passed. The tests reach into its thread, handler, media
 * player and listener fields. Every sound is given a 150 ms length through ShadowMediaPlayer, and
 * the player's looper clock is moved by hand. So the callbacks seen come from each prompt's own
 * timing, not from the length of its sound.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.dravaza.shop.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PromptPlayerTest {

    @Test
    public void eachPromptPlaysItsSoundAndCallsItsListenerWhenItsTimeIsUp() {
        // Every source reports 150 ms and no preparation delay, far shorter than the waits the
        // prompts use.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PromptPlayer player = new PromptPlayer(RuntimeEnvironment.getApplication());
        // The tests drive the looper of the player's own thread, not the main looper.
        ShadowLooper looper = shadowOf(((HandlerThread) player.mThread).getLooper());
        List<String> heard = new ArrayList<>();
        player.genericListener = () -> heard.add("done");
        player.nextListener = () -> heard.add("next");
        player.faceInListener = () -> heard.add("faceIn");
        player.passListener = () -> heard.add("pass");

        player.queuePrompt(1);
        looper.idle();
        assertEquals(R.raw.htjc_gaze, shadowOf(player.mediaPlayer).getSourceResId());
        // At 1999 ms nothing has fired. The next millisecond reaches 2000 ms, which brings the
        // generic callback, and the player has then released its media player.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(Arrays.asList(), heard);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("done"), heard);
        assertNull(player.mediaPlayer);

        player.queuePrompt(9);
        // Prompt 9 runs for 3500 ms, so one millisecond short of that there is still no new entry.
        looper.idleFor(Duration.ofMillis(3499));
        assertEquals(Arrays.asList("done"), heard);
        looper.idleFor(Duration.ofMillis(1));
        player.queuePrompt(0);
        looper.idleFor(Duration.ofMillis(2000));
        player.queuePrompt(6);
        looper.idle();
        player.queuePrompt(2);
        looper.idleFor(Duration.ofMillis(2000));
        // The order shows faceIn and next both arriving before the pass of prompt 6, and prompt 2
        // adds nothing within the 2000 ms waited.
        assertEquals(Arrays.asList("done", "faceIn", "next", "pass"), heard);
    }

    @Test
    public void aPassQueuedWhileAPromptPlaysLeavesThatPromptItsOwnCallback() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PromptPlayer player = new PromptPlayer(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(((HandlerThread) player.mThread).getLooper());
        List<String> heard = new ArrayList<>();
        player.genericListener = () -> heard.add("done");
        player.passListener = () -> heard.add("pass");

        player.queuePrompt(1);
        looper.idle();
        // Queued while prompt 1 is still playing, the pass callback fires first, and prompt 1
        // still gets its own done at 2000 ms.
        player.queuePrompt(6);
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("pass", "done"), heard);
    }

    @Test
    public void aPromptQueuedBeforeThePreviousOneStartedWaitsForItsEnd() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PromptPlayer player = new PromptPlayer(RuntimeEnvironment.getApplication());
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks the player's handler until the latch opens, so no prompt can start yet.
        player.mHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        Thread caller = new Thread(() -> {
            player.queuePrompt(1);
            player.queuePrompt(2);
        });
        caller.start();
        // Polls until the caller thread is parked inside queuePrompt.
        while (caller.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        busy.countDown();
        // Advancing the system clock by prompt 1's 2000 ms lets it end, so the second queuePrompt
        // can go ahead.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        caller.join(5000);
        assertFalse(caller.isAlive());
        // currentPrompt 2 shows that the second call went through after the first prompt ended.
        assertEquals(2, player.currentPrompt);
    }
}
