/*
 * Plays numbered voice prompts one at a time on a dedicated handler thread and reports when each
 * one is done. queuePrompt takes a one-permit semaphore on the caller's thread, posts a play
 * message and schedules a fixed-delay completion. That completion returns the permit, frees the
 * player and fires one listener chosen by the prompt number; the MediaPlayer's own end event plays
 * no part. A caller that queues while an earlier prompt is still inside its delay blocks until
 * that delay ends, and the integer state field decides which player calls are made.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/*
 * 提示音编号：-1 无，0 下一个，1 注视，2 点头，3 摇头，4 眨眼，5 张嘴，6 通过，7 失败，8 准备，9 人脸进入
 * 播放器状态：-1 已创建，0 准备就绪，1 播放中，4 出错，5 已释放，6 播放结束
 */
public class PromptPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    public final String TAG = PromptPlayer.class.getSimpleName();

    // 播放对象
    public MediaPlayer mediaPlayer = null;
    // 提示音编号与音频资源ID的映射
    public HashMap<Integer, Integer> resourceIds = new HashMap<>();
    /**
     * Holds the player state code from the table above: play sets -1, onPrepared 0, startPlayback
     * 1, onError 4, releasePlayer 5 and finishPlayback 6.
     */
    public int state;

    public GenericDoneListener genericListener = null;
    public FaceInListener faceInListener = null;
    public FailListener failListener = null;
    public NextListener nextListener = null;
    public PassListener passListener = null;
    // 哪些状态下才能开始播放
    public int[] startableStates = new int[]{0, 2, 3, 1};
    // 哪些状态下才能停止播放
    public int[] stoppableStates = new int[]{-1, 0, 1, 3, 2, 6};

    // 哪些提示音播放结束后触发通用回调
    public int[] genericDonePrompts = new int[] {0, 1, 2, 3, 4, 5};
    /**
     * Holds the last prompt passed to play or scheduleCompletion, or -1. queuePrompt returns at
     * once while this is 6 or 7, and only a prompt-0 completion before a pass or fail resets it to
     * -1.
     */
    public int currentPrompt = -1;
    public float volume = 1.0f;
    public Thread mThread;
    public MediaHandler mHandler;
    public Context mContext;
    /**
     * The completion of prompt 6 or 7 sets this, and nothing in this class sets it back. After
     * that, a prompt-0 completion skips onNext and goes to the generic callback.
     */
    public boolean hasPass = false;
    /**
     * Created with one permit. queuePrompt takes it for every prompt except 6 and 7, and each
     * finishPlayback gives one back.
     */
    public Semaphore mPermit;

    // 音频播放结束的监听
    public interface GenericDoneListener {
        void onDone();
    }

    // 下一句提示音播放完毕的监听
    public interface NextListener {
        void onNext();
    }

    // 通过提示音播放完毕的监听
    public interface PassListener {
        void onPass();
    }

    // 失败提示音播放完毕的监听
    public interface FailListener {
        void onFail();
    }

    // 人脸进入提示音播放完毕的监听
    public interface FaceInListener {
        void onFaceIn();
    }

    public PromptPlayer() {
    }

    /**
     * HandlerThread.getLooper waits until the started thread has a looper, so the handler can be
     * built right after start.
     */
    public PromptPlayer(Context context) {
        mContext = context;
        // 读取音频
        loadSounds(context);
        // 创建并启动子线程
        mThread = new HandlerThread("prompt-mediaplayer");
        mThread.start();
        // 创建Handler
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(this);
            mHandler = null;
        }
        mHandler = new MediaHandler(((HandlerThread) mThread).getLooper(), this);
        // 添加信号量: 控制每次只能播放一个声音
        mPermit = new Semaphore(1);
    }

    /**
     * Only posts a release to the prompt thread. Completions that are already scheduled still run
     * and fire their callbacks, and no permit is returned here.
     */
    public synchronized void requestStop() {
        mHandler.obtainMessage(MediaHandler.ACTION_RELEASE).sendToTarget();
    }

    private void stopPlayer() {
        releasePlayer();
    }

    /*
     *  延迟一段时间后结束本次播放：释放信号量和播放器，并触发对应的回调
     */
    private void scheduleCompletion(final int prompt) {
        // 当前准备要播放的提示音
        currentPrompt = prompt;
        // The timer, not onCompletion, marks the end of a prompt: pass and fail end at once,
        // face-in after 3500 ms, others after 2000 ms. Example: queuePrompt(2) at time t ends at
        // t+2000, so a queuePrompt(3) made at t+500 waits in acquireLock until then.
        long delay;
        if (7 == prompt || 6 == prompt) {
            // 通过、失败无需延迟
            delay = 0;
        } else if (9 == prompt) {
            // 人脸进入提示
            delay = 3500;
        } else {
            // 其他提示音
            delay = 2000;
        }
        // Posted to the same looper as the play messages, so it runs on the prompt thread after
        // any play message queued before it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPlayback(prompt);
            }
        }, delay);
    }

    /**
     * Blocks the calling thread until the permit is free. If the thread is interrupted, the
     * exception is only logged and queuePrompt goes on to post the play message without holding
     * the permit.
     */
    private void acquireLock() {
        try {
            mPermit.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "acquire:" + e.toString());
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Runs on the prompt thread. Any existing player is reset and released whatever its state,
     * including one left behind by onError.
     */
    private void play(int prompt) {
        currentPrompt = prompt;
        // 如果有正在播放的声音，则直接停止
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A prompt outside 0 to 9 has no map entry, so unboxing the null id throws. The catch
            // logs it and mediaPlayer stays null.
            mediaPlayer = MediaPlayer.create(mContext, resourceIds.get(prompt));
            // 初始化
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Reached only when every setup call above has succeeded.
            state = -1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "start:" + e.toString());
        }
    }

    // 读取所有提示音
    private void loadSounds(Context context) {
        resourceIds.put(0, ResourceLookup.getIdentifier(context, "raw", "htjc_nextone"));
        resourceIds.put(1, ResourceLookup.getIdentifier(context, "raw", "htjc_gaze"));
        resourceIds.put(2, ResourceLookup.getIdentifier(context, "raw", "htjc_nod"));
        resourceIds.put(3, ResourceLookup.getIdentifier(context, "raw", "htjc_shake"));
        resourceIds.put(4, ResourceLookup.getIdentifier(context, "raw", "htjc_blink"));
        resourceIds.put(5, ResourceLookup.getIdentifier(context, "raw", "htjc_openmouth"));
        resourceIds.put(6, ResourceLookup.getIdentifier(context, "raw", "htjc_pass"));
        resourceIds.put(7, ResourceLookup.getIdentifier(context, "raw", "htjc_fail"));
        resourceIds.put(8, ResourceLookup.getIdentifier(context, "raw", "htjc_ready"));
        resourceIds.put(9, ResourceLookup.getIdentifier(context, "raw", "htjc_facein"));
    }

    /**
     * Returns the permit first so a blocked queuePrompt can continue. It then frees the player and
     * picks one callback from the prompt whose completion this is.
     */
    private void finishPlayback(int prompt) {
        // 释放信号量
        mPermit.release();
        // 回收播放器
        releasePlayer();
        // Set after releasePlayer has left 5, so the finished state reads 6 even though the player
        // is already gone.
        state = 6;

        // 产生回调
        if (0 == prompt && !hasPass) {
            // This is the only completion branch that clears currentPrompt. After any other
            // completion it keeps the number of the finished prompt.
            currentPrompt = -1;
            // 已经判定通过或失败后不再回调
            if (null != nextListener) {
                nextListener.onNext();
            }
        } else if (6 == prompt) {
            hasPass = true;
            // 回调
            if (null != passListener) {
                passListener.onPass();
            }
        } else if (7 == prompt) {
            hasPass = true;
            // 回调
            if (null != failListener) {
                failListener.onFail();
            }
        } else if (9 == prompt){
            // 人脸进入提示音播放结束
            if (null != faceInListener) {
                faceInListener.onFaceIn();
            }
        } else if (ArrayUtils.contains(genericDonePrompts, prompt)) {
            // 播放结束的通用回调
            if (null != genericListener) {
                // Reached for prompts 1 to 5, and for prompt 0 once hasPass is true. Prompt 8
                // matches no branch, so its completion fires no callback.
                genericListener.onDone();
            }
        }
    }

    // 监听到播放准备就绪事件后，立刻开始播放
    private void startPlayback() {
        // state becomes 1 even when start throws.
        if (ArrayUtils.contains(startableStates, state)) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            state = 1;
        }
    }

    /**
     * The method is synchronized, so a second caller waits for the monitor while the first is
     * blocked in acquireLock. requestStop shares that monitor and waits too.
     */
    public synchronized void queuePrompt(int prompt) {
        // 当前处于通过、失败状态，不再向Handler添加提示音
        if (7 == currentPrompt ||
                6 == currentPrompt) {
            return;
        }
        // 非通过、失败类的播放动作，需要获取信号量
        if (7 != prompt &&
                6 != prompt) {
            acquireLock();
            // 信号量得到Lock后，播放该声音（播放中途不能打断，需要阻塞）
            Message message = mHandler.obtainMessage(MediaHandler.ACTION_PLAY, prompt);
            message.sendToTarget();
        }
        // Pass and fail take no permit and post no play message. They only schedule a zero-delay
        // completion, which frees the current player and fires onPass or onFail.
        scheduleCompletion(prompt);
    }

    // 在可停止的状态下先停止播放，然后复位、销毁
    private void releasePlayer() {
        // In state 4 or 5 the teardown is skipped and the object is left for the next play to
        // release. Each step has its own try, so a failed stop still gets reset and release.
        if (mediaPlayer != null && ArrayUtils.contains(stoppableStates, state)) {
            // 停止播放音频
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 复位
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 销毁
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Set whether or not the teardown ran.
        state = 5;
    }

    /**
     * Does nothing on end of playback, because the scheduleCompletion timer decides when a prompt
     * finishes.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so the platform does not go on to call
        // onCompletion. State 4 makes releasePlayer skip this player.
        state = 4;
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 准备就绪
        state = 0;
        // 立即开始播放
        startPlayback();
    }

    /**
     * Runs on the prompt thread's looper. For ACTION_PLAY, obj is the prompt number as a boxed
     * Integer; ACTION_RELEASE carries no payload.
     */
    public class MediaHandler extends WeakHandler<PromptPlayer> {

        // 播放声音
        private static final int ACTION_PLAY = 100;

        // 停止播放
        private static final int ACTION_RELEASE = 101;

        public MediaHandler(Looper looper, PromptPlayer player) {
            super(looper, player);
        }

        @Override
        public void handleMessage(PromptPlayer player, Message msg) {
            synchronized (this) {
                switch (msg.what) {
                    case ACTION_PLAY:
                        player.play((Integer) msg.obj);
                        break;
                    case ACTION_RELEASE:
                        player.stopPlayer();
                        break;
                }
            }
        }
    }
}
