// Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message and whom it was addressed to.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String content, topic, alias, userAccount;

    public MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
