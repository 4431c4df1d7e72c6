/*
 * Custom chat messages: broadcast notices, bills, red-packet claim receipts and merged forwards.
 * Each test injects messages or notifications through ImBackend, then opens the session from the
 * messages tab via `chatOf`. It checks the views drawn for each message and the screen a click on
 * them opens. Items are found by their position among the RecyclerView's attached children.
 */
package com.dravaza.shop.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.BroadcastMsgDetailActivity;
import com.dravaza.shop.activity.WatchMultiRetweetActivity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import apiserver.ApiServer;

/** Custom messages in the chat screen, drawn by the view holders registered for their attachments. */
public class ChatMessagesTest extends MessagesTestBase {

    private static View item(Activity chat, int index) {
        // The list is found by its place in the layout: the first child of the first child of the
        // content view. `laidOut` runs layout first so that its children exist.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return laidOut(list).getChildAt(index);
    }

    private MessageActivity chatOf(String name) {
        // Needs `openMessagesTab` first. Opening the chat launches MessageActivity with the intent
        // the row click started from `main`.
        click(row(name));
        return launch(MessageActivity.class, next(main));
    }

    @Test
    public void aBroadcastBecomesANoticeThatOpensItsDetail() {
        openMessagesTab();
        server.broadcast("系统升级", "今晚十点升级");
        // The session row's digest gets the notice prefix, and the notice view shows the title and
        // the body separately.
        assertEquals("[系统通知] 系统升级", line(row("2576959"), 1));
        MessageActivity chat = chatOf("2576959");
        View notice = item(chat, 0);
        assertEquals("系统升级", textOf(notice, R.id.title));
        assertEquals("今晚十点升级", textOf(notice, R.id.content));
        click(notice);
        BroadcastMsgDetailActivity detail = launch(BroadcastMsgDetailActivity.class, next(chat));
        waitFor(() -> "今晚十点升级".equals(textOf(detail.getWindow().getDecorView(), R.id.content)));
        assertEquals("系统升级", textOf(detail.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void billsShowTheirAmountAndARechargeOpensItsDetail() {
        openMessagesTab();
        ImBackend.deliver("70813473", me.beanId, SessionTypeEnum.P2P, null,
                "{\"type\":3,\"data\":{\"title\":\"余额变动\",\"amount\":\"5.00\",\"billType\":12,\"remark\":\"红包退回\"}}");
        ImBackend.deliver("70813473", me.beanId, SessionTypeEnum.P2P, null,
                "{\"type\":3,\"data\":{\"title\":\"充值成功\",\"amount\":\"12.50\",\"billType\":1,\"remark\":\"充值\",\"orderId\":\"D1\"}}");
        // The digest shows the remark of the latest bill, the second one delivered.
        assertEquals("充值", line(row("70813473"), 1));
        MessageActivity chat = chatOf("70813473");
        assertEquals("红包退回", textOf(item(chat, 0), R.id.status));
        // The first bill has no `orderId`. It shows its remark as status, and its detail row is
        // hidden.
        assertEquals(View.GONE, item(chat, 0).findViewById(R.id.detail_info).getVisibility());
        assertEquals("¥ 12.50", textOf(item(chat, 1), R.id.count));
        assertEquals(View.GONE, item(chat, 1).findViewById(R.id.status).getVisibility());
        // Only the second bill, which carries `orderId` "D1", is clicked. It opens the recharge
        // detail with that order id.
        click(item(chat, 1));
        Intent detail = next(chat);
        assertEquals("com.dravaza.shop.activity.RechargeDetailActivity", nameOf(detail));
        assertEquals("D1", detail.getStringExtra("orderId"));
    }

    @Test
    public void aClaimReceiptShowsWhoClaimedAndOpensTheirProfileForTheOwner() {
        ApiServer.Team team = server.addTeam(me, "红包群", bob);
        openMessagesTab();
        // `teamId` is sent as a JSON number, yet the profile intent below carries it as a String
        // and `accid` as a Long.
        ImBackend.customNotification(bob.beanId, me.beanId, "{\"notifyType\":\"1\",\"receiveName\":\"Bob\",\"sendBeanId\":\""
                + me.beanId + "\",\"receiveBeanId\":\"" + bob.beanId + "\",\"teamId\":" + team.teamId + "}");
        assertEquals("Bob 领取了你的红包", line(row("红包群"), 1));
        MessageActivity chat = chatOf("红包群");
        assertEquals("Bob", textOf(item(chat, 0), R.id.receiver_name));
        assertEquals(" 领取了你的红包", textOf(item(chat, 0), R.id.receiver_type));
        click(item(chat, 0));
        Intent profile = next(chat);
        assertEquals(Long.valueOf(bob.beanId), profile.getSerializableExtra("accid"));
        assertEquals(team.teamId, profile.getStringExtra("teamId"));
    }

    @Test
    public void aMergedForwardOpensItsMessagesWithTheirSendersAndDays() {
        server.befriend(me, bob);
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        ImBackend.deliver(bob.beanId, carol.beanId, SessionTypeEnum.P2P, "第一条", null);
        IMMessage first = ImBackend.messages(carol.beanId, bob.beanId, SessionTypeEnum.P2P).get(0);
        // The picture is stamped 86,400,000 ms, one full day, after the first message. This makes
        // the forwarded list show a date above it.
        IMMessage picture = new ImBackend.Message(bob.beanId, SessionTypeEnum.P2P, MsgTypeEnum.image, null,
                new ImageAttachment("file:///tmp/a.png"), first.getTime() + 86_400_000L);
        NIMClient.getService(MsgService.class).sendMessage(picture, false);
        // The type 6 message lists both message uuids in order. The forward view shows only its
        // title and summary.
        ImBackend.deliver(bob.beanId, me.beanId, SessionTypeEnum.P2P, null, "{\"type\":6,\"data\":{\"title\":\"聊天记录\","
                + "\"summary\":\"Bob：第一条\",\"uuids\":[\"" + first.getUuid() + "\",\"" + picture.getUuid() + "\"]}}");
        openMessagesTab();
        MessageActivity chat = chatOf("Bob");
        // The forward is checked as the second item in the chat.
        View forward = item(chat, 1);
        assertEquals("聊天记录", textOf(forward, R.id.title));
        assertEquals("Bob：第一条", textOf(forward, R.id.content));
        click(forward);
        WatchMultiRetweetActivity host = launch(WatchMultiRetweetActivity.class, next(chat));
        RecyclerView list = laidOut(host.findViewById(R.id.list));
        View text = list.getChildAt(0), image = list.getChildAt(1);
        assertEquals("Bob", textOf(text, R.id.tv_session_name));
        assertEquals("第一条", textOf(text, R.id.message_text));
        assertEquals(View.VISIBLE, image.findViewById(R.id.tv_date).getVisibility());
        // The image item shows its date row and hides its details row, and a click on it opens the
        // picture viewer.
        assertEquals(View.GONE, image.findViewById(R.id.tv_details).getVisibility());
        click(image);
        assertEquals("com.netease.nim.uikit.business.session.activity.WatchMultiRetweetPictureActivity", nameOf(next(host)));
    }
}
