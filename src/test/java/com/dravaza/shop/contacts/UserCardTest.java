/*
 * Exercises the user profile card reached from a team member list, the blacklist toggle on a
 * friend's card, and the announcement list with its editor. listed polls the R.id.list ListView
 * until its first item equals an expected string, and tapFirst clicks that item and returns the
 * for-result start it caused. edit launches the editor from such a request, types and submits
 * without waiting. Results between separately launched activities are not delivered on their own,
 * so a test hands RESULT_OK back with receiveResult to make the list reload.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddFriendActivity;
import com.dravaza.shop.activity.AddTeamAnnouncementActivity;
import com.dravaza.shop.activity.BlackListActivity;
import com.dravaza.shop.activity.TeamAnnouncementListActivity;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.activity.TeamMemberListActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.URLConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

public class UserCardTest extends ContactsTestBase {

    private static ListView listed(Activity screen, String first) {
        ListView list = screen.findViewById(R.id.list);
        // String.equals is used on the item, so this only matches when the adapter holds plain
        // Strings with exactly that text.
        waitFor(() -> list.getCount() > 0 && first.equals(list.getItemAtPosition(0)));
        return list;
    }

    private static ShadowActivity.IntentForResult tapFirst(Activity screen, String content) {
        listed(screen, content).performItemClick(null, 0, 0);
        // Robolectric's queue of started activities is consumed here, so each call returns the
        // next start not yet read.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static AddTeamAnnouncementActivity edit(ShadowActivity.IntentForResult request, String text) {
        // No wait follows the submit; callers wait for the screen to finish or for a toast.
        AddTeamAnnouncementActivity edit = launch(AddTeamAnnouncementActivity.class, request.intent);
        edit.announcement_content.setText(text);
        click(edit.findViewById(R.id.ok));
        return edit;
    }

    @Test
    public void aTeamMemberCardAsksTheRelationAndAddsThatUser() {
        ApiServer.Team team = server.addTeam(me, "T", bob);
        TeamMemberListActivity members = launch(TeamMemberListActivity.class, new Intent().putExtra("teamId", team.teamId));
        // Row 1 is bob, because the owner me is placed in row 0.
        click(laidOut(members.members).getChildAt(1));
        UserProfileActivity card = launch(UserProfileActivity.class, next(members));
        waitFor(() -> ("用户ID：" + bob.searchId).equals(text(card, R.id.userId)));
        click(card, R.id.add_friend);
        AddFriendActivity add = launch(AddFriendActivity.class, next(card));
        click(add.btnSend);
        waitForToast("添加请求已发送，等待对方同意");
        // The friend request identifies the target by aesId rather than beanId.
        assertEquals(bob.aesId, server.received(URLConstant.APPLY_ADD_FRIEND).getString("aesId"));
    }

    @Test
    public void aFriendIsBlacklistedFromTheCardAndTakenOffAgain() {
        server.befriend(me, bob);
        UserProfileActivity card = launch(UserProfileActivity.class, new Intent().putExtra("accid", Long.valueOf(bob.beanId)).putExtra("aesId", ""));
        // For a friend the blacklist button shows only after the profile has loaded, and
        // add_friend stays hidden.
        waitFor(() -> card.findViewById(R.id.black).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.add_friend).getVisibility());
        click(card, R.id.black);
        waitForToast("设置成功");
        waitFor(() -> "移出黑名单".equals(text(card, R.id.black)));
        // A new BlackListActivity must list the user that was just blacklisted, showing the change
        // reached the server.
        listed(launch(BlackListActivity.class), "Bob");

        click(card, R.id.black);
        waitFor(() -> "加入黑名单".equals(text(card, R.id.black)));
        // Toggling a second time removes the entry, leaving me.blacklist empty.
        assertTrue(me.blacklist.isEmpty());
    }

    @Test
    public void theAnnouncementRowListsTheTeamsNoticesAndAnEditReloadsIt() {
        ApiServer.Team team = server.addTeam(me, "T", bob);
        as(me, cb -> HttpClient.addTeamAnnouncement(Long.parseLong(team.teamId), "周五聚会", cb));
        TeamBriefInfoActivity brief = launch(TeamBriefInfoActivity.class, new Intent().putExtra("teamId", Long.parseLong(team.teamId)));
        click(brief, R.id.team_announcement);
        TeamAnnouncementListActivity notices = launch(TeamAnnouncementListActivity.class, next(brief));
        click(notices, R.id.tv_right);
        // Reading the start from the right title button also takes it off the queue, so tapFirst
        // then gets the edit request instead.
        assertTrue(shadowOf(notices).getNextStartedActivityForResult().intent.getBooleanExtra("isAdd", false));
        ShadowActivity.IntentForResult request = tapFirst(notices, "周五聚会");
        AddTeamAnnouncementActivity edit = edit(request, "周六聚会");
        waitFor(edit::isFinishing);
        // RESULT_OK is passed back by hand so the list reloads and shows the edited text.
        shadowOf(notices).receiveResult(request.intent, Activity.RESULT_OK, null);
        listed(notices, "周六聚会");
    }

    @Test
    public void aPlainMemberCannotEditTheOwnersAnnouncement() {
        ApiServer.Team team = server.addTeam(bob, "T", me);
        as(bob, cb -> HttpClient.addTeamAnnouncement(Long.parseLong(team.teamId), "周五聚会", cb));
        TeamAnnouncementListActivity notices = launch(TeamAnnouncementListActivity.class, new Intent().putExtra("teamId", Long.parseLong(team.teamId)));
        // A plain member can open the owner's announcement in the editor, but the submit is
        // refused and the editor stays open.
        AddTeamAnnouncementActivity edit = edit(tapFirst(notices, "周五聚会"), "周六聚会");
        waitForToast("只有群主和管理员可以发布公告");
        assertFalse(edit.isFinishing());
    }
}
