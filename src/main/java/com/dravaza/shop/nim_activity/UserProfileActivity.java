package com.dravaza.shop.nim_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddFriendActivity;
import com.dravaza.shop.activity.FeedbackActivity;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TargetUserBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

import util.ImageLoader;

/**
 * A user's card: add as friend, or report the user.
 */
public class UserProfileActivity extends BaseActivity {

    public static void start(Context context, Long accid, String aesId) {
        start(context, accid, aesId, null);
    }

    public static void start(Context context, Long accid, String aesId, String teamId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("aesId", aesId);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long accid = getIntent().getLongExtra("accid", 0);
        String account = String.valueOf(accid);
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(account));
        String name = users.isEmpty() ? account : users.get(0).getName();
        String avatar = users.isEmpty() ? null : users.get(0).getAvatar();
        setTitle(name);
        ((TextView) findViewById(R.id.name)).setText(name);
        ((TextView) findViewById(R.id.userId)).setText("用户ID：" + account);
        ImageLoader.loadImage(this, avatar, (ImageView) findViewById(R.id.avatar), R.drawable.default_avatar_icon);
        TargetUserBean user = new TargetUserBean(getIntent().getStringExtra("aesId"), avatar, null, name, account, accid);
        findViewById(R.id.add_friend).setOnClickListener(v -> AddFriendActivity.start(this, user));
        findViewById(R.id.report).setOnClickListener(v -> FeedbackActivity.start(this, "1", account, getIntent().getStringExtra("teamId")));
    }
}
