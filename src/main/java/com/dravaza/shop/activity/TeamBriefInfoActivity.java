/*
 * Builds a team card from two sources. The server's team info fills the name and avatar
 * asynchronously. The IM SDK's local team record decides at once whether the join button or the
 * member actions show. Joining sends the inviter from the intent, if any, together with the source
 * code, then either enters the team chat or reports that approval is pending.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TeamInfo;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import toast.ToastUtils;
import util.ImageLoader;

/**
 * A team's card: a stranger applies to join (through the inviter of a scanned code, if any); a member
 * opens the members, announcements, suggestions, team management and the team's QR code.
 */
public class TeamBriefInfoActivity extends BaseActivity {

    public static void start(Context context, Long teamId, int source) {
        startWithExtra(context, teamId, null, source);
    }

    public static void startWithExtra(Context context, Long teamId, String inviter, int source) {
        Intent intent = new Intent(context, TeamBriefInfoActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("inviter", inviter);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_brief_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with 0 as the default when absent; tid is the same id as text, the form the IM SDK
        // and the string-taking screens use.
        long teamId = getIntent().getLongExtra("teamId", 0);
        String tid = String.valueOf(teamId);
        HttpClient.teamApplyInfo(teamId, new HttpInterface() {
            @Override
            public void onSuccess(String path, BaseResponseData data) {
                TeamInfo team = JSON.parseObject(JSON.toJSONString(data.getData()), TeamInfo.class);
                ((TextView) findViewById(R.id.name)).setText(team.getName());
                ImageLoader.loadImage(TeamBriefInfoActivity.this, team.getIcon(), (ImageView) findViewById(R.id.avatar), R.drawable.default_head_img);
            }

            @Override
            public void onFailure(String path, String message, String code) {
                ToastUtils.error(TeamBriefInfoActivity.this, message).show();
            }
        });
        // Read from the SDK's local team record; null means the team is not known locally, and
        // isMyTeam must also be true for the member view.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(tid);
        boolean member = team != null && team.isMyTeam();
        findViewById(R.id.team_join).setVisibility(member ? View.GONE : View.VISIBLE);
        findViewById(R.id.team_member_actions).setVisibility(member ? View.VISIBLE : View.GONE);
        // Every listener is set whatever the membership; only visibility keeps a stranger from the
        // member actions and a member from the join button.
        findViewById(R.id.team_join).setOnClickListener(v -> join(teamId));
        findViewById(R.id.team_members).setOnClickListener(v -> TeamMemberListActivity.launch(this, tid));
        findViewById(R.id.team_announcement).setOnClickListener(v -> TeamAnnouncementListActivity.start(this, teamId));
        findViewById(R.id.team_suggest).setOnClickListener(v -> AddSuggestActivity.start(this, tid));
        findViewById(R.id.team_manage).setOnClickListener(v -> TeamManageActivity.start(this, tid));
        findViewById(R.id.team_qrcode).setOnClickListener(v -> UserQrCodeActivity.start(this, tid, 2));
        findViewById(R.id.team_report).setOnClickListener(v -> FeedbackActivity.start(this, "2", null, tid));
    }

    private void join(long teamId) {
        String inviter = getIntent().getStringExtra("inviter");
        // Without an inviter the id is sent as null; the source defaults to 0 when the intent did
        // not carry it.
        HttpClient.applyTeam(inviter == null ? null : Long.valueOf(inviter), teamId, getIntent().getIntExtra("source", 0), new HttpInterface() {
            @Override
            public void onSuccess(String path, BaseResponseData data) {
                // 2.0: the user joined; otherwise the request waits for the owner or a manager.
                if (2.0D != (Double) data.getData()) {
                    // Any other reply value keeps the card open with the join button still shown.
                    ToastUtils.warning(TeamBriefInfoActivity.this, "入群请求已发送，等待群主或管理员审核").show();
                    return;
                }
                // A direct join opens the team chat by its id as text and closes the card, so Back
                // does not return to the join button.
                NimUIKitImpl.startTeamSession(TeamBriefInfoActivity.this, String.valueOf(teamId));
                finish();
            }

            @Override
            public void onFailure(String path, String message, String code) {
                ToastUtils.error(TeamBriefInfoActivity.this, message).show();
            }
        });
    }
}
