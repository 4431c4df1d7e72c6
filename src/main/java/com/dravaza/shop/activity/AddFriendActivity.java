/*
 * Shows a target user passed in by intent and sends a friend request for them with a remark and a
 * reason. findViews, run from onCreate, reads the TargetUserBean extra, looks up the views, hooks
 * the send button and fills the header through showUser. A click reads both inputs and calls
 * addFriend, which passes this activity as the HTTP callback, so the reply comes back to onSuccess
 * or onFailure. On success the number in the response data decides between two outcomes: write a
 * local tip into the chat with that user and close the page, or mark the button as sent.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TargetUserBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import util.ImageLoader;

import toast.ToastUtils;

public class AddFriendActivity extends BaseActivity implements HttpInterface {

    public HeadImageView avatarView;
    public TextView nameText;
    public TextView idText;
    public EditText remarkInput;
    public EditText reasonInput;
    public Button sendButton;

    public TargetUserBean targetUser;

    /**
     * Passes the user as a Serializable extra under the key that findViews reads back. With
     * FLAG_ACTIVITY_SINGLE_TOP an instance already on top of the task is reused instead of
     * created, so onCreate and findViews do not run again for it.
     */
    public static void start(Context mContext, TargetUserBean userBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, AddFriendActivity.class);
        intent.putExtra("targetUserBean", userBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * targetUser must be non-null here, since its AES id identifies the user in the request. The
     * remark and reason go through as given, empty strings included.
     */
    public final void addFriend(String remark, String reason) {
        HttpClient.addFriend(targetUser.getAesId(), remark, reason, this);
    }

    public final void findViews() {
        targetUser = (TargetUserBean) getIntent().getSerializableExtra("targetUserBean");
        avatarView = (HeadImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        idText = (TextView) findViewById(R.id.userId);
        remarkInput = (EditText) findViewById(R.id.input_remark);
        reasonInput = (EditText) findViewById(R.id.input_reason);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(sendClickListener);
        // user info
        showUser();
    }

    /**
     * Without a user extra the views keep their layout defaults. The name line prefers the alias
     * and falls back to the nickname, e.g. alias "" and nickname "Tom" shows "Tom".
     */
    public final void showUser() {
        if (targetUser == null) {
            return;
        }
        ImageLoader.loadImage(this, targetUser.getAvatar(), avatarView, R.drawable.default_avatar_icon);
        nameText.setText(TextUtils.isEmpty(targetUser.getAlias()) ? targetUser.getNickName() : targetUser.getAlias());
        idText.setText("用户ID：" + targetUser.getSearchId());
    }

    public final View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicks from any other view are ignored.
            if (view == sendButton) {
                // Both inputs are trimmed, so whitespace-only text is sent as an empty string.
                String remark = remarkInput.getText().toString().trim();
                String reason = reasonInput.getText().toString().trim();
                addFriend(remark, reason);
            }
        }
    };

    /**
     * Filled by AddFriendActivity_ViewBinding for the same R.id.btn_send that findViews looks up
     * into sendButton; onSuccess changes the button through this field.
     */
    @BindView(R.id.btn_send)
    public Button btnSend;

    @Override
    public void onSuccess(String url, BaseResponseData response) {
        // Only the friend-request URL is handled; replies for other URLs do nothing.
        switch (url) {
            case URLConstant.APPLY_ADD_FRIEND: {

                if (response.getData() == null) {
                    return;
                }
                // The data arrives as a Double, so the cast expects a numeric value. 2.0 writes
                // the tip and closes the page; any other number, e.g. 1.0, shows the request-sent
                // toast and disables the button.
                if (2.0D == (Double) response.getData()) {
                    // The tip is built for the P2P session keyed by the user's bean id and is only
                    // inserted locally, so it is not sent to the other side.
                    IMMessage message = MessageBuilder.createTipMessage(String.valueOf(targetUser.getBeanId()), SessionTypeEnum.P2P);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = true;
                    config.enableUnreadCount = true;
                    message.setContent("你与对方已添加为好友");
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).insertLocalMessage(message, String.valueOf(targetUser.getBeanId()));
                    finish();
                } else {
                    ToastUtils.success(this,"添加请求已发送，等待对方同意").show();
                    btnSend.setEnabled(false);
                    btnSend.setText("添加好友请求已发送，等待对方同意");
                }
            }
            break;
        }
    }

    /**
     * Every failed request shows the server message as an error toast, whatever the URL.
     */
    @Override
    public void onFailure(String url, String msg, String code) {
        ToastUtils.error(this, msg).show();
    }
}
