// Stand-in for the NetEase UIKit avatar view: loads the user's avatar with Glide.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.dravaza.shop.R;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * A plain image view here; the UIKit avatar view extends a circular image view.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        Glide.with(this).load(user == null ? null : user.getAvatar())
                .placeholder(R.drawable.default_head).error(R.drawable.default_head).into(this);
    }

    public void loadBuddyAvatar(IMMessage message) {
        loadBuddyAvatar(message.getFromAccount());
    }
}
