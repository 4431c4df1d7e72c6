/*
 * Lists pending friend requests. On create it clears the unread count of the new-friend session
 * and sets up the RecyclerView. On every resume it requests the list over HTTP. onSuccess then
 * either swaps the new entries into the list and shows it, or hides the list and shows the empty
 * label.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.NewFriendsListAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.NewFriend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity implements HttpInterface {

    @BindView(R.id.new_friends)
    public RecyclerView newFriends;
    @BindView(R.id.empty)
    public TextView empty;
    /**
     * Passed to the adapter once in initView; afterwards it is only cleared and refilled in place,
     * never reassigned.
     */
    public final ArrayList<NewFriend> newFriendList = new ArrayList<>();
    public NewFriendsListAdapter newFriendsAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearNewFriendUnread();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, including the first, so the list is fetched again each time
        // the screen returns to the front.
        HttpClient.newFriendList(this);
    }

    public final void clearNewFriendUnread() {
        // Clears unread for the P2P session keyed by URLConstant.NEW_FRIEND. Only a 200 result
        // posts MESSAGE_NEW_FRIEND on the default EventBus, so nothing is posted when the clear
        // fails.
        NIMClient.getService(MsgService.class).clearUnreadCount(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    EventBus.getDefault().post(new EventBusMessage("MESSAGE_NEW_FRIEND"));
                }
            }
        });
    }

    public final void initView() {
        newFriends.setLayoutManager(new LinearLayoutManager(this));
        newFriendsAdapter = new NewFriendsListAdapter(this, newFriendList);
        newFriends.setAdapter(newFriendsAdapter);
    }

    @Override
    public void onSuccess(String url, BaseResponseData result) {
        switch (url) {
            case URLConstant.NEW_FRIEND_LIST://获取申请列表
                List<NewFriend> newFriends = JSON.parseArray(JSON.toJSONString(result.getData()), NewFriend.class);
                // A null or empty response hides the list but leaves the old entries in
                // newFriendList; they are replaced only by a later non-empty response.
                if (newFriends != null && newFriends.size() > 0) {
                    newFriendList.clear();
                    newFriendList.addAll(newFriends);
                    newFriendsAdapter.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                    this.newFriends.setVisibility(View.VISIBLE);
                } else {
                    this.newFriends.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    public void onFailure(String url, String msg, String code) {
        // Failures only show a toast; the list and the empty label keep their current state.
        ToastUtils.makeText(this, msg).show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance. Activities above it are finished,
        // and it receives the intent instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
