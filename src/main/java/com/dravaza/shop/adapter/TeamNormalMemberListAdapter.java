/*
 * Shows team members in a RecyclerView, each row with an avatar, a nickname and one action button
 * whose request depends on inviteMode. When inviteMode is 0 the button adds the member as a
 * manager of teamId; any other value re-invites them by their leave id. The owner sets the four
 * public fields before the list is attached. onCreateViewHolder inflates item_team_member from
 * activity, onBindViewHolder fills a row from members, and a successful request removes that
 * member's row from the list.
 */
package com.dravaza.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.bean.TeamMemberBean;
import com.dravaza.shop.R;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;

import util.ImageLoader;
import toast.ToastUtils;

public class TeamNormalMemberListAdapter extends RecyclerView.Adapter<TeamNormalMemberListAdapter.TeamMemberViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder, so it must be non-null once the
     * adapter is attached; successful actions remove entries from it in place.
     */
    public ArrayList<TeamMemberBean> members;
    public Activity activity;
    public String teamId;
    /**
     * 0 selects the add-manager label and request; every other value selects re-invite.
     */
    public int inviteMode;

    @Override
    public void onBindViewHolder(@NonNull TeamMemberViewHolder holder, int position) {
        holder.bindMember(members.get(position));
    }

    @NonNull
    @Override
    public TeamMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_team_member, parent, false);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public class TeamMemberViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView avatarView;
        public final TextView actionView;

        public TeamMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            actionView = itemView.findViewById(R.id.action);
            // The label is picked from inviteMode once, when the holder is created, but the click
            // handler reads inviteMode again on each click, so label and request match only if the
            // mode is set before rows are created and kept for the list's life.
            actionView.setVisibility(View.VISIBLE);
            if (inviteMode == 0) {
                actionView.setText("添加");
            } else {
                actionView.setText("重新邀请");
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured here, because this
                    // holder is reused for different members as rows scroll.
                    TeamMemberBean bean = members.get(getBindingAdapterPosition());
                    if (inviteMode == 0) {
                        // teamId must be a decimal number that fits in a long, since parseLong
                        // throws otherwise; the member id is sent as a string.
                        HttpClient.addManager(Long.parseLong(teamId), String.valueOf(bean.getBeanId()), new HttpInterface() {
                            @Override
                            public void onFailure(String path, String errorMsg, String code) {
                                ToastUtils.error(activity, errorMsg).show();
                            }

                            @Override
                            public void onSuccess(String path, BaseResponseData data) {
                                ToastUtils.success(activity, "添加成功").show();
                                // The bean is looked up again when the response arrives, since rows
                                // may have moved or this holder been rebound while the request was
                                // running; a bean already removed is not there any more.
                                int index = members.indexOf(bean);
                                if (index >= 0) {
                                    members.remove(index);
                                    TeamNormalMemberListAdapter.this.notifyItemRemoved(index);
                                }
                            }
                        });
                    } else {
                        HttpClient.leaveAnewinvite(bean.getLeaveId(), new HttpInterface() {
                            @Override
                            public void onFailure(String path, String errorMsg, String code) {
                                ToastUtils.error(activity, errorMsg).show();
                            }

                            @Override
                            public void onSuccess(String path, BaseResponseData data) {
                                ToastUtils.success(activity, "邀请成功").show();
                                // Same removal as the add branch: drop the bean, then notify its
                                // index.
                                int index = members.indexOf(bean);
                                if (index >= 0) {
                                    members.remove(index);
                                    TeamNormalMemberListAdapter.this.notifyItemRemoved(index);
                                }
                            }
                        });
                    }


                }
            });
        }

        public void bindMember(TeamMemberBean bean) {
            // Shows default_head_img as the fallback image for the avatar.
            ImageLoader.loadImage(activity,bean.getAvatar(),avatarView, R.drawable.default_head_img);
            nameView.setText(bean.getNickName());
        }


    }
}
