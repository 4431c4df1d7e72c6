/*
 * Renders a list of forwarded chat messages as RecyclerView rows, each with an avatar, the sender
 * name, the time and an optional day header. On every bind the adapter uses reflection to build
 * the chat UI kit's message view holder for the message type and passes it to
 * RetweetViewHolder.bind. That method looks up the views and fills the header. It then either
 * inflates that holder's own content layout into a container or, when no holder could be built,
 * falls back to a simple text or image rendering. Clicks go through the same content holder, and
 * the message list is shared with each throwaway MsgAdapter built for the holders.
 */
package com.dravaza.shop.adapter;

import android.app.Activity;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.DemoCache;
import com.netease.nim.uikit.business.session.activity.WatchMultiRetweetPictureActivity;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderAudio;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 转发多条消息适配器
 */

public class MultiRetweetAdapter extends RecyclerView.Adapter<MultiRetweetAdapter.RetweetViewHolder>  {
    /**
     * Backing list, indexed directly by adapter position and also handed to every MsgAdapter
     * created in onBindViewHolder.
     */
    public final List<IMMessage> messages;
    public final Activity activity;
    public final RecyclerView recyclerView;

    public MultiRetweetAdapter(RecyclerView recyclerView, List<IMMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RetweetViewHolder holder, int position) {
        IMMessage imMessage = messages.get(position);
        // Stays null when the reflective construction below fails; the row then falls back to
        // bindContent and ignores clicks.
        MsgViewHolderBase contentHolder = null;

        try {
            // Looks up the holder class registered for this message type and calls its first
            // declared constructor, made accessible in case it is not public. The argument is a
            // fresh MsgAdapter whose Container carries only the activity. A new holder is created
            // on every bind, so no holder state carries over between recycled rows.
            Class<? extends MsgViewHolderBase> clazz = MsgViewHolderFactory.getViewHolderByType(imMessage);
            Constructor<?>[] constructors = clazz.getDeclaredConstructors();
            Constructor<?> constructor = constructors[0];
            constructor.setAccessible(true);
            contentHolder = (MsgViewHolderBase) constructor.newInstance(new MsgAdapter(recyclerView, messages, new Container(activity, null, null, null)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.bind(imMessage, activity, shouldShowDate(position), contentHolder);
    }

    @NonNull
    @Override
    public RetweetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558722, parent, false);
        return new RetweetViewHolder(itemView);
    }

    /**
     * Shows the day header when this message's calendar day (yyyyMMdd in the default time zone)
     * differs from the previous message's. Example: a previous message at 23:58 and this one at
     * 00:05 the next day give different strings, so the header shows. Two messages on the same
     * afternoon give equal strings, so it is hidden. Position 0 always shows the header and
     * negative positions never do.
     */
    public final boolean shouldShowDate(int position) {
        if (position < 0)
            return false;
        if (position == 0)
            return true;

        IMMessage message = messages.get(position);
        IMMessage messagePrev = messages.get(position - 1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = new Date(message.getTime());
        Date datePrev = new Date(messagePrev.getTime());

        String format = sdf.format(date);
        String formatPrev = sdf.format(datePrev);

        return !format.equals(formatPrev);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * One row; views are looked up again on every bind instead of in the constructor, so the view
     * fields stay null until bind runs.
     */
    public static class RetweetViewHolder extends RecyclerView.ViewHolder {
        public RetweetViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        // controls
        public HeadImageView avatarView;
        public TextView nameView, textView, timeView, dateView;
        public ImageView imageView;
        public MsgViewHolderBase contentHolder;
        public FrameLayout contentContainer;

        public final void findViews() {
            this.avatarView = itemView.findViewById(2131362478);
            this.nameView = itemView.findViewById(2131363019);
            this.textView = itemView.findViewById(2131362988);
            this.imageView = itemView.findViewById(2131362300);
            this.timeView = itemView.findViewById(2131363021);
            this.dateView = itemView.findViewById(2131362985);
            this.contentContainer = itemView.findViewById(2131362216);
        }

        /**
         * The sender name falls back to the raw account when no stored one-to-one name exists for
         * it. Time and date come from the same timestamp, but the date line is visible only when
         * shouldShowDate chose it.
         */
        public final void bindHeader(IMMessage message, Activity activity, boolean showDateHeader) {
            this.avatarView.loadBuddyAvatar(message);

            String name = MessageHelper.getStoredNameFromSessionId(message.getFromAccount(), SessionTypeEnum.P2P);
            this.nameView.setText(name == null ? message.getFromAccount() : name);

            long timeL = message.getTime();
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = new Date(timeL);
            this.timeView.setText(sdfTime.format(date));
            this.dateView.setText(sdfDate.format(date));
            this.dateView.setVisibility(showDateHeader ? View.VISIBLE : View.GONE);

            bindContentHolder(message, activity);

            // The listener captures this bind's message, so a recycled row always routes clicks
            // for the message it currently shows.
            itemView.setOnClickListener(v -> onMessageClick(message, activity, v));
        }

        /**
         * With a content holder, the plain text and image views are hidden and the holder's layout
         * is inflated into the emptied container. The holder is then initialised against the whole
         * row view before it inflates and binds its content, because it finds its views under
         * itemView. Audio rows also request the attachment download. Any exception is printed and
         * leaves the row partly bound; there is no fallback to bindContent.
         */
        public final void bindContentHolder(IMMessage message, Activity activity) {
            if (contentHolder == null) {
                bindContent(message, activity);
            } else {
                this.textView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.GONE);
                try {
                    int contentResId = contentHolder.getContentResId();
                    this.contentContainer.removeAllViews();
                    LayoutInflater.from(activity).inflate(contentResId, this.contentContainer, true);
                    contentHolder.initParameter(this.itemView, activity, message, getLayoutPosition());
                    contentHolder.inflateContentView();
                    contentHolder.bindContentView();
                    if (contentHolder instanceof MsgViewHolderAudio) {
                        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Fallback rendering when no content holder exists. Clearing the container first removes
         * any holder layout left from the row's previous binding. Text goes through the emoji
         * helper so expression codes become inline images. Images load their URL and videos their
         * thumbnail URL into the same image view, and any other type shows MessageHelper's text
         * content.
         */
        public final void bindContent(IMMessage message, Activity activity) {
            this.contentContainer.removeAllViews();

            MsgTypeEnum msgType = message.getMsgType();
            if (MsgTypeEnum.text.equals(msgType)) {
                this.textView.setVisibility(View.VISIBLE);
                this.imageView.setVisibility(View.GONE);
                MoonUtil.identifyFaceExpression(DemoCache.getContext(), this.textView, MessageHelper.getContent(message), ImageSpan.ALIGN_BOTTOM);
            } else if (MsgTypeEnum.image.equals(msgType)) {
                this.textView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                Glide.with(activity)
                        .load(attachment.getUrl())
                        .into(this.imageView);
            } else if (MsgTypeEnum.video.equals(msgType)) {
                this.textView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                Glide.with(activity)
                        .load(attachment.getThumbUrl())
                        .into(this.imageView);
            } else {
                this.textView.setVisibility(View.VISIBLE);
                this.imageView.setVisibility(View.GONE);
                this.textView.setText(MessageHelper.getContent(message));
            }
        }

        /**
         * Picture messages with an image attachment open the multi-forward picture viewer; every
         * other case uses the holder's own item-click handling.
         */
        private void onMessageClick(IMMessage message, Activity activity, View v) {
            if (contentHolder == null) {
                return;
            }

            if (contentHolder instanceof MsgViewHolderPicture && message.getAttachment() instanceof ImageAttachment) {
                WatchMultiRetweetPictureActivity.start(activity, (ImageAttachment) message.getAttachment());
            } else {
                contentHolder.onItemClick();
            }
        }

        /**
         * Order matters: the content holder is stored and the views are found before bindHeader,
         * because bindContentHolder and the click listener read both.
         */
        public void bind(IMMessage message, Activity activity, boolean showDate, MsgViewHolderBase contentHolder) {
            this.contentHolder = contentHolder;
            this.findViews();
            this.bindHeader(message, activity, showDate);
        }
    }
}
