// Stand-in for the NetEase UIKit picture message view holder: shows the picture, at most getImageMaxEdge() wide.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravaza.shop.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * No onItemClick here, so a tap does nothing, while the UIKit picture holder opens a picture
 * viewer.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView picture;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_picture_item;
    }

    @Override
    public void inflateContentView() {
        picture = findViewById(R.id.picture);
        picture.setMaxWidth(MsgViewHolderThumbBase.getImageMaxEdge());
    }

    @Override
    public void bindContentView() {
        Glide.with(context).load(((ImageAttachment) message.getAttachment()).getUrl()).into(picture);
    }
}
