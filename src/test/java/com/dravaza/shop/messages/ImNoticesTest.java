/*
 * Tests for how incoming IM notices become local messages and EventBus events. Custom
 * notifications, friend-request events, broadcasts and mute notices are injected through
 * ImBackend. The messages stored for `me` are then read back with `texts`, and the events with
 * `posted`. This test object itself subscribes to EventBus, but only within the test that
 * registers it.
 */
package com.dravaza.shop.messages;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.contacts.ContactsTestBase;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import event.EventBusMessage;

/** What chat.ImManager makes of the IM's notices, and the request channel over IM. */
public class ImNoticesTest extends ContactsTestBase {

    /**
     * Collects the message string of every EventBusMessage posted while this object is registered.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        posted.add(message.getMessage());
    }

    private List<String> texts(String sessionId, SessionTypeEnum type) {
        List<String> texts = new ArrayList<>();
        for (IMMessage m : ImBackend.messages(me.beanId, sessionId, type)) {
            // A message with no text content is recorded by its attachment string instead, so
            // custom and tip messages can be compared as strings.
            texts.add(m.getContent() != null ? m.getContent() : m.getAttachStr());
        }
        return texts;
    }

    /**
     * Every custom notification in these tests goes from `bob` to `me`.
     */
    private void notify(String json) {
        ImBackend.customNotification(bob.beanId, me.beanId, json);
    }

    @Test
    public void teamNoticesAndInvitesGoToTheNewFriendSession() {
        ApiServer.Team mine = server.addTeam(me, "我的群", bob);
        ApiServer.Team his = server.addTeam(bob, "他的群", me);
        // Registered only around the injections and unregistered before the assertions, so
        // `posted` holds only events from this test.
        EventBus.getDefault().register(this);
        notify("{\"notifyType\":\"4\",\"teamName\":\"我的群\",\"teamId\":\"" + mine.teamId + "\"}");
        notify("{\"notifyType\":\"4\",\"teamName\":\"他的群\",\"teamId\":\"" + his.teamId + "\"}");
        notify("{\"notifyType\":\"5\",\"teamName\":\"他的群\",\"receiveName\":\"Bob\"}");
        notify("{\"notifyType\":\"6\",\"teamName\":\"你已被移出群聊\"}");
        ImBackend.teamInvite(his.teamId, bob.beanId, me.beanId, "Bob");
        idle();
        EventBus.getDefault().unregister(this);
        // Five inputs yield four messages. The type 4 notice for the team `bob` owns leaves none,
        // and the type 5 notice and the real invite produce the same text.
        assertEquals(List.of("有朋友申请邀加入你的群聊-我的群", "Bob 邀请你加入群聊 他的群", "你已被移出群聊",
                "Bob 邀请你加入群聊 他的群"), texts("39637916", SessionTypeEnum.P2P));
        // One MESSAGE_NEW_FRIEND event is posted for all of these inputs.
        assertEquals(List.of("MESSAGE_NEW_FRIEND"), posted);
    }

    @Test
    public void anAgreedFriendRequestSendsTheFriendTipAndARejectedOneNothing() {
        // The rejection comes first and must add nothing. Only the agreement adds the friend tip
        // to the session with `bob`.
        ImBackend.addFriendNotify(bob.beanId, me.beanId, AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND);
        ImBackend.addFriendNotify(bob.beanId, me.beanId, AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND);
        idle();
        assertEquals(List.of("你与对方已添加为好友"), texts(bob.beanId, SessionTypeEnum.P2P));
    }

    @Test
    public void aBroadcastThatIsNotANoticeIsDropped() {
        // Neither plain text nor JSON with only a title becomes a notice.
        ImBackend.broadcast("今晚十点系统升级");
        ImBackend.broadcast("{\"title\":\"系统升级\"}");
        idle();
        assertEquals(List.of(), texts("2576959", SessionTypeEnum.P2P));
    }

    @Test
    public void onlyOrdinaryMuteNoticesAreHidden() {
        ApiServer.Team team = server.addTeam(bob, "群", me);
        ImBackend.muteNotice(team.teamId, bob.beanId, me.beanId, "ordinaryMute");
        ImBackend.muteNotice(team.teamId, bob.beanId, me.beanId, "managerMute");
        // Read without waiting, so the hiding happens by the time each notice is stored.
        List<String> kept = texts(team.teamId, SessionTypeEnum.Team);
        assertEquals(1, kept.size());
        // The kept notice's JSON must name `managerMute` in `data.attach`.
        assertEquals("managerMute", JSONObject.parseObject(kept.get(0)).getJSONObject("data").getString("attach"));
    }
}
