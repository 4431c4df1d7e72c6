package com.dravaza.shop.messages;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.contacts.ContactsTestBase;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import event.EventBusMessage;

/** What chat.ImManager makes of the IM's notices, and the request channel over IM. */
public class ImNoticesTest extends ContactsTestBase {

    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        posted.add(message.getMessage());
    }

    private List<String> texts(String sessionId, SessionTypeEnum type) {
        List<String> texts = new ArrayList<>();
        for (IMMessage m : ImBackend.messages(me.beanId, sessionId, type)) {
            texts.add(m.getContent() != null ? m.getContent() : m.getAttachStr());
        }
        return texts;
    }

    private void notify(String json) {
        ImBackend.customNotification(bob.beanId, me.beanId, json);
    }

    @Test
    public void teamNoticesAndInvitesGoToTheNewFriendSession() {
        ApiServer.Team mine = server.addTeam(me, "我的群", bob);
        ApiServer.Team his = server.addTeam(bob, "他的群", me);
        EventBus.getDefault().register(this);
        notify("{\"notifyType\":\"4\",\"teamName\":\"我的群\",\"teamId\":\"" + mine.teamId + "\"}");
        notify("{\"notifyType\":\"4\",\"teamName\":\"他的群\",\"teamId\":\"" + his.teamId + "\"}");
        notify("{\"notifyType\":\"5\",\"teamName\":\"他的群\",\"receiveName\":\"Bob\"}");
        notify("{\"notifyType\":\"6\",\"teamName\":\"你已被移出群聊\"}");
        ImBackend.teamInvite(his.teamId, bob.beanId, me.beanId, "Bob");
        idle();
        EventBus.getDefault().unregister(this);
        assertEquals(List.of("有朋友申请邀加入你的群聊-我的群", "Bob 邀请你加入群聊 他的群", "你已被移出群聊",
                "Bob 邀请你加入群聊 他的群"), texts("39637916", SessionTypeEnum.P2P));
        assertEquals(List.of("MESSAGE_NEW_FRIEND"), posted);
    }

    @Test
    public void anAgreedFriendRequestSendsTheFriendTipAndARejectedOneNothing() {
        ImBackend.addFriendNotify(bob.beanId, me.beanId, AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND);
        ImBackend.addFriendNotify(bob.beanId, me.beanId, AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND);
        idle();
        assertEquals(List.of("你与对方已添加为好友"), texts(bob.beanId, SessionTypeEnum.P2P));
    }

    @Test
    public void onlyOrdinaryMuteNoticesAreHidden() {
        ApiServer.Team team = server.addTeam(bob, "群", me);
        ImBackend.muteNotice(team.teamId, bob.beanId, me.beanId, "ordinaryMute");
        ImBackend.muteNotice(team.teamId, bob.beanId, me.beanId, "managerMute");
        List<String> kept = texts(team.teamId, SessionTypeEnum.Team);
        assertEquals(1, kept.size());
        assertEquals("managerMute", JSONObject.parseObject(kept.get(0)).getJSONObject("data").getString("attach"));
    }

    @Test
    public void aRequestOverTheImChannelIsAnsweredFromTheServersState() {
        me.balance = 88.5;
        Object[] reply = new Object[3];
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(new NetEasyInterfaceManager.OnNetEasyResultCompleteListener() {
            @Override
            public void onSuccess(String account, int code, Object data) {
                reply[0] = account;
                reply[1] = code;
                reply[2] = data;
            }

            @Override
            public void onFail(String account, int code, String errorCode, String message) {
                reply[2] = message;
            }
        });
        NetEasyInterfaceManager.getInstance().sendMsg(NetEasyParamUtil.generateWalletInfoParam(
                RuntimeEnvironment.getApplication(), URLConstant.PAY, new JSONObject()));
        waitFor(() -> reply[2] != null);
        assertEquals(URLConstant.PAY, reply[0]);
        assertEquals(16, reply[1]);
        assertEquals(88.5, ((JSONObject) reply[2]).getDoubleValue("balance"), 0);
    }
}
