/*
 * Installs one process-wide RxJava error handler; setErrorHandler replaces any earlier handler,
 * and a later call would replace this one.
 */
package network;

import android.content.Context;
import android.util.Log;

import io.reactivex.plugins.RxJavaPlugins;

public class NetworkInitializer {

    /**
     * A request that fails after its caller has gone has no subscriber left; RxJava would throw
     * that error on its thread and end the app. It is logged instead.
     */
    public static void init(Context context) {
        RxJavaPlugins.setErrorHandler(error -> Log.w("NetworkInitializer", "undelivered: " + error));
    }
}
