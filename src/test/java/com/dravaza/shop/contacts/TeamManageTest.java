/*
 * Drives the team management screen and the team card against the test API server and ImBackend,
 * checking both what the screen shows and what the server records. Each test seeds users and a
 * team through server, opens the screen with open, then taps views and answers dialogs with pick
 * and confirm. Both helpers run idle, so handlers have run before the next assertion. Assertions
 * read server fields such as team.owner, team.settings or team.members directly, so any field
 * changed by an asynchronous request is first polled with waitFor.
 */
package com.dravaza.shop.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.TeamBriefInfoActivity;
import com.dravaza.shop.activity.TeamManageActivity;
import com.dravaza.shop.view.SettingItem;
import com.garvetro.marriage.api.HttpClient;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.junit.Test;

import apiserver.ApiServer;

public class TeamManageTest extends ContactsTestBase {

    /** The screen of team, once the team's state has arrived. */
    private static TeamManageActivity open(ApiServer.Team team) {
        TeamManageActivity manage = launch(TeamManageActivity.class, new Intent().putExtra("teamId", team.teamId));
        // A null adapter means the manager grid has not been filled yet, and callers index into it
        // right away, so returning earlier would fail.
        waitFor(() -> manage.team_manager_container.getAdapter() != null);
        return manage;
    }

    /**
     * The value shown on the right of a SettingItem is taken as its second child, so this depends
     * on the row's child order; after one delivered message, team_contribute reads "1".
     */
    private static String right(SettingItem row) {
        return text(row.getChildAt(1));
    }

    /** Taps item i of the list dialog once it shows, and answers its text. */
    private static String pick(int i) {
        waitFor(() -> dialog() != null && dialog().isShowing());
        ListView list = ((AlertDialog) dialog()).getListView();
        // The item's text is read before the click, while the dialog and its adapter are still
        // showing.
        String item = list.getAdapter().getItem(i).toString();
        list.performItemClick(null, i, i);
        // Runs the main looper so the click handler, and any activity start or request it fires,
        // are processed before the text is returned.
        idle();
        return item;
    }

    /**
     * Presses the positive button of whichever dialog is current; the cast fails if that dialog is
     * not an androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void ownerSeesManagersAndContributionsThenTransfersTheTeam() {
        ApiServer.User carol = server.addUser("13800000003", "abc123", "Carol");
        ApiServer.Team team = server.addTeam(me, "T", bob, carol);
        as(me, cb -> HttpClient.addManager(Long.parseLong(team.teamId), bob.beanId, cb));
        // This one message from carol is what makes the contribution row read "1" and the rank
        // entry read "Carol  1" (name, two spaces, count).
        ImBackend.deliver(carol.beanId, team.teamId, SessionTypeEnum.Team, "你好", null);
        TeamManageActivity manage = open(team);
        GridView managers = manage.team_manager_container;
        assertEquals("Bob", textOf(managers.getAdapter().getView(0, null, managers), R.id.name));
        assertEquals("1", right(manage.team_contribute));
        click(manage.findViewById(R.id.team_rank));
        assertEquals("Carol  1", pick(0));
        // Tapping a rank entry opens that member's profile, with the id passed as a long "accid"
        // extra.
        assertEquals(Long.parseLong(carol.beanId), next(manage).getLongExtra("accid", 0));

        click(manage.teamTransfer);
        // The second entry of the transfer picker must be bob; picking it starts the transfer with
        // no further confirmation.
        assertEquals("Bob", pick(1));
        // The stand-in sets team.owner before the IM member type: wait for the later one.
        waitFor(() -> TeamMemberType.Owner == NIMClient.getService(TeamService.class).queryTeamMemberBlock(team.teamId, bob.beanId).getType());
        assertEquals(bob.beanId, team.owner);
        click(manage.findViewById(R.id.team_leader));
        // The leader row now opens bob's profile, so the screen follows the new owner and not the
        // one it opened with.
        assertEquals(Long.parseLong(bob.beanId), next(manage).getLongExtra("accid", 0));
    }

    @Test
    public void ownerRenamesTheTeamInCommonSettings() {
        ApiServer.Team team = server.addTeam(me, "旧名", bob);
        TeamManageActivity manage = open(team);
        click(manage.findViewById(R.id.group_common));
        waitFor(() -> dialog() != null && dialog().isShowing());
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("新名");
        confirm();
        // The IM team name is polled first; team.name is then asserted without waiting, so the
        // server record must already be updated once the IM side shows the new name.
        waitFor(() -> "新名".equals(NIMClient.getService(TeamService.class).queryTeamBlock(team.teamId).getName()));
        assertEquals("新名", team.name);
    }

    @Test
    public void ownerDismissesTheTeamAfterConfirming() {
        ApiServer.Team team = server.addTeam(me, "T", bob);
        TeamManageActivity manage = open(team);
        click(manage.team_dismiss);
        // Tapping dismiss alone only shows a confirmation, and the screen stays open until it is
        // accepted.
        assertFalse(manage.isFinishing());
        confirm();
        waitFor(manage::isFinishing);
        // The dismissal is checked as the exact ext-server JSON text, so key order and spacing
        // must match.
        assertEquals("{\"teamStatus\":3}", NIMClient.getService(TeamService.class).queryTeamBlock(team.teamId).getExtServer());
    }

    @Test
    public void ownerMutesAllAndSetsTheDelayCountToANumber() {
        ApiServer.Team team = server.addTeam(me, "T", bob);
        TeamManageActivity manage = open(team);
        click(manage.team_mute_switch);
        // The mute switch is stored on the server as the boolean setting "muteSwitch".
        waitFor(() -> team.settings.getBooleanValue("muteSwitch"));

        click(manage.delay_count);
        // Confirming the delay dialog with its field left empty is rejected with a toast rather
        // than saved.
        confirm();
        waitForToast("请输入正确的数字");
        click(manage.delay_count);
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("5");
        confirm();
        waitFor(() -> "5".equals(right(manage.delay_count)));
        assertEquals("5", team.settings.getString("delayCount"));
    }

    @Test
    public void ownerTurnsOnApprovalAndAcceptsAJoinRequest() {
        ApiServer.Team team = server.addTeam(me, "T");
        TeamManageActivity manage = open(team);
        click(manage.team_invite);
        // The invite row toggles team.inviteSwitch, which makes later join requests wait for
        // approval.
        waitFor(() -> team.inviteSwitch);
        // With approval on, bob's request goes through the HTTP client and is only stored in
        // team.joinApplies, so he is not yet a member.
        as(bob, cb -> HttpClient.applyTeam(null, Long.parseLong(team.teamId), 0, cb));
        assertFalse(team.members.contains(bob.beanId));

        click(manage.team_invite_check);
        assertEquals("Bob", pick(0));
        confirm();
        waitFor(() -> team.members.contains(bob.beanId));
        // Accepting the request moves bob into team.members and removes his entry from
        // joinApplies.
        assertTrue(team.joinApplies.isEmpty());
    }

    @Test
    public void joiningATeamThatNeedsApprovalStaysOnTheCardUntilAccepted() {
        ApiServer.Team team = server.addTeam(bob, "Bob的群");
        // Approval is turned on directly on the server record, bypassing the management screen.
        team.inviteSwitch = true;
        TeamBriefInfoActivity brief = launch(TeamBriefInfoActivity.class, new Intent().putExtra("teamId", Long.parseLong(team.teamId)));
        click(brief.findViewById(R.id.team_join));
        waitForToast("入群请求已发送，等待群主或管理员审核");
        assertFalse(brief.isFinishing());
        // A pending request neither finishes the card nor opens a chat.
        assertNull(shadowOf(brief).getNextStartedActivity());

        // The request just sent is the only entry in joinApplies, so the first key is its id.
        String applyId = team.joinApplies.keySet().iterator().next();
        as(bob, cb -> HttpClient.teamInvitedConfirm(applyId, true, cb));
        assertTrue(NIMClient.getService(TeamService.class).queryTeamBlock(team.teamId).isMyTeam());
    }

    @Test
    public void aPlainMemberIsRefusedAndStaysMuted() {
        ApiServer.Team team = server.addTeam(bob, "T", me);
        as(bob, cb -> HttpClient.muteTeamAll(Long.parseLong(team.teamId), true, cb));
        TeamManageActivity manage = open(team);
        // The member sees the owner's mute-all state as soon as the screen opens.
        assertTrue(manage.team_mute_switch.isChecked());
        click(manage.team_mute_switch);
        waitForToast("只有群主和管理员可以修改群设置");
        // The click flips the switch, so it must turn checked again once the refusal is handled; a
        // member cannot change settings.
        waitFor(manage.team_mute_switch::isChecked);

        IMMessage hello = MessageBuilder.createTextMessage(team.teamId, SessionTypeEnum.Team, "你好");
        NIMClient.getService(MsgService.class).sendMessage(hello, false);
        // While the team is muted, a member's message does not reach the owner's inbox on
        // ImBackend.
        assertTrue(ImBackend.messages(bob.beanId, team.teamId, SessionTypeEnum.Team).isEmpty());
    }
}
