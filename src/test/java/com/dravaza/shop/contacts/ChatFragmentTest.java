/*
 * Exercises ChatFragment inside MainActivity's contacts tab: the friend list, the team list, the
 * new-friend badge and the title popup. Popup entries are addressed by child position: 0 search, 2
 * create team, 3 scan, 4 account screen. open() must run first, because popup, badge and forResult
 * all read the host and chat fields it sets. Screens started for a result are answered by passing
 * the recorded intent and a reply to receiveResult, instead of running the selector or scanner.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.MainActivity;
import com.dravaza.shop.activity.GlobalSearchActivity;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.fragment.ChatFragment;
import com.dravaza.shop.nim_activity.ContactSearchActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.lxg.scan.activity.CaptureActivity;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garvetro.marriage.api.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;
import event.EventBusMessage;

public class ChatFragmentTest extends ContactsTestBase {

    private MainActivity host;
    private ChatFragment chat;

    /**
     * Order matters: the fragment is looked up only after the tab click that shows it.
     */
    private void open() {
        host = launch(MainActivity.class);
        click(host.findViewById(R.id.main_tab_contacts));
        chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_contacts);
    }

    /**
     * The add button opens the title popup. The click then goes to the popup content's child at
     * position, so positions follow the popup's item order.
     */
    private void popup(int position) {
        click(chat.rootView.findViewById(R.id.add));
        click(((ViewGroup) chat.titlePopup.getContentView()).getChildAt(position));
    }

    /** The screen opened for a result; it leaves the list of started screens too. */
    private ShadowActivity.IntentForResult forResult() {
        // Discarding the plain entry first stops later getNextStartedActivity calls from returning
        // this same start.
        shadowOf(host).getNextStartedActivity();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private TextView badge() {
        // The badge TextView sits in tab 1's custom view, so it stays reachable whichever tab is
        // selected.
        return chat.tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
    }

    private void newFriendNotices(int count) {
        for (int i = 0; i < count; i++) {
            // Each call delivers one P2P message from account "39637916" to me, and the badge
            // counts these messages. idle afterwards lets delivery handling run before the
            // assertions read the badge.
            ImBackend.deliver("39637916", me.beanId, SessionTypeEnum.P2P, "notice", null);
        }
        idle();
    }

    @Test
    public void friendTabListsFriendsAndBadgeCountsNewFriendNotices() {
        server.befriend(me, bob);
        newFriendNotices(3);
        open();
        ListView friends = (ListView) chat.nimViewpager.getChildAt(0);
        // Row 0 is rendered straight from the adapter, without layout, and shows bob's name.
        assertEquals("Bob", text(friends.getAdapter().getView(0, null, friends)));
        friends.performItemClick(null, 0, 0);
        assertEquals(bob.beanId, shadowOf(host).getNextStartedActivity().getStringExtra("account"));
        // The three notices delivered before open() show as "3".
        assertEquals("3", badge().getText().toString());

        // The clear event only hides the badge. After 97 more notices the total is 3 + 97 = 100,
        // which is above 99, so the refresh event shows "99+".
        EventBus.getDefault().post(new EventBusMessage("MESSAGE_CLEAR_NEW_FRIEND"));
        assertEquals(View.GONE, badge().getVisibility());
        newFriendNotices(97);
        EventBus.getDefault().post(new EventBusMessage("MESSAGE_NEW_FRIEND"));
        assertEquals("99+", badge().getText().toString());
    }

    @Test
    public void teamTabListsMyTeamsFirstAndOpensTheTeamChat() {
        ApiServer.Team mine = server.addTeam(me, "我的群", bob);
        server.addTeam(bob, "Bob的群", me);
        open();
        chat.tablayout.getTabAt(1).select();
        RecyclerView teams = chat.rootView.findViewById(R.id.team_list);
        // Teams load asynchronously. laidOut then forces a layout so that getChildAt(0) is the
        // first displayed row.
        waitFor(() -> teams.getAdapter().getItemCount() == 2);
        assertEquals("我的群", textOf(laidOut(teams).getChildAt(0), R.id.name));
        click(teams.getChildAt(0));
        Intent session = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), nameOf(session));
        assertEquals(mine.teamId, session.getStringExtra("account"));
    }

    /** Picks the contacts through the popup's "创建群聊" (position 2) and its selector. */
    private void select(String... accounts) {
        popup(2);
        ShadowActivity.IntentForResult select = forResult();
        assertEquals(ContactSelectActivity.class.getName(), nameOf(select.intent));
        // The selector's answer carries the chosen account ids as a string list under
        // "RESULT_DATA". Calling select() with no accounts sends an empty list.
        shadowOf(host).receiveResult(select.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(Arrays.asList(accounts))));
    }

    @Test
    public void createTeamNeedsAContactThenOpensTheNewTeam() {
        open();
        select();
        // An empty selection only toasts and creates no team.
        assertEquals("至少选择一个联系人", toast());
        select(bob.beanId);
        Intent session = next(host);
        assertEquals(SessionTypeEnum.Team, session.getSerializableExtra("type"));
        // With one contact, createTeam receives bob's beanId as accids, and the host opens a Team
        // session.
        assertEquals(bob.beanId, server.received("im/app/team/createTeam").getString("accids"));
    }

    /** Scans through the popup's "扫 一 扫" (position 3); the scanner answers text. */
    private void scan(String text) {
        popup(3);
        ShadowActivity.IntentForResult scan = forResult();
        assertEquals(CaptureActivity.class.getName(), nameOf(scan.intent));
        // The scanner's answer carries the scanned text under "qr_scan_result".
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", text));
    }

    @Test
    public void scanNeedsTheCameraAndOpensTheUserOrTeamOfTheCode() {
        open();
        // Before the CAMERA permission is granted, the scan entry only yields the
        // missing-permission toast, so no result is fed here.
        popup(3);
        assertEquals("缺少相机权限，无法扫一扫", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // A user code "**user_<beanId>_<searchId>" opens the profile with bob's aesId. A group
        // code "**group_<id>_<inviter>" opens TeamBriefInfoActivity carrying the inviter.
        scan(qr("**user_" + bob.beanId + "_" + bob.searchId));
        Intent profile = next(host);
        assertEquals(UserProfileActivity.class.getName(), nameOf(profile));
        assertEquals(bob.aesId, profile.getStringExtra("aesId"));
        scan(qr("**group_10000001_" + bob.beanId));
        Intent team = next(host);
        assertEquals(TeamBriefInfoActivity.class.getName(), nameOf(team));
        assertEquals(bob.beanId, team.getStringExtra("inviter"));

        // Text not built by qr() gives the not-internal toast. A user code without its searchId
        // part gives the wrong-code toast. "**group_x" raises one more toast. The count of 4 also
        // includes the earlier permission toast.
        scan("https://app/qr");
        assertEquals("非星禾内部二维码", toast());
        scan(qr("**user_" + bob.beanId));
        assertEquals("错误的二维码", toast());
        scan(qr("**group_x"));
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void otherEntriesOpenSearchAndAccountScreens() {
        open();
        // Position 0 starts the contact search and position 4 the account screen. The search bar
        // starts global search limited to friends.
        popup(0);
        assertEquals(ContactSearchActivity.class.getName(), nameOf(shadowOf(host).getNextStartedActivity()));
        popup(4);
        assertEquals(AccountManageActivity.class.getName(), nameOf(shadowOf(host).getNextStartedActivity()));
        click(chat.rootView.findViewById(R.id.search));
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), nameOf(search));
        assertTrue(search.getBooleanExtra("searchFriendOnly", false));
    }

    @Test
    public void teamTabEmptiesWhenItsLastTeamIsDismissedAndFetchesNoMoreOnceClosed() throws InterruptedException {
        ApiServer.Team team = server.addTeam(bob, "Bob的群", me);
        // Built with a controller rather than launch(), so that the test can pause, stop and
        // destroy the host itself later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        host = main.get();
        click(host.findViewById(R.id.main_tab_contacts));
        chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_contacts);
        chat.tablayout.getTabAt(1).select();
        RecyclerView teams = chat.rootView.findViewById(R.id.team_list);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        assertEquals(1, laidOut(teams).getChildCount());
        // Bob dismisses the team through the API as himself, so the list must update with no
        // action in the host.
        as(bob, cb -> HttpClient.removeTeam(Long.parseLong(team.teamId), cb));
        // empty_bg becomes visible once the list is empty. idle then lets the adapter changes
        // settle before the rows are counted.
        waitFor(() -> chat.rootView.findViewById(R.id.empty_bg).getVisibility() == View.VISIBLE);
        idle();
        assertEquals(0, teams.getChildCount());

        // After destroy, a new team for me must not reach the adapter. The sleep between two idles
        // gives any late fetch time to land before asserting zero.
        main.pause().stop().destroy();
        server.addTeam(bob, "新群", me);
        idle();
        Thread.sleep(500);
        idle();
        assertEquals(0, teams.getAdapter().getItemCount());
    }
}
