// Stand-in for the NetEase UIKit chat screen context handed to the message list: the screen that shows it.
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {

    public final Activity activity;

    /**
     * account, sessionType and proxy are dropped here, while the UIKit Container keeps each as a
     * public field.
     */
    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
    }
}
