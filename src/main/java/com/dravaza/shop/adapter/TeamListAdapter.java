/*
 * Shows each TeamBean as an item_team row with its name and icon. Tapping a row starts the IM team
 * chat for that team's teamId through the UI kit. The list is kept as passed, so rows reflect
 * changes to it only after the caller notifies the adapter.
 */
package com.dravaza.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.bean.TeamBean;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.util.ArrayList;

import util.ImageLoader;

/**
 * The user's teams; a tap opens the team chat.
 */
public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.TeamViewHolder> {
    private final Context context;
    private final ArrayList<TeamBean> teams;

    public TeamListAdapter(Context context, ArrayList<TeamBean> teams) {
        this.context = context;
        this.teams = teams;
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        TeamBean team = teams.get(position);
        holder.name.setText(team.name);
        // default_head_img is the fallback image the loader uses for this avatar view.
        ImageLoader.loadImage(context, team.icon, holder.avatar, R.drawable.default_head_img);
        // The listener captures the team at this position. Each bind sets a new listener, so a
        // recycled row opens the team it now shows.
        holder.itemView.setOnClickListener(v -> NimUIKitImpl.startTeamSession(context, team.teamId));
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * Caches the avatar and name views so binding does not repeat findViewById.
     */
    static class TeamViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
        }
    }
}
