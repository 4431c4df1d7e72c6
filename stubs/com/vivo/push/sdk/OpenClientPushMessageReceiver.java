// Stand-in for the vivo push SDK's receiver base. The app's subclass adds nothing, and the stand-in has no vivo
// push service to register with, so a broadcast to it is only logged.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("OpenClientPushMessageReceiver", "onReceive: " + intent.getAction());
    }
}
