/*
 * Covers the team member list, the add-manager and leaver dialogs of the management screen, the
 * team card for strangers and members, and the announcement editor in its add and edit modes.
 * dialogList waits for the current dialog and lays out its RecyclerView, so its rows exist as
 * children. Server effects are checked through server.received, which returns the last body sent
 * to a URL, and through fields of the seeded team.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AddSuggestActivity;
import com.dravaza.shop.activity.AddTeamAnnouncementActivity;
import com.dravaza.shop.activity.RedBeanDelayListActivity;
import com.dravaza.shop.activity.TeamAnnouncementListActivity;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.activity.TeamManageActivity;
import com.dravaza.shop.activity.TeamMemberListActivity;
import com.dravaza.shop.activity.FeedbackActivity;
import com.dravaza.shop.activity.UserQrCodeActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class TeamScreensTest extends ContactsTestBase {

    private static RecyclerView dialogList() {
        waitFor(() -> dialog() != null && dialog().isShowing());
        // laidOut is needed because a RecyclerView has no child views until it is measured and
        // laid out, and the tests read rows through getChildAt.
        return laidOut(dialog().findViewById(R.id.list));
    }

    @Test
    public void memberListPutsTheOwnerFirstAndFiltersByName() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        ApiServer.Team team = server.addTeam(bob, "T", me, carol);
        as(bob, cb -> HttpClient.addManager(Long.parseLong(team.teamId), carol.beanId, cb));
        TeamMemberListActivity members = launch(TeamMemberListActivity.class, new Intent().putExtra("teamId", team.teamId));
        RecyclerView grid = laidOut(members.members);
        // The title count of 3 includes the owner.
        assertEquals("群成员(3)", textOf(members.title_bar, R.id.tv_title));
        assertEquals("Bob", textOf(grid.getChildAt(0), R.id.name));
        assertEquals("群主", textOf(grid.getChildAt(0), R.id.role));
        // carol, as a manager, sorts into the second row ahead of the plain member me, even though
        // she was added to the team last.
        assertEquals("管理员", textOf(grid.getChildAt(1), R.id.role));

        // The filter runs as the text changes, with no submit step; "car" leaves one displayed
        // member.
        members.search.setText("car");
        assertEquals(1, members.displayedMembers.size());
        // The delete button clears the filter and brings back all three members.
        click(members.delete);
        assertEquals(3, members.displayedMembers.size());
        // The grid is laid out again because filtering rebuilt its rows.
        click(laidOut(grid).getChildAt(2));
        Intent profile = next(members);
        assertEquals(UserProfileActivity.class.getName(), nameOf(profile));
        // The member list passes teamId on to the profile as a String, the same form it was
        // launched with.
        assertEquals(team.teamId, profile.getStringExtra("teamId"));
    }

    @Test
    public void managementAddsManagersAndReinvitesLeavers() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        ApiServer.Team team = server.addTeam(me, "T", bob);
        // A leaver is stored under its own id, here "L1", with the user's beanId as the value.
        team.leavers.put("L1", carol.beanId);
        TeamManageActivity manage = launch(TeamManageActivity.class, new Intent().putExtra("teamId", team.teamId));
        click(manage.add_manager);
        RecyclerView list = dialogList();
        // Only bob is offered, because the owner cannot be made a manager.
        assertEquals("Bob", textOf(list.getChildAt(0), R.id.name));
        click(list.getChildAt(0).findViewById(R.id.action));
        waitForToast("添加成功");
        assertTrue(team.managers.contains(bob.beanId));
        // Once the add succeeds, the added user's row is removed from the dialog's adapter,
        // leaving it empty.
        assertEquals(0, list.getAdapter().getItemCount());

        dialog().dismiss();
        click(manage.team_leaver_list);
        View leaver = dialogList().getChildAt(0).findViewById(R.id.action);
        // Each leaver row carries a reinvite action, and using it puts carol back into
        // team.members.
        assertEquals("重新邀请", text(leaver));
        click(leaver);
        waitForToast("邀请成功");
        assertTrue(team.members.contains(carol.beanId));

        click(manage.red_bean_delay_list);
        Intent delay = next(manage);
        assertEquals(RedBeanDelayListActivity.class.getName(), nameOf(delay));
        // The delay list receives teamId as a long, while this screen itself was launched with a
        // String.
        assertEquals(Long.parseLong(team.teamId), delay.getLongExtra("teamId", 0));
        click(manage.findViewById(R.id.team_manager_list));
        assertEquals(TeamMemberListActivity.class.getName(), nameOf(next(manage)));
    }

    @Test
    public void aStrangerJoinsThroughTheScannedInviteAndAMemberSeesTheTeamScreens() {
        ApiServer.Team team = server.addTeam(bob, "Bob的群");
        Intent start = new Intent().putExtra("teamId", Long.parseLong(team.teamId)).putExtra("inviter", bob.beanId).putExtra("source", 3);
        TeamBriefInfoActivity brief = launch(TeamBriefInfoActivity.class, start);
        waitFor(() -> "Bob的群".equals(textOf(brief.findViewById(android.R.id.content), R.id.name)));
        // A non-member's card hides the member rows and offers only the join button.
        assertEquals(View.GONE, brief.findViewById(R.id.team_member_actions).getVisibility());
        click(brief.findViewById(R.id.team_join));
        // The team needs no approval here, so joining adds me at once and opens the team chat.
        Intent chat = next(brief);
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("type"));
        assertTrue(team.members.contains(me.beanId));
        // The inviter extra from the scanned invite is sent as the beanId field of the join
        // request.
        assertEquals(bob.beanId, server.received(URLConstant.APPLY_TEAM_MEMBER).getString("beanId"));

        // Launched again with the same intent, the card now sees me as a member: join is hidden
        // and every member row opens its screen.
        TeamBriefInfoActivity member = launch(TeamBriefInfoActivity.class, start);
        assertEquals(View.GONE, member.findViewById(R.id.team_join).getVisibility());
        int[] rows = {R.id.team_members, R.id.team_announcement, R.id.team_suggest, R.id.team_manage, R.id.team_qrcode, R.id.team_report};
        Class<?>[] screens = {TeamMemberListActivity.class, TeamAnnouncementListActivity.class, AddSuggestActivity.class, TeamManageActivity.class, UserQrCodeActivity.class, FeedbackActivity.class};
        // rows and screens are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            click(member.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nameOf(next(member)));
        }
    }

    @Test
    public void announcementIsCheckedThenPublished() {
        ApiServer.Team team = server.addTeam(me, "T", bob);
        Intent add = new Intent().putExtra("teamId", Long.parseLong(team.teamId)).putExtra("isAdd", true);
        AddTeamAnnouncementActivity screen = launch(AddTeamAnnouncementActivity.class, add);
        click(screen.findViewById(R.id.ok));
        // An empty announcement is rejected locally, so the toast can be read at once without
        // waiting.
        assertEquals("公告内容不可为空", toast());
        screen.announcement_content.setText("x".repeat(201));
        // The counter shows the current length over the 200 limit; at 201 characters it turns red,
        // but submitting is still possible and is refused with a toast.
        assertEquals("201/200", screen.announcement_count.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.color_red), screen.announcement_count.getCurrentTextColor());
        click(screen.findViewById(R.id.ok));
        assertEquals("公告内容太长", toast());
        screen.announcement_content.setText("周五聚会");
        click(screen.findViewById(R.id.ok));
        waitFor(screen::isFinishing);
        assertEquals("公告发布成功", toast());
        // Only a successful publish finishes the screen with RESULT_OK and sends the content to
        // ADD_TEAM_ANNOUNCEMENT.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("周五聚会", server.received(URLConstant.ADD_TEAM_ANNOUNCEMENT).getString("content"));
    }

    @Test
    public void editingPrefillsTheTextAndShowsTheServerRefusal() {
        Intent edit = new Intent().putExtra("id", "N1").putExtra("content", "旧公告").putExtra("isAdd", false);
        AddTeamAnnouncementActivity screen = launch(AddTeamAnnouncementActivity.class, edit);
        assertEquals("修改群公告", textOf(screen.titleBar, R.id.tv_title));
        // In edit mode the counter is computed from the prefilled text, three characters, so it
        // reads "3/200" before any typing.
        assertEquals("3/200", screen.announcement_count.getText().toString());
        click(screen.findViewById(R.id.ok));
        // Edits go to UPDATE_TEAM_ANNOUNCEMENT with the announcement id; the server's refusal is
        // shown as a toast and the screen stays open.
        waitForToast("只有群主和管理员可以发布公告");
        assertFalse(screen.isFinishing());
        assertEquals("N1", server.received(URLConstant.UPDATE_TEAM_ANNOUNCEMENT).getString("id"));
    }

    @Test
    public void addTappedTwiceBeforeTheAnswerRemovesOnlyItsRow() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        ApiServer.Team team = server.addTeam(me, "T", bob, carol);
        TeamManageActivity manage = launch(TeamManageActivity.class, new Intent().putExtra("teamId", team.teamId));
        click(manage.add_manager);
        RecyclerView list = dialogList();
        View add = list.getChildAt(0).findViewById(R.id.action);
        // Both clicks land before any response is handled, because performClick does not idle in
        // between, so two add requests for bob are sent.
        add.performClick();
        add.performClick();
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // Each answer shows its own toast, so exactly two appear and the last one is the success
        // text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("添加成功", toast());
        // Only one row goes despite two successes: the removal is tied to bob's item, since
        // removing position 0 twice would have taken carol's row too.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carol", textOf(laidOut(list).getChildAt(0), R.id.name));
    }
}
