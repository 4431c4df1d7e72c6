/*
 * Receives Xiaomi push callbacks and records the latest values they carry in this receiver's own
 * fields: registration id, alias, topic, user account, accept-time window and message content.
 * Command results write a field only when the result code is 0, so a failed command keeps the
 * previous value. The three message callbacks share one rule: content is always overwritten, then
 * only the first non-empty of topic, alias or user account is stored. Every callback writes a
 * Logcat debug line first.
 */
package com.dravaza.shop.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d("MIMessageReceiver", "onCommandResult: ");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null rather than throwing: a null or empty list gives null for
        // both, and a single entry leaves cmdArg2 null. For arguments ["08:00", "22:00"], cmdArg1
        // is "08:00" and cmdArg2 is "22:00".
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Removal writes its argument into mAlias as well, so the field holds whichever
                // alias the last successful set or unset named.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Start and end come from the first two arguments; with a single argument the end
                // time becomes null.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d("MIMessageReceiver", "onNotificationMessageArrived: ");
        mMessage = message.getContent();
        // The branches are exclusive: a message with both a topic and an alias updates only
        // mTopic, and one with none of the three updates only mMessage.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d("MIMessageReceiver", "onNotificationMessageClicked: ");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d("MIMessageReceiver", "onReceivePassThroughMessage: ");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d("MIMessageReceiver", "onReceiveRegisterResult: ");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Register results can arrive through this callback as well as through
                // onCommandResult; both apply the same success check and write mRegId.
                mRegId = cmdArg1;
            }
        }
    }
}
