/*
 * Shows one team's members in a four-column grid that can be pulled to refresh and filtered by
 * name. launch passes the team id in the intent, and onCreate calls initView, which sets up the
 * list and the search watcher, reads that id and starts fetchTeamMembers. The fetch callback sorts
 * members by type, puts the owner first and fills two lists. allMembers keeps the full result,
 * while displayedMembers, which the adapter holds by reference, is what the grid shows. Search
 * rebuilds displayedMembers from allMembers, and tapping a cell opens that member's profile.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.contact.core.query.TextSearcher;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.dravaza.shop.view.TitleBar;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.ImageLoader;

import toast.ToastUtils;

public class TeamMemberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 基本数据
     */
    public String teamId;
    /**
     * The adapter is given this exact list object, so it must be changed in place with clear and
     * add and never reassigned, or the grid would keep showing the old list.
     */
    public List<TeamMember> displayedMembers = new ArrayList<>();
    /**
     * An unfiltered copy of the last fetch. Search always filters from here, never from
     * displayedMembers.
     */
    public List<TeamMember> allMembers = new ArrayList<>();
    public Comparator<TeamMember> memberComparator = (m1, m2) ->
            // 按成员类型值降序排序
            compareByType(m1, m2);

    /**
     * view
     */
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;                  // 下拉刷新控件
    @BindView(R.id.title_bar)
    public TitleBar title_bar;                          // 标题栏
    @BindView(R.id.members)
    public RecyclerView members;                        // 成员列表
    @BindView(R.id.search)
    public EditText search;                             // 搜索框
    @BindView(R.id.delete)
    public ImageView delete;                            // 删除按钮

    public MemberAdapter adapter;

    /**
     * 根据成员类型值降序
     */
    public static int compareByType(TeamMember m1, TeamMember m2) {
        // Subtracting the type values puts higher values first. If m1's type value is 1 and m2's
        // is 3, the result is 2, which puts m2 before m1.
        return m2.getType().getValue() - m1.getType().getValue();
    }

    /**
     * The extra key must match the one initView reads back into teamId.
     */
    public static void launch(Activity activity, String teamId) {
        Intent intent = new Intent(activity, TeamMemberListActivity.class);
        intent.putExtra("teamId", teamId);
        activity.startActivity(intent);
    }

    /**
     * Clearing the text goes through the search watcher, which restores the full list and hides
     * this button once the text is empty.
     */
    @OnClick({R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                search.setText("");
                ImageLoader.hideKeyboard(this);
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_member_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(); // 初始化界面
    }

    /**
     * 获取群成员列表数据
     */
    public final void fetchTeamMembers() {
        // On success both lists get the full sorted result, so an active search filter is not
        // reapplied until the query text changes again, and the title count is the full size. On
        // failure the spinner is stopped and the error code is shown.
        NimUIKitImpl.getTeamProvider().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result, int code) {
                if (success && result != null) {
                    Collections.sort(result, memberComparator);
                    // 排序后群主不一定在首位，将其移到最前
                    if (result.size() > 0) {
                        if (result.get(0).getType() != TeamMemberType.Owner) {
                            for (TeamMember member : result) {
                                if (member.getType() == TeamMemberType.Owner) {
                                    // The removal inside the for-each is followed straight by
                                    // break, so the iterator is never advanced after the list has
                                    // changed. Example: if the owner sits at index 2, it is
                                    // removed and reinserted at index 0, and the members that were
                                    // at 0 and 1 shift to 1 and 2 in their sorted order.
                                    result.remove(member);
                                    result.add(0, member);
                                    break;
                                }
                            }
                        }
                    }
                    displayedMembers.clear();
                    displayedMembers.addAll(result);
                    allMembers.clear();
                    allMembers.addAll(result);
                    adapter.notifyDataSetChanged();
                    refresh.setRefreshing(false);
                    title_bar.setTitle("群成员(" + result.size() + ")");
                } else {
                    refresh.setRefreshing(false);
                    ToastUtils.makeText(TeamMemberListActivity.this, "获取群成员失败 " + code).show();
                }
            }
        });
    }

    /**
     * Must run after the view fields are bound, since every step uses them. teamId is read before
     * the first fetch, and both the fetch and the search watcher depend on it.
     */
    public final void initView() {
        refresh.setColorSchemeResources(R.color.color_blue_0888ff, R.color.color_red, R.color.color_black_333333, R.color.color_gray_999999, R.color.color_red);
        refresh.setOnRefreshListener(this);
        adapter = new MemberAdapter(this, displayedMembers);
        // Four members per row.
        members.setLayoutManager(new GridLayoutManager(this, 4));
        members.setAdapter(adapter);
        teamId = getIntent().getStringExtra("teamId");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rebuilds the visible list on each edit, keeping those members of allMembers whose
            // display name contains the query text.
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String queryString = s.toString();
                displayedMembers.clear();
                for (TeamMember searchMember : allMembers) {
                    boolean contain = TextSearcher.contains(false,TeamHelper.getDisplayNameWithoutMe(teamId,
                            searchMember.getAccount()), queryString);
                    if (contain) {
                        displayedMembers.add(searchMember);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Runs after onTextChanged. When the box is empty the full list is appended again and
            // the clear button is hidden; otherwise the button is shown.
            @Override
            public void afterTextChanged(Editable arg0) {
                if (arg0.toString().length() == 0) {
                    displayedMembers.addAll(allMembers);
                    adapter.notifyDataSetChanged();
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
        refresh.setRefreshing(true);
        fetchTeamMembers();
    }

    /**
     * Called by the pull gesture. fetchTeamMembers stops the spinner in both its success and
     * failure branches.
     */
    @Override
    public void onRefresh() {
        fetchTeamMembers();
    }

    /**
     * A non-static inner class, so its holders can read teamId and start activities from the
     * enclosing activity.
     */
    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
        /**
         * The same list object as displayedMembers; the activity edits it and then calls
         * notifyDataSetChanged.
         */
        public List<TeamMember> members;
        public Context context;

        public MemberAdapter(Context context, List<TeamMember> members) {
            this.context = context;
            this.members = members;
        }

        @Override
        public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
            holder.bind(members.get(position));
        }

        @NonNull
        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
            return new MemberViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        public class MemberViewHolder extends RecyclerView.ViewHolder {
            public HeadImageView avatar;
            public TextView nameView;
            public TextView roleView;

            public MemberViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.avatar);
                nameView = itemView.findViewById(R.id.name);
                roleView = itemView.findViewById(R.id.role);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position selects the member from the current, possibly
                        // filtered, list. The account is parsed with Long.valueOf, so a
                        // non-numeric account makes this throw NumberFormatException.
                        TeamMember member = members.get(getBindingAdapterPosition());
                        UserProfileActivity.start(TeamMemberListActivity.this, Long.valueOf(member.getAccount())
                                , "", teamId);
                    }
                });
            }

            public void bind(TeamMember member) {
                nameView.setText(TeamHelper.getDisplayNameWithoutMe(teamId, member.getAccount()));
                // Both branches set visibility because holders are recycled. INVISIBLE rather than
                // GONE keeps the label's space in the cell layout.
                if (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner) {
                    roleView.setText(member.getType() == TeamMemberType.Manager ? "管理员" : "群主");
                    roleView.setVisibility(View.VISIBLE);
                } else {
                    roleView.setVisibility(View.INVISIBLE);
                }

                avatar.loadBuddyAvatar(member.getAccount());
            }
        }
    }
}
