/*
 * Runs face liveness detection by handing camera frames to a worker thread that calls the native
 * detection library and walks a configured sequence of actions. The caller builds the detector
 * (which copies the model assets, checks the device and initialises the library), then calls
 * startDetect and keeps calling feedFrame. pushFrame and run share one FrameBuffer under its lock,
 * guarded by the frameReady flag, so only the newest frame is processed. Frame results, action
 * changes and action outcomes go to a main-looper Handler as codes 1, 2 and 3, and handleMessage
 * passes them to the DetectListener. reset and release stop the thread by clearing running, then
 * join it.
 */
package face.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hisign.live.vl.sdk.THIDFaceLiveResult;
import com.hisign.live.vl.sdk.THIDLiveDetectLibrary;
import com.hisign.live.vl.sdk.THIDLiveParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.jna.ptr.IntByReference;
import liveness.DetectListener;
import liveness.DeviceSecurityChecker;

public class FaceLiveDetector implements Handler.Callback {
    public static final String TAG = FaceLiveDetector.class.getSimpleName();

    /**
     * Default wait in milliseconds before an action starts, used when no config exists for the
     * type asked for.
     */
    private static final int HS_ACTION_STILL_DURATION = 1000;

    /**
     * Default time limit in milliseconds for an action; it also applies to HS_ACTION_TYPE_FINISH,
     * which has no config.
     */
    private static final int HS_ACTION_TIMEOUT = 8000;

    /**
     * Codes 1 to 5 are matched against the digits in sequence; 0 in currentAction means waiting
     * for the next action to start.
     */
    private static final int HS_ACTION_TYPE_STILL = 1;
    private static final int HS_ACTION_TYPE_NOD = 2;
    private static final int HS_ACTION_TYPE_SHAKE = 3;
    private static final int HS_ACTION_TYPE_BLINK = 4;
    private static final int HS_ACTION_TYPE_MOUTH = 5;

    /**
     * Set after the last action in the sequence passes; the type getters map it to the defaults
     * and to Idle.
     */
    private static final int HS_ACTION_TYPE_FINISH = 6;

    /**
     * Worker that turns each pending frame into a BGR buffer, runs one detection on it and moves
     * the action state machine forward.
     */
    public class LiveDetectThread extends Thread {
        /**
         * Only the configs for actions present in the sequence are assigned, so the others stay
         * null.
         */
        public DetectConfig stillConfig;
        public DetectConfig nodConfig;
        public DetectConfig shakeConfig;
        public DetectConfig blinkConfig;
        public DetectConfig mouthConfig;

        public int currentAction;
        public int nextAction;
        /**
         * Action codes to perform in order, one element per character of the config ordinals built
         * in setActionConfigs.
         */
        public int[] sequence;

        public boolean actionPassed = false;
        /**
         * Set by the camera thread in pushFrame and cleared by run after conversion; volatile so
         * the polling loop sees the change.
         */
        public volatile boolean frameReady = false;
        public boolean paused = false;

        /**
         * Stays 0 until the first valid face, so nothing in updateActionState advances before a
         * face has been seen.
         */
        public long actionStartTime = 0;
        /**
         * Position in sequence of the action now running; starts at -1 and is raised before each
         * action begins.
         */
        public int sequenceIndex = -1;
        public int validFaceCount = 0;

        public final FrameBuffer frameBuffer;

        /**
         * Only codes present in sequence reach the config branches, so the null configs of unused
         * actions are never read; 0 and FINISH fall to the default.
         */
        public final int getActionTimeout(int actionType) {
            if (actionType == HS_ACTION_TYPE_STILL) {
                return stillConfig.timeout;
            }
            else if (actionType == HS_ACTION_TYPE_NOD) {
                return nodConfig.timeout;
            }
            else if (actionType == HS_ACTION_TYPE_SHAKE) {
                return shakeConfig.timeout;
            }
            else if (actionType == HS_ACTION_TYPE_BLINK) {
                return blinkConfig.timeout;
            }
            else if (actionType == HS_ACTION_TYPE_MOUTH) {
                return mouthConfig.timeout;
            }

            return HS_ACTION_TIMEOUT;
        }

        /**
         * Gives the wait before an action starts (the config interval), not the action's time
         * limit.
         */
        public final int getActionDuration(int actionType) {
            if (actionType == HS_ACTION_TYPE_STILL) {
                return stillConfig.interval;
            }
            else if (actionType == HS_ACTION_TYPE_NOD) {
                return nodConfig.interval;
            }
            else if (actionType == HS_ACTION_TYPE_SHAKE) {
                return shakeConfig.interval;
            }
            else if (actionType == HS_ACTION_TYPE_BLINK) {
                return blinkConfig.interval;
            }
            else if (actionType == HS_ACTION_TYPE_MOUTH) {
                return mouthConfig.interval;
            }

            return HS_ACTION_STILL_DURATION;
        }

        /**
         * Any code outside 1 to 5, including FINISH and 0, maps to Idle.
         */
        public final LivenessAction toActionType(int actionType) {
            if (actionType == HS_ACTION_TYPE_STILL) {
                return LivenessAction.Still;
            }
            else if (actionType == HS_ACTION_TYPE_NOD) {
                return LivenessAction.Nod;
            }
            else if (actionType == HS_ACTION_TYPE_SHAKE) {
                return LivenessAction.Shake;
            }
            else if (actionType == HS_ACTION_TYPE_BLINK) {
                return LivenessAction.Blink;
            }
            else if (actionType == HS_ACTION_TYPE_MOUTH) {
                return LivenessAction.OpenMouth;
            }

            return LivenessAction.Idle;
        }

        /**
         * A null or empty list gives a sequence with only Still, using the default timeout and
         * interval. Otherwise each config's action ordinal is appended as text and split into
         * digits. For configs Nod, Blink, Still the string holds those three ordinals in that
         * order, and sequence gets one element per character. A later config for the same action
         * replaces the earlier one, but both ordinals stay in the sequence.
         */
        public void setActionConfigs(List<DetectConfig> configs) {
            StringBuilder sb = new StringBuilder();
            if (configs == null || configs.size() == 0) {
                stillConfig = new DetectConfig();
                stillConfig.action = LivenessAction.Still;
                stillConfig.timeout = HS_ACTION_TIMEOUT;
                stillConfig.interval = HS_ACTION_STILL_DURATION;
                sb.append(stillConfig.action.ordinal());
            }
            else {
                for (DetectConfig config : configs) {
                    if (config.action == LivenessAction.Still) {
                        stillConfig = config;
                    }
                    else if (config.action == LivenessAction.Nod) {
                        nodConfig = config;
                    }
                    else if (config.action == LivenessAction.Shake) {
                        shakeConfig = config;
                    }
                    else if (config.action == LivenessAction.Blink) {
                        blinkConfig = config;
                    }
                    else if (config.action == LivenessAction.OpenMouth) {
                        mouthConfig = config;
                    }
                    sb.append(config.action.ordinal());
                }
            }
            sequence = parseIntArray(sb.toString());

            // 0 表示等待进入下一个动作
            currentAction = 0;
            // Throws if sequence is empty, which cannot happen here because both branches append
            // at least one ordinal.
            nextAction = sequence[0];
            paused = false;
            actionPassed = false;
        }

        /**
         * Called once per detected frame. Example with sequence {2, 1}: the first valid face
         * starts the clock. Once nod's interval has passed, sequenceIndex becomes 0, currentAction
         * becomes 2 and a code-2 message is sent. When the frame reports a pass, a Pass message is
         * sent and currentAction drops back to 0 with nextAction 1. After still's interval,
         * sequenceIndex becomes 1 and currentAction becomes 1. Its pass sets FINISH.
         */
        public final void updateActionState(FaceType faceType, Boolean actionIsPass) {
            if (faceType == FaceType.HS_FACE_TYPE_VALID) {
                validFaceCount += 1;

                // 检测到有效人脸，开始计时
                if (validFaceCount == 1) {
                    actionStartTime = System.currentTimeMillis();
                }
            }

            long now = System.currentTimeMillis();

            // 当前动作等待中
            if (currentAction == 0) {
                // Uses the interval of nextAction, but the action actually started is
                // sequence[sequenceIndex + 1]. The two agree because nextAction is always set from
                // that same slot.
                if (actionStartTime > 0 && (now - actionStartTime) > getActionDuration(nextAction)) {
                    actionPassed = true;
                    sequenceIndex += 1;
                    // Once the last index has been used, waiting just continues and no further
                    // action is started.
                    if (sequenceIndex < sequence.length) {
                        currentAction = sequence[sequenceIndex];
                        // 切换到下一个动作，重新开始计时
                        actionStartTime = System.currentTimeMillis();

                        Message message = getHandler().obtainMessage();
                        message.what = 2;
                        message.obj = toActionType(currentAction);
                        message.arg1 = StepStatus.Wait.ordinal();
                        getHandler().sendMessage(message);
                    }
                }
            }
            else {
                // 检查动作是否超时
                if (actionStartTime > 0 && (now - actionStartTime) > getActionTimeout(currentAction)) {
                    Message message = getHandler().obtainMessage();
                    message.what = 3;
                    message.obj = toActionType(currentAction);
                    message.arg1 = StepStatus.Timeout.ordinal();
                    getHandler().sendMessage(message);
                }
                else {
                    // 动作通过
                    if (actionIsPass) {
                        Message message = getHandler().obtainMessage();
                        message.what = 3;
                        message.obj = toActionType(currentAction);
                        message.arg1 = StepStatus.Pass.ordinal();
                        getHandler().sendMessage(message);

                        // Not the last action, so go back to waiting and queue the next code. The
                        // clock restarts so the next action's interval is measured from this pass.
                        if (sequenceIndex < sequence.length - 1) {
                            currentAction = 0;
                            nextAction = sequence[sequenceIndex + 1];
                            actionStartTime = System.currentTimeMillis();
                        }

                        // Last action passed. FINISH now keeps the state out of the waiting
                        // branch, so no further action starts.
                        if (sequenceIndex == sequence.length - 1) {
                            currentAction = HS_ACTION_TYPE_FINISH;
                            nextAction = HS_ACTION_TYPE_FINISH;
                            actionStartTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }

        /**
         * Overwrites any frame not yet taken by run, so frames arriving faster than detection are
         * dropped and only the newest is kept.
         */
        public void pushFrame(byte[] data, int width, int height, int rotation, int format, boolean mirrored) {
            if (!paused) {
                synchronized (frameBuffer) {
                    frameBuffer.setFrame(data, width, height, rotation, format, mirrored);
                    frameReady = true;
                }
            }
        }

        /**
         * Write errors are only printed, so a failed save never stops detection.
         */
        public final void saveBytes(byte[] data, String filePath) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(data);
                fileOutputStream.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns null on any exception, including a null bitmap. buildResultJson then returns
         * null as well.
         */
        public final byte[] compressJpeg(Bitmap bitmap, int quality) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] bytes = baos.toByteArray();
                baos.close();
                return bytes;
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public final String formatTimestamp() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
            return sdf.format(new Date());
        }

        /**
         * Expands packed 3-byte pixels into 4-byte pixels with the fourth byte at 255, keeping the
         * channel order as given. Example: 2x1 input of 6 bytes fills 8 bytes of pixel data.
         * Returns null only for non-positive sizes.
         */
        public final Bitmap toBitmap(byte[] image, int width, int height) {
            if (width <= 0 || height <= 0) {
                return null;
            }
            byte[] rgba = new byte[image.length * 4];
            // Integer division ignores any trailing bytes that do not form a full pixel.
            for (int i = 0; i < image.length / 3; i++) {
                rgba[i * 4] = image[i * 3];
                rgba[i * 4 + 1] = image[i * 3 + 1];
                rgba[i * 4 + 2] = image[i * 3 + 2];
                rgba[i * 4 + 3] = (byte)255;
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
            return bitmap;
        }

        /**
         * Codes 1 to 14 from the native face inspector; any other value, including 0, stays
         * HS_FACE_TYPE_NULL.
         */
        public final FaceType toFaceType(int type) {
            FaceType faceType = FaceType.HS_FACE_TYPE_NULL;
            switch (type) {
                case 1:
                    faceType = FaceType.HS_FACE_TYPE_VALID;
                    break;
                case 2:
                    faceType = FaceType.HS_FACE_TYPE_CLOSE;
                    break;
                case 3:
                    faceType = FaceType.HS_FACE_TYPE_FAR;
                    break;
                case 4:
                    faceType = FaceType.HS_FACE_TYPE_OUTSIDE;
                    break;
                case 5:
                    faceType = FaceType.HS_FACE_TYPE_YAW;
                    break;
                case 6:
                    faceType = FaceType.HS_FACE_TYPE_PITCH;
                    break;
                case 7:
                    faceType = FaceType.HS_FACE_TYPE_ROLL;
                    break;
                case 8:
                    faceType = FaceType.HS_FACE_TYPE_BLUR;
                    break;
                case 9:
                    faceType = FaceType.HS_FACE_TYPE_LIGHT;
                    break;
                case 10:
                    faceType = FaceType.HS_FACE_TYPE_MASK;
                    break;
                case 11:
                    faceType = FaceType.HS_FACE_TYPE_EYE_OCCLUSION;
                    break;
                case 12:
                    faceType = FaceType.HS_FACE_TYPE_MOUTH_OCCLUSION;
                    break;
                case 13:
                    faceType = FaceType.HS_FACE_TYPE_NOSE_OCCLUSION;
                    break;
                case 14:
                    faceType = FaceType.HS_FACE_TYPE_DISCONTINUOUS;
                    break;
            }
            return faceType;
        }

        /**
         * Passes currentAction to the library so it checks for the action now expected. liveState
         * picks the outcome. 0 reports an ongoing frame, marked Check once any action has passed.
         * 1 and 2 carry a result image and are reported as Good. 3 is reported as NotSure. Every
         * state ends by moving the action state machine forward.
         */
        public final void detectFrame(byte[] bgr, int width, int height) {
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FaceResult faceResult = new FaceResult();
            THIDLiveDetectLibrary.INSTANCE.liveDetectFrame(bgr, width, height, currentAction, result);

            faceResult.faceType = toFaceType(result.faceInspector.faceType);
            // The inspector's face count is stored as resultCode; values above 0 mean at least one
            // face was found.
            faceResult.resultCode = result.faceInspector.faceNum;
            faceResult.yaw = result.faceInspector.faceRect.x;
            faceResult.pitch = result.faceInspector.faceRect.y;
            faceResult.roll = result.faceInspector.faceRect.width;
            faceResult.blur = result.faceInspector.faceRect.height;

            if (result.liveState == 0) {
                if (faceResult.resultCode > 0) {
                    toBitmap(bgr, width, height);
                }

                Message message = getHandler().obtainMessage();
                message.obj = faceResult;
                message.what = 1;
                message.arg1 = (actionPassed ? FrameQuality.Check : FrameQuality.None).ordinal();
                getHandler().sendMessage(message);
            }
            else if (result.liveState == 1) {
                // The library is reset as soon as it gives a final state, so the next frame starts
                // a fresh detection.
                THIDLiveDetectLibrary.INSTANCE.reset();

                // The result image is read from native memory as width*height*3 bytes; for
                // example, 480x640 gives 921600 bytes.
                byte[] rgb = result.data.getByteArray(0, result.width * result.height * 3);
                Bitmap bitmap = toBitmap(rgb, result.width, result.height);

                byte[] jpeg = compressJpeg(bitmap, 80);

                // The JPEG is sent only inside the encrypted JSON string, not as a raw field of
                // FaceResult.
                faceResult.message = buildResultJson(jpeg, result.liveScore);

                // Saving happens only when the HSFaceLiveSaveFolder preference is set. The name
                // ends in -0 for state 1 and -1 for state 2.
                if (saveFolder != null) {
                    String path = saveFolder + File.separator + String.format(Locale.getDefault(), "%s-%f-0.jpg", formatTimestamp(), result.liveScore);
                    saveBytes(jpeg, path);
                }

                Message message = getHandler().obtainMessage();
                message.obj = faceResult;
                message.what = 1;
                message.arg1 = FrameQuality.Good.ordinal();
                getHandler().sendMessage(message);
            }
            else if (result.liveState == 2) {
                THIDLiveDetectLibrary.INSTANCE.reset();

                byte[] rgb = result.data.getByteArray(0, result.width * result.height * 3);
                Bitmap bitmap = toBitmap(rgb, result.width, result.height);
                byte[] jpeg = compressJpeg(bitmap, 80);

                faceResult.message = buildResultJson(jpeg, result.liveScore);

                if (saveFolder != null) {
                    String path = saveFolder + File.separator + String.format(Locale.getDefault(), "%s-%f-1.jpg", formatTimestamp(), result.liveScore);
                    saveBytes(jpeg, path);
                }

                Message message = getHandler().obtainMessage();
                message.obj = faceResult;
                message.what = 1;
                message.arg1 = FrameQuality.Good.ordinal();
                getHandler().sendMessage(message);
            }
            else if (result.liveState == 3) {
                THIDLiveDetectLibrary.INSTANCE.reset();

                if (faceResult.resultCode > 0) {
                    toBitmap(bgr, width, height);
                }

                Message message = getHandler().obtainMessage();
                message.obj = faceResult;
                message.what = 1;
                message.arg1 = FrameQuality.NotSure.ordinal();
                getHandler().sendMessage(message);
            }

            // Runs for every liveState, including the final ones, so timing and action switching
            // go on after a result.
            updateActionState(faceResult.faceType, result.actionIsPass);
        }

        /**
         * Starts with the Still-only sequence. startDetect then replaces it by calling
         * setActionConfigs with the caller's list.
         */
        public LiveDetectThread() {
            setActionConfigs(null);
            frameBuffer = new FrameBuffer();
        }

        @Override
        public void run() {
            // Polls without sleeping and exits only when the outer running flag is cleared;
            // interrupt alone does not end this loop.
            while (isRunning()) {
                if (frameReady) {
                    byte[] bgr;
                    synchronized (frameBuffer) {
                        // Sized from the buffer's width and height; for example, 640x480 needs
                        // 921600 bytes of BGR.
                        bgr = new byte[frameBuffer.width * frameBuffer.height * 3];
                        YuvConverter.convert(
                                frameBuffer.data,
                                bgr,
                                frameBuffer.width,
                                frameBuffer.height,
                                frameBuffer.rotation,
                                frameBuffer.mirrored
                        );
                        frameReady = false;
                    }

                    // A 90 or 270 degree rotation swaps the output dimensions. A 640x480 frame is
                    // therefore detected as 480 wide and 640 high.
                    if (frameBuffer.rotation == 90 || frameBuffer.rotation == 270) {
                        detectFrame(bgr,
                                frameBuffer.height,
                                frameBuffer.width
                        );
                    }
                    else {
                        detectFrame(bgr,
                                frameBuffer.width,
                                frameBuffer.height
                        );
                    }
                }
            }
        }
    }

    /**
     * Read from preferences in the constructor; null turns off saving result JPEGs.
     */
    public String saveFolder;
    public DetectListener listener = null;
    public Handler handler;
    public boolean initialized = false;
    public LiveDetectThread detectThread = null;
    /**
     * Read from the HSFaceLiveLocalPercent preference, default 0.7, and sent as the "part" field
     * of the result JSON.
     */
    public float localPercent;
    /**
     * Cleared by reset to stop the worker loop, and set by startDetect before the new thread
     * starts.
     */
    public volatile boolean running = false;

    /**
     * Leaves the native library uninitialised and the handler null, so feedFrame does nothing.
     */
    public FaceLiveDetector() {}

    private boolean isRunning() {
        return running;
    }

    private Handler getHandler() {
        return this.handler;
    }

    /**
     * Copies each file from the asset folder into toFolder, creating the folder if needed. Files
     * that already exist are skipped, so later starts do not copy again. An empty or missing asset
     * folder throws SdkException.
     */
    public final void copyAssets(Context context, String fromFolder, String toFolder) throws Exception {
        String[] files = context.getAssets().list(fromFolder);
        if (files != null && files.length > 0) {
            File to = new File(toFolder);
            if (!to.exists()) {
                to.mkdirs();
            }

            for (String file : files) {
                File f = new File(toFolder + File.separator + file);
                if (!f.exists()) {
                    int read;
                    InputStream stream = context.getAssets().open(fromFolder + File.separator + file);

                    FileOutputStream fileStream = new FileOutputStream(f);

                    try {
                        byte[] buffer = new byte[1024];
                        while ((read = stream.read(buffer)) != -1) {
                            fileStream.write(buffer, 0, read);
                        }
                        fileStream.flush();
                    }
                    catch (Exception e) {
                        // a partial file would pass the exists() check above on the next start
                        f.delete();
                        throw e;
                    }
                    finally {
                        stream.close();
                        fileStream.close();
                    }
                }
            }
        }
        else {
            throw new SdkException("can not find assets file");
        }
    }

    public static String getVersion() {
        return "3.2.21-s";
    }


    public static String getSdkInfo() {
        return "android-server-D20221116-V3.2.21-s";
    }

    /**
     * Returns the integer the library writes into result, as a string; it stays "0" if the library
     * does not write to it.
     */
    public static String checkLicense(String license) {
        IntByReference result = new IntByReference(0);
        THIDLiveDetectLibrary.INSTANCE.checkLicExpire(license, result);
        return String.valueOf(result.getValue());
    }

    /**
     * The steps run in order. The model files are copied first because init reads them from
     * modelFolder. The device check and preference reads come next, then native init; a non-zero
     * result is thrown as SdkException carrying that code. The handler is created only after
     * everything succeeded.
     */
    public FaceLiveDetector(Context context, String appKey) throws SdkException {
        Log.i(TAG, "SDKInfo = " + getSdkInfo());
        // Throws NullPointerException if external cache storage is unavailable, since
        // getExternalCacheDir then returns null.
        String modelFolder = context.getExternalCacheDir().getPath() + File.separator + "sdkdata";
        try {
            copyAssets(context, "model", modelFolder);
        } catch (Exception e) {
            throw new SdkException("copy models failed, please check storage permission");
        }

        if (!DeviceSecurityChecker.isDeviceSafe(context)) {
            throw new SdkException("the device is unsafe");
        }

        saveFolder = PreferenceManager.getDefaultSharedPreferences(context).getString("HSFaceLiveSaveFolder", null);
        localPercent = PreferenceManager.getDefaultSharedPreferences(context).getFloat("HSFaceLiveLocalPercent", 0.7f);
        String tempFolder = PreferenceManager.getDefaultSharedPreferences(context).getString("HSFaceLiveLogPath", null);

        int result = THIDLiveDetectLibrary.INSTANCE.init(modelFolder, appKey, "android-server", 20221116, tempFolder);
        Log.i(TAG, "liveInit = " + result + tempFolder);
        if (result != 0) {
            throw new SdkException(result);
        }

        initialized = true;
        // Sets the default parameters straight after init, so detection never runs without them.
        setLiveParams(null);

        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Each threshold replaces its default only when above 0. Null keeps all defaults, with strict
     * and debug mode on and image saving off. The roll threshold is used only when it is larger
     * than the yaw threshold given. For example, yaw 60 and roll 50 keep the default 160. The
     * field names passed on differ from the threshold names, for example pitchThreshold goes to
     * angleSpeedThreshold.
     */
    public void setLiveParams(LivenessThresholds thresholds) {
        int angleThreshold = 80;
        int rotationAngleThreshold = 160;
        int angleSpeedThreshold = 30;
        int eyeSpeedThreshold = 30;
        int mouthScaleThreshold = 30;
        int nodSpeedThreshold = 30;
        int strictMode = 1;
        int debugMode = 1;
        int saveImage = 0;
        if (thresholds != null) {
            if (thresholds.yawThreshold > 0) {
                angleThreshold = thresholds.yawThreshold;
            }
            if (thresholds.rollThreshold > thresholds.yawThreshold) {
                rotationAngleThreshold = thresholds.rollThreshold;
            }
            if (thresholds.pitchThreshold > 0) {
                angleSpeedThreshold = thresholds.pitchThreshold;
            }
            if (thresholds.blinkThreshold > 0) {
                eyeSpeedThreshold = thresholds.blinkThreshold;
            }
            if (thresholds.mouthThreshold > 0) {
                mouthScaleThreshold = thresholds.mouthThreshold;
            }
            if (thresholds.nodThreshold > 0) {
                nodSpeedThreshold = thresholds.nodThreshold;
            }
            strictMode = thresholds.strictMode ? 1 : 0;
            debugMode = thresholds.debugMode ? 1 : 0;
            saveImage = thresholds.logEnabled ? 1 : 0;
        }
        THIDLiveParam param = new THIDLiveParam(
                strictMode,
                debugMode,
                saveImage,
                angleThreshold,
                rotationAngleThreshold,
                angleSpeedThreshold,
                eyeSpeedThreshold,
                mouthScaleThreshold,
                nodSpeedThreshold);
        THIDLiveDetectLibrary.INSTANCE.setLiveParam(param);
    }

    /**
     * Frames are ignored until the library is initialised and startDetect has created the thread.
     */
    public void feedFrame(byte[] data, int width, int height, int rotation, int format, boolean mirrored) {
        if (initialized && detectThread != null) {
            detectThread.pushFrame(data, width, height, rotation, format, mirrored);
        }
    }

    /**
     * Clears running first so the worker loop can exit before stopDetectThread joins it. Clearing
     * listener also drops any messages still queued on the handler.
     */
    public void reset() {
        running = false;
        listener = null;
        THIDLiveDetectLibrary.INSTANCE.reset();
        stopDetectThread();
    }

    /**
     * Waits briefly, then joins until run has returned. detectThread is always cleared, even if
     * the join is interrupted.
     */
    public final void stopDetectThread() {
        try {
            if (detectThread != null) {
                Thread.sleep(50);
                detectThread.interrupt();
                detectThread.join();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            detectThread = null;
        }
    }

    /**
     * A non-empty list must not contain Idle and must end with Still. For example, Nod then Still
     * is accepted, and Still then Nod throws. With several Still entries the last one counts, so
     * only the final position matters. A null or empty list skips the checks and runs Still only.
     */
    public void startDetect(ArrayList<DetectConfig> configs, DetectListener listener) throws SdkException {
        int stillIndex = -1;
        if (configs != null && configs.size() != 0) {
            for (int i = 0; i < configs.size(); i++) {
                DetectConfig config = configs.get(i);

                if (config.action == LivenessAction.Idle) {
                    throw new SdkException("sdk not support action: " + LivenessAction.Idle);
                }
                else if (config.action == LivenessAction.Still) {
                    stillIndex = i;
                }
            }

            if (stillIndex == -1) {
                throw new SdkException("you should set action " + LivenessAction.Still);
            }
            if (stillIndex != configs.size() - 1) {
                throw new SdkException("you should set action " + LivenessAction.Still + " at last");
            }
        }

        // reset clears the listener and stops any earlier thread, so the new listener must be set
        // after it. running must be true before start or the loop exits at once.
        reset();
        running = true;
        this.listener = listener;
        THIDLiveDetectLibrary.INSTANCE.reset();
        detectThread = new LiveDetectThread();
        detectThread.setActionConfigs(configs);
        detectThread.start();
    }

    /**
     * Runs on the main looper. Code 1 is a frame result, code 2 an action starting, code 3 an
     * action outcome. Returning false lets the Handler run its own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            FaceResult result = (FaceResult) msg.obj;
            FrameQuality state = toFaceState(msg.arg1);
            if (listener != null) {
                listener.onFrameResult(result, state);
            }
        }
        else if (msg.what == 2) {
            LivenessAction action = (LivenessAction) msg.obj;
            if (listener != null) {
                listener.onActionChanged(action);
            }
        }
        else if (msg.what == 3) {
            LivenessAction action = (LivenessAction) msg.obj;
            StepStatus state = toActionState(msg.arg1);
            if (listener != null) {
                listener.onActionResult(action, state);
            }
        }

        return false;
    }

    /**
     * Turns the int in arg1 back into a FrameQuality: 1, 2 and 3 map to Check, Good and NotSure,
     * and anything else to None.
     */
    public final FrameQuality toFaceState(int type) {
        FrameQuality result = FrameQuality.None;
        if (type == 1) {
            result = FrameQuality.Check;
        }
        else if (type == 2) {
            result = FrameQuality.Good;
        }
        else if (type == 3) {
            result = FrameQuality.NotSure;
        }
        return result;
    }

    /**
     * 1 is Pass and 2 is Timeout; any other value, including 0, is Wait.
     */
    public final StepStatus toActionState(int state) {
        if (state == 1) {
            return StepStatus.Pass;
        }
        else if (state == 2) {
            return StepStatus.Timeout;
        }
        else {
            return StepStatus.Wait;
        }
    }

    /**
     * Stops detection before uninit so the worker never calls into an uninitialised library.
     */
    public void release() {
        reset();
        THIDLiveDetectLibrary.INSTANCE.uninit();
    }

    /**
     * Base64-encodes the JPEG into a JSON object with version, score and localPercent. The JSON
     * text is then encrypted with DesCrypto and returned as Base64. A null image or a JSON error
     * returns null.
     */
    public final String buildResultJson(byte[] image, float score) {
        if (image != null) {
            String encoded = DesCrypto.base64Encode(image);
            try {
                JSONObject data = new JSONObject();
                data.put("liveImage", encoded);
                data.put("liveVersion", getVersion());
                data.put("liveScore", score);
                data.put("part", localPercent);

                return DesCrypto.encryptToBase64(data.toString(), DesCrypto.SECRET_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Turns each character into one int, for example "251" into {2, 5, 1}. A non-digit character
     * throws NumberFormatException, and null input returns null.
     */
    public final int[] parseIntArray(String source) {
        if (source != null) {
            int length = source.length();
            int[] result = new int[length];
            for (int i = 0; i < length; i++) {
                result[i] = Integer.parseInt(source.substring(i, i + 1));
            }
            return result;
        }

        return null;
    }
}
