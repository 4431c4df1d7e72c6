/*
 * Sets up the instant-messaging SDK and turns incoming broadcast, custom and system notifications
 * into local messages in fixed sessions. init runs in this order: it initialises AppCache,
 * registers the broadcast observer, initialises the SDK, registers the notification observers and
 * the message filter, and then installs the location and online-state providers. Custom
 * notifications are parsed as JSON and switched on notifyType. Friend-request and team-invite
 * system messages become local text messages in the URLConstant.NEW_FRIEND session, some of them
 * followed by a MESSAGE_NEW_FRIEND event on the default EventBus. Broadcasts with notifyType 4
 * become custom messages in the URLConstant.NOTIFY session.
 */
package chat;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.app.MarriageApplication;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.extention.CustomAttachment;
import com.netease.nim.uikit.extention.NotifyAttachment;
import com.netease.nim.uikit.extention.ReceiverAttachment;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.TeamInviteNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;

import im.ImOnlineStateProvider;
import im.SdkInitializer;

import event.EventBusMessage;

import util.AccountHelper;

import cache.AppCache;

public class ImManager {

    /**
     * The JVM builds INSTANCE when this holder class is first initialised, normally through
     * getInstance, and class initialisation makes that thread-safe.
     */
    public static class SingletonHolder {
        public static ImManager INSTANCE = new ImManager();
    }

    private ImManager() {
    }

    public static ImManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(MarriageApplication application) {
        AppCache.init(application);

        registerBroadcastObserver(true);

        SdkInitializer.init();

        observeNotifications(true);

        registerMessageFilter();

        NimUIKit.setLocationProvider(new ImLocationProvider());

        NimUIKit.setOnlineStateContentProvider(new ImOnlineStateProvider());
    }

    private void registerMessageFilter() {

        // 设置消息过滤器
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {

            @Override
            public boolean shouldIgnore(IMMessage msg) {
                // A true result drops the message. Only a mute-member notice whose attachment JSON
                // has data.attach equal to "ordinaryMute" is dropped; all other messages, and mute
                // notices with an empty attachment string, are kept. The chained calls expect a
                // data object to be present.
                String attach = msg.getAttachStr();

                if (msg.getAttachment() instanceof MuteMemberAttachment
                        && !TextUtils.isEmpty(attach)) {// 禁言通知消息
                    return "ordinaryMute".equals(JSON.parseObject(msg.getAttachStr())
                            .getJSONObject("data").getString("attach"));
                }

                return false;
            }
        });
    }


    // 发送已成为好友的提示消息
    private void sendFriendTip(String accId) {
        // Unlike the local inserts below, this message is sent through the message service into
        // the P2P session with accId, with unread count and push enabled.
        IMMessage message = MessageBuilder.createTipMessage(accId, SessionTypeEnum.P2P);
        message.setContent("你与对方已添加为好友");
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = true;
        config.enablePush = true;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    public final Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            // The content must be JSON with a notifyType string. Types 1, 4, 5 and 6 are handled;
            // any other type does nothing, and any exception is swallowed by the empty catch.
            Log.d("NIMInitManager", "customNotificationObserver onEvent: " + customNotification.getContent());
            try {
                JSONObject object = JSON.parseObject(customNotification.getContent());
                String notifyType = object.getString("notifyType");
                if ("1".equals(notifyType)) {// 回执通知
                    String receiveName = object.getString("receiveName");
                    String sendBeanId = object.getString("sendBeanId");
                    String receiveBeanId = object.getString("receiveBeanId");
                    Long teamId = object.getLong("teamId");
                    // Acts only when the current account is the sender. A missing teamId comes
                    // back as null, and the comparison in sendReceiverMessage then throws; the
                    // catch here swallows that.
                    if (AccountHelper.getAccount().equals(sendBeanId)) {
                        sendReceiverMessage(receiveName, sendBeanId, receiveBeanId, teamId, "1");
                    }
                } else if ("4".equals(notifyType)) {
                    String teamName = object.getString("teamName");
                    String teamId = object.getString("teamId");
                    // Looks up the current account's member record in that team. The notice is
                    // written only for the owner or a manager.
                    TeamMember teamMember = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, AccountHelper.getAccount());
                    if (null != teamMember && (TeamMemberType.Owner == teamMember.getType() || TeamMemberType.Manager == teamMember.getType())) {
                        IMMessage message = MessageBuilder.createTextMessage(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P, "有朋友申请邀加入你的群聊-" + teamName);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = true;
                        config.enablePush = true;
                        message.setConfig(config);
                        // Stores the message on this device in the NEW_FRIEND session and does not
                        // send it. Types 5 and 6 do the same.
                        NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NEW_FRIEND);
                    }
                } else if ("5".equals(notifyType)) {
                    String teamName = object.getString("teamName");
                    String receiveName = object.getString("receiveName");
                    IMMessage message = MessageBuilder.createTextMessage(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P, receiveName + " 邀请你加入群聊 " + teamName);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = true;
                    config.enablePush = true;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NEW_FRIEND);
                } else if ("6".equals(notifyType)) {
                    String teamName = object.getString("teamName");
                    // For type 6, teamName alone is the whole message text.
                    IMMessage message = MessageBuilder.createTextMessage(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P, teamName);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = true;
                    config.enablePush = true;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NEW_FRIEND);
                }
            } catch (Exception e) {
            }
        }
    };

    public final Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            if (systemMessage.getType() == SystemMessageType.AddFriend) {
                AddFriendNotify notify = (AddFriendNotify) systemMessage.getAttachObject();
                final AddFriendNotify.Event addEvent = notify.getEvent();

                // Fetches the sender's profile from the server first. All handling is in
                // onSuccess, so a failed or exceptional lookup writes nothing.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(systemMessage.getFromAccount(), new RequestCallback<NimUserInfo>() {
                    @Override
                    public void onSuccess(NimUserInfo param) {
                        IMMessage message = null;
                        // Agree and direct-add events send the friend tip. Only a verify request
                        // builds a local message, and a rejection does nothing.
                        if (addEvent == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                            sendFriendTip(systemMessage.getFromAccount());
                        } else if (addEvent == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                            // If the profile is null, the raw account id takes the place of the
                            // name, and no space is put before the text.
                            String createTipContent = null != param ? param.getName() + " 申请添加你为好友" : systemMessage.getFromAccount() + "申请添加你为好友";
                            message = MessageBuilder.createTextMessage(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P, createTipContent);
                        } else if (addEvent == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {

                        } else if (addEvent == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {
                            sendFriendTip(systemMessage.getFromAccount());
                        }

                        // Only the verify-request branch sets message, so only that branch reaches
                        // the local insert below.
                        if (null != message) {
                            CustomMessageConfig config = new CustomMessageConfig();
                            config.enableUnreadCount = true;
                            config.enablePush = true;
                            message.setConfig(config);
                            NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NEW_FRIEND).setCallback(new RequestCallbackWrapper<Void>() {
                                @Override
                                public void onResult(int code, Void result, Throwable exception) {
                                    // 200 is the success code. The event check repeats the only
                                    // case that can reach this point.
                                    if (200 == code) {
                                        // 通知有新的好友申请
                                        if (addEvent == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                                            EventBus.getDefault().post(new EventBusMessage("MESSAGE_NEW_FRIEND"));
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });

            } else if (systemMessage.getType() == SystemMessageType.TeamInvite) {
                TeamInviteNotify teamInviteNotify = (TeamInviteNotify) systemMessage.getAttachObject();
                Team team = teamInviteNotify.getTeam();
                // The inviter text is read from the extension map under "ext" and cast to String.
                // A null value turns into the text "null" when concatenated.
                Object ext = teamInviteNotify.getExtension().get("ext");
                String content = (String) ext + " 邀请你加入群聊 " + team.getName();
                IMMessage message = MessageBuilder.createTextMessage(URLConstant.NEW_FRIEND, SessionTypeEnum.P2P, content);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableUnreadCount = true;
                config.enablePush = true;
                message.setConfig(config);
                NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NEW_FRIEND).setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (200 == code) {
                            // Posted only after the local insert succeeds, the same event as for a
                            // friend verify request.
                            EventBus.getDefault().post(new EventBusMessage("MESSAGE_NEW_FRIEND"));
                        }
                    }
                });
            }
        }
    };


    /**
     * 将回执消息保存到本地
     */
    private void sendReceiverMessage(String receiverName, String sendUserBeanId, String receiverBeanId,
                                     final Long teamId, final String receiverType) {
        ReceiverAttachment customAttachment = new ReceiverAttachment(receiverName, receiverBeanId, sendUserBeanId, String.valueOf(teamId), receiverType);
        IMMessage message = null;
        // A teamId of 0 gives a P2P receipt to receiverBeanId; any other id addresses the team
        // session named by its decimal string. Example: 12345 gives Team session "12345". The Long
        // is unboxed here, so a null teamId throws.
        if (0 != teamId) {
            message = MessageBuilder.createCustomMessage(String.valueOf(teamId), SessionTypeEnum.Team, customAttachment);
        } else {
            message = MessageBuilder.createCustomMessage(receiverBeanId, SessionTypeEnum.P2P, customAttachment);
        }

        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        message.setConfig(config);
        // 标记为发送成功
        message.setStatus(MsgStatusEnum.success);
        // 消息插入至本地
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * Only notifyType 4 is handled. Content that is not JSON or lacks notifyType is dropped by the
     * empty catch.
     */
    public static void sendBroadcastNotify(BroadcastMessage msg) {
        try {
            JSONObject object = JSON.parseObject(msg.getContent());
            int notifyType = object.getInteger("notifyType");
            if (4 == notifyType) {
                // 解析自定义消息内容
                CustomAttachment attachment = new NotifyAttachment();
                attachment.fromJson(object.getJSONObject("data"));
                // 创建自定义消息并插入本地
                IMMessage message = MessageBuilder.createCustomMessage(URLConstant.NOTIFY, SessionTypeEnum.P2P, attachment);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableUnreadCount = true;
                config.enablePush = true;
                // Roaming and history are turned on only for this notice; the other local notices
                // here set only unread count and push.
                config.enableRoaming = true;
                config.enableHistory = true;
                message.setConfig(config);
                NIMClient.getService(MsgService.class).insertLocalMessage(message, URLConstant.NOTIFY);
            }
        } catch (Exception e) {
        }
    }

    private void observeBroadcast(boolean register) {
        // Every broadcast message is forwarded to sendBroadcastNotify. The register flag comes
        // unchanged from registerBroadcastObserver.
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(message -> sendBroadcastNotify(message), register);
    }

    private void registerBroadcastObserver(boolean register) {
        observeBroadcast(register);
    }

    /**
     * One flag drives both the custom-notification observer and the system-message observer, so
     * they are registered or removed together.
     */
    private void observeNotifications(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);

        // 监听系统通知
        NIMClient.getService(SystemMessageObserver.class)
                .observeReceiveSystemMsg(systemMessageObserver, register);
    }
}
