// Stand-in for the NetEase UIKit user-info provider handed to the IM SDK options.
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfoProvider implements UserInfoProvider {

    /**
     * The context is ignored in this stub, which supplies no user info, unlike the UIKit provider.
     */
    public NimUserInfoProvider(Context context) {
    }
}
