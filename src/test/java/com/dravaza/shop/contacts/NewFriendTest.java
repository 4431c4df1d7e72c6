/*
 * Checks NewFriendActivity, which lists friend requests and team invites as entries with agree and
 * refuse buttons and a result text. Each test first creates the requests as other users through
 * as(), then launches the screen. Entries are read from the container in the first laid-out row.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.NewFriendActivity;
import com.garvetro.marriage.api.HttpClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;

import apiserver.ApiServer;

public class NewFriendTest extends ContactsTestBase {

    private NewFriendActivity screen;

    /**
     * Every entry is a child of one container inside the list's first row, so index selects the
     * entry. The wait for a non-empty adapter comes first because the list loads asynchronously.
     * Each call looks the views up again, so it sees entries rebuilt after a change.
     */
    private View entry(int index) {
        RecyclerView list = screen.findViewById(R.id.new_friends);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return ((ViewGroup) laidOut(list).getChildAt(0).findViewById(R.id.container)).getChildAt(index);
    }

    @Test
    public void acceptingAFriendRequestMakesFriendsAndTheAvatarOpensTheChat() {
        // Bob sends me a request with the reason "我是Bob", which the entry shows as its message.
        as(bob, cb -> HttpClient.addFriend(me.aesId, "", "我是Bob", cb));
        screen = launch(NewFriendActivity.class);
        View entry = entry(0);
        assertEquals("Bob 申请添加你为好友", textOf(entry, R.id.user_name));
        assertEquals("我是Bob", textOf(entry, R.id.msg));
        click(entry.findViewById(R.id.btn_agree));
        // Agreeing adds bob to me.friends on the server. The entry is then fetched again to see
        // its updated result text.
        waitFor(() -> me.friends.contains(bob.beanId));
        waitFor(() -> "已同意".equals(textOf(entry(0), R.id.result_text)));
        click(entry(0).findViewById(R.id.avatar));
        Intent chat = next(screen);
        assertEquals(bob.beanId, chat.getStringExtra("account"));
    }

    @Test
    public void refusingAndMyOwnRequestShowTheirStatus() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        // Entry 0 is my own request to carol, shown as waiting with its operation layout hidden.
        // Bob's request to me is entry 1.
        as(bob, cb -> HttpClient.addFriend(me.aesId, "", "", cb));
        as(me, cb -> HttpClient.addFriend(carol.aesId, "", "", cb));
        screen = launch(NewFriendActivity.class);
        waitFor(() -> "正在等待对方处理".equals(textOf(entry(0), R.id.result_text)));
        assertEquals("你申请添加 Carol 为好友", textOf(entry(0), R.id.user_name));
        assertEquals(View.GONE, entry(0).findViewById(R.id.layout_op).getVisibility());
        click(entry(1).findViewById(R.id.btn_refuse));
        waitFor(() -> "已拒绝".equals(textOf(entry(1), R.id.result_text)));
        // Refusing leaves bob out of me.friends.
        assertTrue(!me.friends.contains(bob.beanId));
    }

    @Test
    public void acceptingATeamInviteJoinsOrWaitsForApproval() {
        // joinTeamCheck on me and inviteSwitch on the checked team decide the outcome. Agreeing to
        // the checked team's invite only toasts that the join request awaits review. The open
        // team's invite joins me at once and opens its Team chat.
        me.joinTeamCheck = true;
        ApiServer.Team open = server.addTeam(bob, "开放群");
        ApiServer.Team checked = server.addTeam(bob, "审核群");
        checked.inviteSwitch = true;
        // me is recorded as a leaver of each team under L1 and L2, and leaveAnewinvite uses those
        // ids when bob invites me back.
        open.leavers.put("L1", me.beanId);
        checked.leavers.put("L2", me.beanId);
        as(bob, cb -> HttpClient.leaveAnewinvite("L1", cb));
        as(bob, cb -> HttpClient.leaveAnewinvite("L2", cb));
        screen = launch(NewFriendActivity.class);
        assertEquals("邀请你加入群聊 审核群", textOf(entry(0), R.id.msg));
        click(entry(0).findViewById(R.id.btn_agree));
        waitForToast("入群请求已发送，等待群主或管理员审核");
        click(entry(1).findViewById(R.id.btn_agree));
        Intent chat = next(screen);
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("type"));
        assertEquals(open.teamId, chat.getStringExtra("account"));
        assertTrue(open.members.contains(me.beanId));
    }
}
