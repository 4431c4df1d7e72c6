// Stand-in for the NetEase UIKit text message view holder, which also draws messages no other holder takes:
// the message's text.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.dravaza.shop.R;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_text_item;
    }

    @Override
    public void inflateContentView() {
    }

    /**
     * Plain text only: the UIKit text holder also turns emoji into images and makes links
     * clickable.
     */
    @Override
    public void bindContentView() {
        ((TextView) findViewById(R.id.message_text)).setText(MessageHelper.getContent(message));
    }
}
