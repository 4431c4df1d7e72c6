/*
 * Tests for the session list in the messages tab. They cover the new-friend notice row and tab
 * badge, what tapping each kind of session does, the roll notice, the connection status bar,
 * search, and the scan item with its results. Events are injected through the fake server and
 * ImBackend. The tests then check rows, the fragment's fields, and the next intent started from
 * `main`.
 */
package com.dravaza.shop.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dravaza.shop.R;
import com.garvetro.marriage.api.HttpClient;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

public class SessionListTest extends MessagesTestBase {

    @Test
    public void aFriendRequestReachesTheNewFriendNoticeAndTheBadge() {
        openMessagesTab();
        // The friend request is sent as `bob`, so the request reaches `me`. The notice row shows
        // it with an unread count of 1, and the messages tab label shows the same count.
        as(bob, cb -> HttpClient.addFriend(me.aesId, "", "", cb));
        ViewGroup notice = row("39637916");
        assertEquals("Bob 申请添加你为好友", line(notice, 1));
        assertEquals("1", line(notice, 2));
        assertEquals("消息(1)", text(main, R.id.main_tab_messages));
        click(notice);
        assertEquals("com.dravaza.shop.activity.NewFriendActivity", nameOf(next(main)));
    }

    @Test
    public void aTapOpensTheChatTheContactAllows() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        server.befriend(me, bob);
        ApiServer.Team team = server.addTeam(bob, "周末群", me);
        ApiServer.Team banned = server.addTeam(bob, "封禁群", me);
        // A team ext value with `teamStatus` 2 is what makes a tap on this team show the banned
        // toast instead of opening the chat.
        ImBackend.setTeamExtServer(banned.teamId, "{\"teamStatus\":2}");
        openMessagesTab();
        ImBackend.deliver(bob.beanId, me.beanId, SessionTypeEnum.P2P, "你好", null);
        ImBackend.deliver(carol.beanId, me.beanId, SessionTypeEnum.P2P, "在吗", null);
        ImBackend.deliver(bob.beanId, team.teamId, SessionTypeEnum.Team, "周末见", null);
        ImBackend.deliver(bob.beanId, banned.teamId, SessionTypeEnum.Team, "广告", null);

        click(row("Bob"));
        // A friend's chat is opened by account alone. A team chat also carries the Team session
        // type.
        assertEquals(bob.beanId, next(main).getStringExtra("account"));
        click(row("周末群"));
        Intent chat = next(main);
        assertEquals(team.teamId, chat.getStringExtra("account"));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("type"));
        click(row("封禁群"));
        waitForToast("该群已被封禁");
        // The second user is not a friend, so the tap shows a dialog and starts no activity.
        click(row("Carol"));
        Dialog dialog = dialog();
        assertEquals("【非好友】无法发送消息", text(dialog.findViewById(R.id.content)));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theRollNoticeStatusBarAndSearchFollowTheirSources() {
        server.rollNotice = "欢迎使用";
        openMessagesTab();
        waitFor(() -> tab.rollNoticeLayout.getVisibility() == View.VISIBLE);
        assertEquals("欢迎使用", tab.rollNoticeView.getText().toString());
        // The status bar is shown with the net-broken text while the connection is broken, and
        // hidden again once logged in.
        ImBackend.changeStatus(StatusCode.NET_BROKEN);
        idle();
        assertEquals(View.VISIBLE, tab.statusView.getVisibility());
        assertEquals(main.getString(R.string.net_broken), tab.statusText.getText().toString());
        ImBackend.changeStatus(StatusCode.LOGINED);
        idle();
        assertEquals(View.GONE, tab.statusView.getVisibility());
        click(tab.rootView.findViewById(R.id.tv_search));
        assertEquals("com.dravaza.shop.activity.GlobalSearchActivity", nameOf(next(main)));
    }

    @Test
    public void theScanItemOpensTheScannerAndItsResultTheProfileOrTeam() {
        // Camera permission is granted first, so the scan item opens the capture screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openMessagesTab();
        click(tab.rootView.findViewById(R.id.add));
        assertTrue(tab.titlePopup.isShowing());
        // The popup item at index 2 is the scan item.
        click(((ViewGroup) tab.titlePopup.getContentView()).getChildAt(2));
        assertEquals("com.lxg.scan.activity.CaptureActivity", nameOf(next(main)));

        // Results are fed straight to the fragment with request code 11002. A user payload opens a
        // profile with `accid` as a Long and the user's `aesId`.
        tab.onActivityResult(11002, Activity.RESULT_OK, scan("**user_" + bob.beanId + "_" + bob.searchId));
        Intent profile = next(main);
        assertEquals(Long.valueOf(bob.beanId), profile.getSerializableExtra("accid"));
        assertEquals(bob.aesId, profile.getStringExtra("aesId"));
        tab.onActivityResult(11002, Activity.RESULT_OK, scan("**group_" + 10000001 + "_" + bob.beanId));
        Intent team = next(main);
        // A group payload opens the team with its id as a Long and the inviter's bean id as a
        // String.
        assertEquals(10000001L, team.getSerializableExtra("teamId"));
        assertEquals(bob.beanId, team.getStringExtra("inviter"));
        // A raw URL is passed without `qr(...)`. It is not a user or group payload, so it is
        // refused with a toast.
        tab.onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "https://example.com/app"));
        waitForToast("非坤米内部二维码");
    }

    /**
     * Puts `qr(code)` under `qr_scan_result`, the extra key the fragment reads from the scan
     * result.
     */
    private static Intent scan(String code) {
        return new Intent().putExtra("qr_scan_result", qr(code));
    }
}
