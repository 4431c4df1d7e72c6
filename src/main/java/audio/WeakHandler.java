/*
 * Handler that holds its target only weakly: messages arriving after the target is
 * garbage-collected are dropped, and subclasses handle the rest in handleMessage(target, msg).
 */
package audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakHandler(Looper looper, T target) {
        super(looper);
        this.ref = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = ref.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    public abstract void handleMessage(T target, Message msg);
}
