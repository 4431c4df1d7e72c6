// Stand-in for the Xiaomi push SDK's receiver base: hands the message in a broadcast to its callback. The
// broadcast carries "message_type" (1 pass-through, 2 notification arrived, 3 notification clicked, 4 command
// result) and the MiPushMessage or MiPushCommandMessage as "key_message"; a register result also goes to
// onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("key_message");
        switch (intent.getIntExtra("message_type", 0)) {
            case 1:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case 2:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case 3:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case 4:
                MiPushCommandMessage command = (MiPushCommandMessage) message;
                onCommandResult(context, command);
                if ("register".equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
