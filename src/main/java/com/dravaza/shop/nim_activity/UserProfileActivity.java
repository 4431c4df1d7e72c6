/*
 * Shows a user's name and avatar taken from the IM SDK's user info. It then asks the server for
 * the relation and fills in the search ID, aesId and blacklist state when onSuccess arrives. The
 * activity is its own HttpInterface for both the relation request and the blacklist request, and
 * onSuccess tells them apart by path. A blacklist change is followed by a fresh relation fetch, so
 * the button text always reflects the server. The add-friend, blacklist and report buttons read
 * whatever fields the latest reply has set.
 */
package com.dravaza.shop.nim_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddFriendActivity;
import com.dravaza.shop.activity.FeedbackActivity;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TargetUserBean;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

import toast.ToastUtils;
import util.ImageLoader;

/**
 * A user's card: add as friend, blacklist, or report the user. The relation (search ID, aesId,
 * friend, blacklisted) comes from the server, as callers may pass an empty aesId.
 */
public class UserProfileActivity extends BaseActivity implements HttpInterface {

    /**
     * The user's IM account as a number; it is also the key for the relation and blacklist
     * requests.
     */
    private long accid;
    private String aesId, searchId;
    /**
     * The last blacklist state reported by the server; the blacklist button sends its opposite.
     */
    private boolean black;

    /**
     * Overload for use outside a team: teamId is stored as null, and the report button passes it
     * along as null.
     */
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
        accid = getIntent().getLongExtra("accid", 0);
        // The IM account id is the decimal form of accid; for example, 10086 becomes "10086".
        String account = String.valueOf(accid);
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(account));
        // When no user info is found, the account string is used as the name and the avatar falls
        // back to default_avatar_icon.
        String name = users.isEmpty() ? account : users.get(0).getName();
        String avatar = users.isEmpty() ? null : users.get(0).getAvatar();
        setTitle(name);
        ((TextView) findViewById(R.id.name)).setText(name);
        ImageLoader.loadImage(this, avatar, (ImageView) findViewById(R.id.avatar), R.drawable.default_avatar_icon);
        aesId = getIntent().getStringExtra("aesId");
        // The buttons are wired right after this request is sent. A tap before the reply arrives
        // therefore uses the intent's aesId, a null searchId and a black value of false.
        HttpClient.getUserRelation(accid, this);
        // aesId and searchId are read at tap time, so once the relation reply has arrived the
        // button uses its values.
        findViewById(R.id.add_friend).setOnClickListener(v -> AddFriendActivity.start(this, new TargetUserBean(aesId, avatar, null, name, searchId, accid)));
        // Sends the opposite of the current state; for example, black false requests true. black
        // is not flipped locally; the refetch after success updates it.
        findViewById(R.id.black).setOnClickListener(v -> HttpClient.setUserBlack(accid, !black, this));
        findViewById(R.id.report).setOnClickListener(v -> FeedbackActivity.start(this, "1", account, getIntent().getStringExtra("teamId")));
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        // Every path other than SET_USER_BLACK is treated as the relation reply.
        if (path.equals(URLConstant.SET_USER_BLACK)) {
            ToastUtils.success(this, "设置成功").show();
            HttpClient.getUserRelation(accid, this);
            return;
        }
        JSONObject relation = JSON.parseObject(JSON.toJSONString(data.getData()));
        aesId = relation.getString("aesId");
        searchId = relation.getString("searchId");
        black = relation.getBooleanValue("isBlack");
        ((TextView) findViewById(R.id.userId)).setText("用户ID：" + searchId);
        // Add friend is hidden when the server reports that the user is already a friend.
        findViewById(R.id.add_friend).setVisibility(relation.getBooleanValue("isFriend") ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.black)).setText(black ? "移出黑名单" : "加入黑名单");
        findViewById(R.id.black).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String path, String message, String code) {
        // Failures of the relation request and the blacklist request share this toast.
        ToastUtils.error(this, message).show();
    }
}
