/*
 * Tests `FaceLiveDetector` without a working engine: the license refusal, the rules on action
 * lists, the detect thread's lifetime, the handing of frames to the thread, the decoding of engine
 * messages for the listener, and the sealing of the result JSON. Several tests replace
 * `detector.handler` with one whose `sendMessageAtTime` blocks or busy-waits. That way a detection
 * can be held in progress while the test calls `feedFrame`, `startDetect` or `release`. Each
 * detector started in a test is stopped with `reset` or `release`, and the tests check that its
 * thread has ended.
 */
package face.live;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hisign.live.vl.sdk.THIDLiveDetectLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import liveness.DetectListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceLiveDetectorTest {
    /**
     * A detector made with no arguments, so no license check or engine setup runs.
     */
    private final FaceLiveDetector detector = new FaceLiveDetector();
    /**
     * Collects listener calls as text, so their order can be compared.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void theLicenceIsRefusedSoTheDetectorIsNotMade() {
        Context context = RuntimeEnvironment.getApplication();
        // The engine refuses this license, and the refusal code is returned as a string.
        String answer = FaceLiveDetector.checkLicense("licence text");
        assertEquals(String.valueOf(THIDLiveDetectLibrary.LICENSE_REFUSED), answer);

        // The constructor fails with that same code, but has already written the README into its
        // cache data folder.
        SdkException refused = assertThrows(SdkException.class, () -> new FaceLiveDetector(context, "app key"));
        assertEquals("sdk error " + answer, refused.getMessage());
        assertTrue(new File(context.getExternalCacheDir(), "sdkdata/README.txt").exists());
    }

    @Test
    public void startDetectWantsStillLastAndNoIdle() throws Exception {
        // Idle is never allowed, Still is required, and Still must come last.
        assertRefused("sdk not support action: Idle", LivenessAction.Idle, LivenessAction.Still);
        assertRefused("you should set action Still", LivenessAction.Nod);
        assertRefused("you should set action Still at last", LivenessAction.Still, LivenessAction.Blink);
        assertFalse(detector.running);

        detector.startDetect(configs(LivenessAction.Nod, LivenessAction.Blink, LivenessAction.Still), null);
        // Actions become engine codes in order: Nod 2, Blink 4, Still 1. A null list gives Still
        // alone.
        assertArrayEquals(new int[]{2, 4, 1}, detector.detectThread.sequence);
        Thread thread = detector.detectThread;
        // `reset` must end the detect thread; a join of up to two seconds checks this.
        detector.reset();
        thread.join(2000);
        assertFalse(thread.isAlive());

        detector.startDetect(null, null);
        assertArrayEquals(new int[]{1}, detector.detectThread.sequence);
        detector.release();
    }

    @Test
    public void aNewStartOrAReleaseEndsTheRunningThreadFirst() throws Exception {
        detector.startDetect(null, null);
        Thread first = detector.detectThread;
        // Starting again ends the previous thread before replacing it.
        detector.startDetect(null, null);
        assertFalse(first.isAlive());

        CountDownLatch detecting = new CountDownLatch(1);
        detector.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // the frame's detection goes on for a while after release() is called
                detecting.countDown();
                // Busy-waits for 300 ms, so `release` is called while a detection is still running
                // and must wait for it to end.
                long end = System.nanoTime() + 300_000_000L;
                while (System.nanoTime() < end) {
                }
                return false;
            }
        };
        // Marks the detector ready, so `feedFrame` hands the frame to the detect thread.
        detector.initialized = true;
        detector.feedFrame(new byte[6], 2, 2, 0, 0, false);
        detecting.await();
        Thread second = detector.detectThread;
        detector.release();
        assertFalse(second.isAlive());
    }

    @Test
    public void aFrameThatArrivesDuringADetectionIsDetectedNext() throws Exception {
        Semaphore detected = new Semaphore(0);
        CountDownLatch goOn = new CountDownLatch(1);
        detector.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                detected.release();
                try {
                    goOn.await();
                } catch (InterruptedException ignored) {
                }
                return false;
            }
        };
        detector.initialized = true;
        detector.startDetect(null, null);
        detector.feedFrame(new byte[6], 2, 2, 0, 0, false);
        // The first frame is held inside the handler; the second frame arrives while it is held.
        detected.acquire();
        detector.feedFrame(new byte[6], 2, 2, 0, 0, false);
        goOn.countDown();
        // Once released, the thread must detect the waiting frame, which gives a second permit.
        assertTrue(detected.tryAcquire(2, TimeUnit.SECONDS));
        detector.release();
    }

    @Test
    public void engineMessagesReachTheListenerDecoded() throws Exception {
        detector.startDetect(null, new DetectListener() {
            public void onFrameResult(FaceResult result, FrameQuality quality) {
                heard.add(result.faceType + " " + quality);
            }

            public void onActionChanged(LivenessAction action) {
                heard.add("now " + action);
            }

            public void onActionResult(LivenessAction action, StepStatus status) {
                heard.add(action + " " + status);
            }
        });
        FaceResult face = new FaceResult();
        face.faceType = FaceType.HS_FACE_TYPE_VALID;
        // Each pair is a message kind and an argument. Kind 1 is a frame result with quality 2
        // Good or 9 None, kind 2 is an action change, and kind 3 is an action result with 1 Pass,
        // 2 Timeout or 0 Wait.
        int[][] messages = {{1, 2}, {1, 9}, {2, 0}, {3, 1}, {3, 2}, {3, 0}};
        for (int[] m : messages) {
            detector.handleMessage(Message.obtain(null, m[0], m[1], 0, m[0] == 1 ? face : LivenessAction.Nod));
        }
        detector.reset();
        // After `reset`, the listener no longer hears messages, so this Still change is absent
        // from the list.
        detector.handleMessage(Message.obtain(null, 2, 0, 0, LivenessAction.Still));
        assertEquals(Arrays.asList("HS_FACE_TYPE_VALID Good", "HS_FACE_TYPE_VALID None", "now Nod",
                "Nod Pass", "Nod Timeout", "Nod Wait"), heard);
    }

    @Test
    public void resultJsonIsDesSealedAroundTheImage() throws Exception {
        // The result is the JSON encrypted with DES/ECB/PKCS5 under `DesCrypto.SECRET_KEY`, then
        // Base64-encoded.
        String sealed = detector.buildResultJson(new byte[]{1, 2, 3}, 0.5f);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DesCrypto.SECRET_KEY.getBytes(UTF_8))));
        JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), UTF_8));
        // The image is Base64 inside the JSON: bytes 1, 2, 3 become "AQID".
        assertEquals("AQID", json.getString("liveImage"));
        assertEquals(FaceLiveDetector.getVersion(), json.getString("liveVersion"));
        assertEquals(0.5, json.getDouble("liveScore"), 1e-6);
        // With no image there is no result.
        assertNull(detector.buildResultJson(null, 0.5f));
    }

    /**
     * Starting with these actions must throw an SdkException with exactly this message.
     */
    private void assertRefused(String message, LivenessAction... actions) {
        assertEquals(message, assertThrows(SdkException.class, () -> detector.startDetect(configs(actions), null)).getMessage());
    }

    /**
     * Builds one config per action, in the order given, with all other settings left at their
     * defaults.
     */
    private static ArrayList<DetectConfig> configs(LivenessAction... actions) {
        ArrayList<DetectConfig> configs = new ArrayList<>();
        for (LivenessAction action : actions) {
            DetectConfig config = new DetectConfig();
            config.action = action;
            configs.add(config);
        }
        return configs;
    }
}
