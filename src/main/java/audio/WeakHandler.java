package audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakHandler(Looper looper, T ref) {
        super(looper);
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = ref.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    public abstract void handleMessage(T ref, Message msg);
}
