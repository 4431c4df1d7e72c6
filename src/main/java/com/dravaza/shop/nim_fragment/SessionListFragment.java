/*
 * Runs the chat tab: it embeds a recent-contacts list, shows a scrolling notice fetched from the
 * server, offers a popup menu (add contact, create group, scan a code, switch account) and shows a
 * network-status banner. onCreateView builds all of this only once per instance, because rootView
 * is cached. It registers an online-status observer there, and onDestroy unregisters it. The group
 * selector and the code scanner are started for a result, and onActivityResult turns those results
 * into server requests or new screens. Statuses that stop auto-login clear the stored account and
 * may send the user back to the login screen.
 */
package com.dravaza.shop.nim_fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.GlobalSearchActivity;
import com.dravaza.shop.activity.NewFriendActivity;
import com.dravaza.shop.activity.PwdLoginActivity;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.UserBean;
import com.dravaza.shop.fragment.TeamListFragment;
import com.dravaza.shop.nim_activity.ContactSearchActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.lxg.scan.activity.CaptureActivity;
import com.dravaza.shop.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.extention.CardAttachment;
import com.netease.nim.uikit.extention.MultiRetweetAttachment;
import com.netease.nim.uikit.extention.NotifyAttachment;
import com.netease.nim.uikit.extention.PayAttachment;
import com.netease.nim.uikit.extention.ReceiverAttachment;
import com.netease.nim.uikit.extention.RedBeanAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.ActionItem;
import com.netease.nim.uikit.support.TitlePopup;
import com.netease.nim.uikit.utils.OfficeServiceUtil;
import com.netease.nim.uikit.view.AutoScrollTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dialog.ConfirmDialog;

import badge.UnreadBadge;

import cache.AppCache;

import session.ChatLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.AccountHelper;
import format.ListFormatter;

import dialog.LoadingDialog;

import toast.ToastUtils;

/**
 * @description: 会话列表界面
 */

public class SessionListFragment extends TFragment {
    /**
     * Created in initRecentContacts and hosted in the R.id.tab_messages container through the
     * activity's addFragment.
     */
    public RecentContactsFragment recentContactsFragment;
    // 加好友、发起群聊
    public TitlePopup titlePopup;
    /**
     * Inflated once in onCreateView. While it is non-null, later onCreateView calls return it
     * without running the init steps again.
     */
    public View rootView;
    /**
     * Banner made visible only when the status observer reports NET_BROKEN.
     */
    public View statusView;
    public TextView statusText;
    public RxPermissions rxPermissions;//权限请求
    /**
     * Passed to rxPermissions.request when the scan menu item is tapped.
     */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };//扫一扫需要
    public LinearLayout rollNoticeLayout;
    public AutoScrollTextView rollNoticeView;
    /**
     * Shown while the createTeam request runs and dismissed in both its success and failure
     * callbacks.
     */
    public LoadingDialog progressDialog;

    /**
     * Must run after rootView is inflated and before registerObservers, so that status events
     * already find statusView and statusText set.
     */
    public final void findViews() {
        progressDialog = new LoadingDialog(getContext(), "请稍等");
        statusView = rootView.findViewById(R.id.status_view);
        statusText = rootView.findViewById(R.id.status_text);
    }

    /**
     * Casts the host activity to BaseActivity to add the child fragment, so this fragment must be
     * hosted by a BaseActivity. The callback routes clicks, unread counts and digests for custom
     * messages.
     */
    public final void initRecentContacts() {
        // 会话窗口
        recentContactsFragment = new RecentContactsFragment();
        recentContactsFragment.setContainerId(R.id.tab_messages);
        ((BaseActivity) getActivity()).addFragment(recentContactsFragment);
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the total unread count to the app-wide badge singleton.
                UnreadBadge.getInstance().setUnreadCount(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P and Team sessions are handled; a click on any other session type does
                // nothing.
                switch (recent.getSessionType()) {
                    case P2P:
                        // The new-friend contact id opens the friend-request screen instead of a
                        // chat.
                        if (URLConstant.NEW_FRIEND.equals(recent.getContactId())) {
                            NewFriendActivity.start(getContext());
                        } else if (OfficeServiceUtil.getRealService1().equals(AccountHelper.getAccount())
                                || OfficeServiceUtil.getRealService2().equals(AccountHelper.getAccount())
                                || OfficeServiceUtil.getRealService1().equals(recent.getContactId())
                                || OfficeServiceUtil.getRealService2().equals(recent.getContactId())
                                || URLConstant.PAY.equals(recent.getContactId())
                                || URLConstant.NOTIFY.equals(recent.getContactId())) {
                            // Reached when the contact is one of the two service accounts, the pay
                            // contact or the notify contact. It is also reached for every P2P chat
                            // when the logged-in account is itself a service account. In these
                            // cases the friend check is skipped.
                            ChatLauncher.startServiceChat(getActivity(), recent.getContactId());
                        } else {
                            // Any other contact who is not a friend gets a one-button dialog
                            // instead of a chat.
                            if (NIMClient.getService(FriendService.class).isMyFriend(recent.getContactId())) {
                                ChatLauncher.startP2PSession(getActivity(), recent.getContactId());
                            } else {
                                ConfirmDialog dialog = new ConfirmDialog(getActivity(),3)
                                        .setTitleText("提示")
                                        .setContentText("【非好友】无法发送消息");
                                dialog.setConfirmText("我知道了").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                        break;
                    case Team:
                        //群已解散 或禁用拦截一下
                        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
                        // With no local team record the session is opened anyway, with no status
                        // or membership check.
                        if (team != null) {
                            String teamExtServer = team.getExtServer();
                            if (!TextUtils.isEmpty(teamExtServer)) {
                                JSONObject extServer = JSON.parseObject(teamExtServer);
                                // getIntValue yields 0 when the key is missing. Example:
                                // {"teamStatus":2} shows the banned toast, {"teamStatus":3} shows
                                // the dissolved toast, and {} gives 0 and falls through to the
                                // membership check.
                                int teamStatus = extServer.getIntValue("teamStatus");
                                if (2 == teamStatus) {
                                    ToastUtils.makeText(getContext(), "该群已被封禁").show();
                                } else if (3 == teamStatus) {
                                    ToastUtils.makeText(getContext(), "该群已被解散").show();
                                } else {
                                    // Status values other than 2 and 3 open the session only if
                                    // the user is still a member.
                                    if (team.isMyTeam()) {
                                        NimUIKitImpl.startTeamSession(getActivity(), recent.getContactId());
                                    } else {
                                        ToastUtils.makeText(getContext(), "群已解散或您已不在此群中").show();
                                    }
                                }
                            } else {
                                if (team.isMyTeam()) {
                                    NimUIKitImpl.startTeamSession(getActivity(), recent.getContactId());
                                } else {
                                    ToastUtils.makeText(getContext(), "群已解散或您已不在此群中").show();
                                }
                            }
                        } else {
                            NimUIKitImpl.startTeamSession(getActivity(), recent.getContactId());
                        }
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Builds the preview text for the app's custom attachments. It returns null for
                // any other attachment type and for red-packet types other than 1, 2 and 3.
                if (attachment instanceof RedBeanAttachment) {
                    RedBeanAttachment packetAttachment = (RedBeanAttachment) attachment;
                    if (packetAttachment.getPacketType() == 1) {
                        return "[红包]";
                    } else if (packetAttachment.getPacketType() == 2) {
                        return "[拼手气红包]";
                    } else if (packetAttachment.getPacketType() == 3) {
                        return "[专属红包]";
                    }
                } else if (attachment instanceof CardAttachment) {
                    // The card preview appends the card owner's name after the label.
                    return "[个人名片] " + ((CardAttachment) attachment).getName();
                } else if (attachment instanceof NotifyAttachment) {
                    return "[系统通知] " + ((NotifyAttachment) attachment).getTitle();
                } else if (attachment instanceof PayAttachment) {
                    // Payment messages show their remark text with no label.
                    return ((PayAttachment) attachment).getRemark();
                } else if (attachment instanceof ReceiverAttachment) {
                    return ((ReceiverAttachment) attachment).getName() + " 领取了你的红包";
                } else if (attachment instanceof MultiRetweetAttachment) {
                    return "[转发消息]";
                }
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the latest message by its uuid with a blocking query, then reads the
                // "content" key of its remote extension. It returns null if the message is not
                // found or has no extension.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }

                return null;
            }
        });
    }

    /**
     * Binds the notice views before the request is sent, because the success callback uses them.
     */
    public final void initRollNotice() {
        rollNoticeLayout = rootView.findViewById(R.id.roll_notice_layout);
        rollNoticeView = rootView.findViewById(R.id.roll_notice_view);
        //滚动通知
        HttpClient.getRollNotice(new HttpInterface() {
            @Override
            public void onSuccess(String url, BaseResponseData response) {
                String result = (String) response.getData();
                // The notice bar is shown only for non-empty text, while the fragment is still
                // attached. A failed request leaves it as laid out.
                if (!TextUtils.isEmpty(result) && getActivity() != null) {
                    rollNoticeLayout.setVisibility(View.VISIBLE);
                    rollNoticeView.setText(result);
                    // The view is initialised with the activity's window manager before scrolling
                    // starts. getActivity() is non-null here because of the check above.
                    rollNoticeView.init(getActivity().getWindowManager());
                    rollNoticeView.startScroll();
                }
            }

            @Override
            public void onFailure(String url, String message, String code) {

            }
        });
    }

    /**
     * Creates the permission helper and the four-item menu. The order of the addAction calls sets
     * the positions 0 to 3 that the click switch relies on.
     */
    public final void initTitlePopup() {
        rxPermissions = new RxPermissions(this);
        // 获取TitlePopup对象
        titlePopup = new TitlePopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.TitlePopUpAnimation);
        // Position 0 is add contact, 1 is create group, 2 is scan, 3 is switch account. Inserting
        // an item shifts every later case.
        titlePopup.addAction(new ActionItem(getContext(), "加人/群", R.drawable.ic_person_add_icon, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "创建群聊", R.drawable.ic_cluster_icon, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "扫 一 扫", R.drawable.ic_qrcode_scan_icon, R.color.color_ffffa4ac));
        titlePopup.addAction(new ActionItem(getContext(), "切换账号", R.drawable.ic_user_lock_white, R.color.color_ffffa4ac));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        ContactSearchActivity.start(getContext());
                        break;
                    case 1:
                        // 发起群聊
                        ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 2000);
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_DATA", option);
                        intent.setClass(getActivity(), ContactSelectActivity.class);
                        startActivityForResult(intent, TeamListFragment.CONTACT_REQUEST);
                        break;
                    case 2:
                        // Camera permission is requested on every tap. If it is granted, the
                        // scanner opens with request code 11002, which onActivityResult checks. If
                        // it is denied, a toast is shown only while the fragment still has a
                        // context.
                        rxPermissions.request(CAMERA_PERMISSIONS).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), CaptureActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivityForResult(intent, 11002);
                                } else {
                                    if (getContext() != null) {
                                        ToastUtils.makeText(getContext(), "缺少相机权限，无法扫一扫").show();
                                    }
                                }
                            }
                        });
                        break;
                    case 3:
                        AccountManageActivity.start(getContext());
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11002 && data != null) {
            // Catches null extras or result, invalid Base64 and non-numeric user or group ids. All
            // of these end in the generic wrong-code toast.
            try {
                final String url = data.getExtras().getString("qr_scan_result");
                // Only the first "&"-separated field after the "?" is used. Example: a URL "a?B&c"
                // gives urlArrays ["a","B&c"] and dataArrays[0] "B", which is Base64-decoded into
                // the payload. For a payload "**user_42_abc", the split on "_" gives
                // ["**user","42","abc"].
                String[] urlArrays = url.split("\\?");
                // A code with no query part, or an empty one, is treated as foreign rather than
                // wrong.
                if (urlArrays.length < 2 || TextUtils.isEmpty(urlArrays[1])) {
                    ToastUtils.makeText(getContext(), "非坤米内部二维码").show();
                    return;
                }
                String urlData = urlArrays[1];
                String[] dataArrays = urlData.split("\\&");
                String payload = new String(android.util.Base64.decode(dataArrays[0].getBytes(), android.util.Base64.DEFAULT));
                if (payload.startsWith("**user_")) {
                    String[] dataStrArrays = payload.split("_");
                    if (dataStrArrays != null && dataStrArrays.length >= 3) {
                        if (!TextUtils.isEmpty(dataStrArrays[1]) && !TextUtils.isEmpty(dataStrArrays[2])) {
                            // Parsed here, inside the try, so a non-numeric id shows the error toast.
                            Long userId = Long.valueOf(dataStrArrays[1]);
                            // In the example above, "abc" is the search keyword. The first
                            // matching user's aesId, together with the parsed userId 42, opens the
                            // profile. An empty result list does nothing.
                            HttpClient.searchUser(dataStrArrays[2], "4", new HttpInterface() {
                                @Override
                                public void onSuccess(String url, BaseResponseData response) {
                                    String result = JSON.toJSONString(response.getData());
                                    List<UserBean> users = JSON.parseArray(result, UserBean.class);
                                    if (users != null && users.size() > 0) {
                                        UserProfileActivity.start(getContext(), userId, users.get(0).getAesId());
                                    }
                                }

                                @Override
                                public void onFailure(String url, String message, String code) {
                                    // Server failures show the server's message instead of the
                                    // wrong-code toast.
                                    ToastUtils.error(getContext(), message).show();
                                }
                            });
                        } else {
                            // User ids or keywords that are empty, for example "**user__abc", land
                            // here.
                            ToastUtils.makeText(getContext(), "错误的二维码").show();
                        }
                    } else {
                        ToastUtils.makeText(getContext(), "错误的二维码").show();
                    }
                } else if (payload.startsWith("**group_")) {
                    String[] dataStrArrays = payload.split("_");
                    if (dataStrArrays != null && (dataStrArrays.length == 2 || dataStrArrays.length == 3)) {
                        // "**group_7" (2 parts) opens the team brief by id. "**group_7_x" (3
                        // parts) also passes the code "x". Any other part count is a wrong code.
                        if (dataStrArrays.length == 2) {
                            TeamBriefInfoActivity.start(getContext(), Long.valueOf(dataStrArrays[1]), 3);
                        } else if (dataStrArrays.length == 3) {
                            TeamBriefInfoActivity.startWithExtra(getContext(), Long.valueOf(dataStrArrays[1]), dataStrArrays[2], 3);
                        }
                    } else {
                        ToastUtils.makeText(getContext(), "错误的二维码").show();
                    }
                } else {
                    ToastUtils.makeText(getContext(), "非坤米内部二维码").show();
                }
            } catch (Exception e) {
                ToastUtils.makeText(getContext(), "错误的二维码").show();
            }
        } else if (requestCode == TeamListFragment.CONTACT_REQUEST && data != null) {
            // A null list returns silently, while an empty list shows the at-least-one-contact
            // toast.
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected == null) {
                return;
            }
            if (selected.size() == 0) {
                ToastUtils.makeText(getContext(), "至少选择一个联系人").show();
                return;
            }

            progressDialog.show();
            // The group name is built by joining the selected account ids with ListFormatter.
            String groupName = ListFormatter.join(selected);
            HttpClient.createTeam(groupName, new HttpInterface() {
                @Override
                public void onSuccess(String url, BaseResponseData response) {
                    // The server returns the new team id as data. It is turned into a string to
                    // open the team session.
                    String teamId = String.valueOf(response.getData());
                    NimUIKitImpl.startTeamSession(getContext(), teamId);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(String url, String message, String code) {
                    ToastUtils.makeText(getContext(), message).show();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Bound through the view binding; both the add button and the search field route here.
     */
    @OnClick({R.id.add, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                GlobalSearchActivity.start(getActivity(), false);
                break;
            case R.id.add:
                // The popup is anchored to the add button that was tapped.
                titlePopup.show(view);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guards the one-time setup. If the view is requested again, the same view is returned,
        // and the child fragment and observer are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.nim_global_search_layout, container, false);
            ButterKnife.bind(this, rootView);
            findViews();
            // Registered only after findViews, so the first status event can update the banner.
            registerObservers(true);
            initRecentContacts();
            initRollNotice();
            initTitlePopup();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the first onCreateView, so the observer does not outlive
        // the fragment.
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * Statuses that stop auto-login go to handleLoginStatus. NET_BROKEN shows the banner, and any
     * other status hides it.
     */
    public Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                handleLoginStatus(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.net_broken);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Scrolling is paused and resumed only after a successful notice request has made the bar
        // visible.
        if (rollNoticeLayout.getVisibility() == View.VISIBLE) {
            rollNoticeView.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rollNoticeLayout.getVisibility() == View.VISIBLE) {
            rollNoticeView.startScroll();
        }
    }

    /**
     * Clears the UI kit account and the stored account, token and user id for every status passed
     * in. Only PWD_ERROR, KICKOUT, KICK_BY_OTHER_CLIENT and FORBIDDEN show a toast and go to
     * login; any other status only clears the stored values.
     */
    public final void handleLoginStatus(final StatusCode status) {
        NimUIKit.setAccount("");
        AccountHelper.setAccount("");
        AccountHelper.setToken("");
        AccountHelper.setUserId("");
        if (status == StatusCode.PWD_ERROR) {
            ToastUtils.makeText(getActivity(), "帐号或密码错误").show();
            logoutToLogin();
        } else if (status == StatusCode.KICKOUT) {
            ToastUtils.makeText(getActivity(), "您已被踢下线").show();
            logoutToLogin();
        } else if (status == StatusCode.KICK_BY_OTHER_CLIENT) {
            ToastUtils.makeText(getActivity(), "您已被踢下线").show();
            logoutToLogin();
        } else if (status == StatusCode.FORBIDDEN) {
            ToastUtils.makeText(getActivity(), "该账号因违规使用已被封禁").show();
            logoutToLogin();
        }
    }

    /**
     * Logs out of the UI kit and the SDK auth service, clears the app cache, and only then opens
     * the password-login screen.
     */
    public final void logoutToLogin() {
        // 清理缓存&注销监听&清除状态
        NimUIKit.logout();
        NIMClient.getService(AuthService.class).logout();
        AppCache.clear();
        PwdLoginActivity.start(getActivity());
    }

    /**
     * 注册/注销网络监听
     */
    public final void registerObservers(boolean register) {
        // Passing true adds statusObserver for online-status events, and passing false removes the
        // same instance.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }
}
