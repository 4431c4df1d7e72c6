/*
 * Renders a broadcast notification message as a centred card without a bubble or avatar, showing a
 * title, a summary and a cover image. inflateContentView must run before bindContentView, which
 * fills those views from the message's NotifyAttachment. A click opens BroadcastMsgDetailActivity
 * with the attachment's id.
 */
package com.dravaza.shop.session;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.shop.R;

import com.bumptech.glide.Glide;
import com.dravaza.shop.activity.BroadcastMsgDetailActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extention.NotifyAttachment;
import com.netease.nim.uikit.view.RoundedCornersTransform;

import util.ImageLoader;

public class MsgViewHolderNotify extends MsgViewHolderBase {

    private ImageView background;
    private TextView title;
    private TextView content;

    private static final String TAG = "MsgViewHolderNotify";
    public MsgViewHolderNotify(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Together with the two overrides below, this places the item in the middle of the list row
     * with no bubble and no head image.
     */
    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public boolean isShowBubble() {
        return false;
    }

    @Override
    public boolean isShowHeadImage() {
        return false;
    }

    @Override
    public void inflateContentView() {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        background = findViewById(R.id.background);
    }

    @Override
    public void bindContentView() {
        // The cast requires the attachment to be a NotifyAttachment; a null attachment skips
        // binding and leaves the views showing whatever they last held.
        NotifyAttachment attachment = (NotifyAttachment) message.getAttachment();
        if (attachment != null){
            content.setText(attachment.getSummary());
            title.setText(attachment.getTitle());
            if (TextUtils.isEmpty(attachment.getMsgCover())){
                // no cover: show the default drawable
                Glide.with(context).load(2131231162).into(background);
            } else {
                // round only the top corners of the cover image
                RoundedCornersTransform transformation = new RoundedCornersTransform(context, ImageLoader.dp2px(context, 10.0F));
                transformation.setNeedCorner(true, true, false ,false);
                // The corner radius is 10 dp converted to pixels, so the rounding looks the same
                // at any screen density.
                Glide.with(context).load(attachment.getMsgCover()).transform(transformation).into(background);
            }
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.notify_item;
    }

    @Override
    public void onItemClick() {
        NotifyAttachment attachment = (NotifyAttachment) message.getAttachment();
        if (attachment != null){
            // Without an attachment the click does nothing.
            BroadcastMsgDetailActivity.start(context, attachment.getId());
        }
    }
}
