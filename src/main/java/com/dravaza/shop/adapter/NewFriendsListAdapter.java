/*
 * Lists friend requests and group invitations grouped by date. Each NewFriend row carries a date
 * and a list of entries, and bind inflates one child view per entry into the row's container. Type
 * 1 entries are friend requests, type 2 are group invitations, and type 3 entries carry a team
 * name but offer no actions. Accept and reject call the server and show one shared progress dialog
 * meanwhile; on success they update the entry's apply status in place and redraw the list.
 * Accepting a group invitation can chain a second request, with the server's team data kept in the
 * teamInfo field.
 */
package com.dravaza.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.bean.NewFriend;
import com.dravaza.shop.R;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import session.ChatLauncher;

import java.util.ArrayList;

import util.AccountHelper;
import util.ImageLoader;
import toast.ToastUtils;

public class NewFriendsListAdapter extends RecyclerView.Adapter<NewFriendsListAdapter.NewFriendViewHolder> {
    public final Context context;
    public final ArrayList<NewFriend> friends;
    /**
     * One dialog for the whole adapter; it is shown when an accept or reject starts and dismissed
     * in each callback.
     */
    public final EasyProgressDialog progressDialog;

    /**
     * Team data from the latest invitation confirmation; set before applyTeam is sent and read
     * again in that call's success callback.
     */
    public JSONObject teamInfo;

    public NewFriendsListAdapter(Context context, ArrayList<NewFriend> friends) {
        this.context = context;
        this.friends = friends;
        progressDialog = new EasyProgressDialog(context, "请稍等");
    }

    @Override
    public void onBindViewHolder(@NonNull NewFriendViewHolder holder, int position) {
        holder.bind(friends.get(position));
    }

    @NonNull
    @Override
    public NewFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(2131558589, parent, false);
        return new NewFriendViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public class NewFriendViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final LinearLayout container;
        public NewFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(2131362104);
            this.container = itemView.findViewById(R.id.container);
        }

        /**
         * Acts only on accepted entries (status "1"). For a friend request it opens a one-to-one
         * chat with the other party: the bean id when the signed-in account made the request,
         * otherwise the applicant. For an accepted invitation it opens the team chat.
         */
        private void onAvatarClick(NewFriend.NewFriendEx item, View v) {
            if (item.getType() == 1) {
                if ("1".equals(item.getApplyStatus())) {
                    if (item.getApplicant().equals(AccountHelper.getAccount())) {
                        ChatLauncher.startP2PSession(context, String.valueOf(item.getBeanId()));
                    } else {
                        ChatLauncher.startP2PSession(context, String.valueOf(item.getApplicant()));
                    }
                }
            } else if (item.getType() == 2) {
                if ("1".equals(item.getApplyStatus())) {
                    NimUIKitImpl.startTeamSession(context, item.getTeamId());
                }
            }
        }

        /**
         * Friend requests are accepted directly. For invitations the confirmation response
         * decides: no data marks the entry accepted, while data names a team and an apply-to-team
         * request follows. The items list belongs to the group, and set(i, item) stores the same
         * object that was just changed.
         */
        private void onAcceptClick(NewFriend.NewFriendEx item, ArrayList<NewFriend.NewFriendEx> items, int i, View v) {
            progressDialog.show();
            if (item.getType() == 1) {
                HttpClient.newFriendOp(Long.parseLong(item.getId()), true, new HttpInterface() {
                    @Override
                    public void onFailure(String path, String msg, String code) {
                        ToastUtils.makeToast(context, msg).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String path, BaseResponseData data) {
                        item.setApplyStatus("1");
                        items.set(i, item);
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                });
            } else if (item.getType() == 2) {
                HttpClient.teamInvitedConfirm(item.getId(), new HttpInterface() {
                    @Override
                    public void onFailure(String path, String msg, String code) {
                        ToastUtils.makeToast(context, msg).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String path, BaseResponseData data) {
                        if (data.getData() == null) {
                            item.setApplyStatus( "1");
                            items.set(i, item);
                            notifyDataSetChanged();

                            progressDialog.dismiss();
                        } else {
                            // The response data is serialized and parsed back, which yields a
                            // JSONObject whatever its runtime type.
                            teamInfo = JSON.parseObject(JSON.toJSONString(data.getData()));
                            String teamId = teamInfo.getString("teamId");

                            HttpClient.applyTeam(Long.valueOf(item.getBeanId()), Long.parseLong(teamId), 2, new HttpInterface() {
                                @Override
                                public void onFailure(String path, String msg, String code) {
                                    ToastUtils.makeToast(context, msg).show();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(String path, BaseResponseData data) {
                                    progressDialog.dismiss();

                                    // When the team requires approval, only a notice is shown;
                                    // otherwise the team chat opens directly. The entry's status
                                    // is not changed on this path.
                                    if (teamInfo.getBoolean("inviteSwitch")) {
                                        ToastUtils.makeWarning(context, "入群请求已发送，等待群主或管理员审核").show();
                                    } else {
                                        String teamId = teamInfo.getString("teamId");
                                        NimUIKitImpl.startTeamSession(context, teamId);
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }

        /**
         * Rejection uses the friend-request endpoint for every entry type and marks the entry "2",
         * which bind shows as rejected.
         */
        private void onRejectClick(NewFriend.NewFriendEx item, ArrayList<NewFriend.NewFriendEx> items, int i, View v) {
            progressDialog.show();
            HttpClient.newFriendOp(Long.parseLong(item.getId()), false, new HttpInterface() {
                @Override
                public void onFailure(String path, String msg, String code) {
                    ToastUtils.makeToast(context, msg).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(String path, BaseResponseData data) {
                    item.setApplyStatus("2");
                    items.set(i, item);
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            });
        }

        /**
         * The container is emptied and every child is inflated afresh, so no visibility or
         * listener state survives from an earlier bind of the same row.
         */
        public void bind(NewFriend newFriend) {
            ArrayList<NewFriend.NewFriendEx> items = newFriend.getApplyList();

            dateView.setText(newFriend.getDate());
            this.container.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                NewFriend.NewFriendEx item = items.get(i);

                View itemView = LayoutInflater.from(context)
                        .inflate(2131558590, this.container, false);

                ImageView avatarIv = itemView.findViewById(2131361928);
                LinearLayout controlsLl = itemView.findViewById(2131362376);
                TextView agreeTv = itemView.findViewById(2131361961);
                TextView refuseTv = itemView.findViewById(2131361977);
                TextView agreeDoneTv = itemView.findViewById(2131362698);
                TextView nameTv = itemView.findViewById(2131363046);
                TextView textTv = itemView.findViewById(2131362509);

                avatarIv.setOnClickListener(v -> onAvatarClick(item, v));
                ImageLoader.loadImage(context, item.getAvatar(), avatarIv, 2131231007);

                if (item.getType() == 1) {  // 添加好友
                    // Appending the applicant to an empty string makes it compare as text with the
                    // signed-in account. The sentence is then worded from whichever side made the
                    // request.
                    if (AccountHelper.getAccount().equals(item.getApplicant() + "")) {
                        nameTv.setText("你申请添加 " + item.getNickName() + " 为好友");
                    } else {
                        nameTv.setText(item.getNickName() + " 申请添加你为好友");
                    }

                    // The note line appears only for a non-empty message; otherwise it keeps the
                    // layout's default visibility.
                    if (!TextUtils.isEmpty(item.getMsg())) {
                        textTv.setText(item.getMsg());
                        textTv.setVisibility(View.VISIBLE);
                    }
                    controlsLl.setVisibility(View.VISIBLE);
                } else if (item.getType() == 2) {   // 邀请入群
                    nameTv.setText(item.getNickName());
                    textTv.setText("邀请你加入群聊 " + item.getTeamName());
                    textTv.setVisibility(View.VISIBLE);
                    controlsLl.setVisibility(View.VISIBLE);
                } else if (item.getType() == 3) {
                    nameTv.setText(item.getNickName());
                    textTv.setText(item.getTeamName());
                    textTv.setVisibility(View.VISIBLE);
                }

                // 操作状态，0-待处理，1-同意，2-拒绝
                if (item.getType() != 3) {
                    controlsLl.setVisibility(View.VISIBLE);
                    agreeDoneTv.setVisibility(View.VISIBLE);
                    if (item.isAuth()) {
                        if ("0".equals(item.getApplyStatus())) {
                            controlsLl.setVisibility(View.VISIBLE);
                            agreeDoneTv.setVisibility(View.GONE);
                        } else if ("1".equals(item.getApplyStatus()) || "2".equals(item.getApplyStatus())) {
                            controlsLl.setVisibility(View.GONE);
                            agreeDoneTv.setVisibility(View.VISIBLE);
                            agreeDoneTv.setText("1".equals(item.getApplyStatus()) ? "已同意" : "已拒绝");
                        }
                    } else {
                        controlsLl.setVisibility(View.GONE);
                        agreeDoneTv.setVisibility(View.VISIBLE);
                        if ("0".equals(item.getApplyStatus())) {
                            agreeDoneTv.setText("正在等待对方处理");
                        } else if ("1".equals(item.getApplyStatus())) {
                            agreeDoneTv.setText("对方已同意");
                        } else {
                            agreeDoneTv.setText("对方已拒绝");
                        }
                    }
                } else {
                    controlsLl.setVisibility(View.GONE);
                    agreeDoneTv.setVisibility(View.GONE);
                }

                // Copied to a final local so the lambdas can capture the loop index.
                final int index = i;
                agreeTv.setOnClickListener(v -> onAcceptClick(item, items, index, v));
                refuseTv.setOnClickListener(v -> onRejectClick(item, items, index, v));

                this.container.addView(itemView);
            }
        }
    }
}
