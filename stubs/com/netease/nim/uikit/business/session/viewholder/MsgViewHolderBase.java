// Stand-in for the NetEase UIKit message view holder base: the content view of one message in a chat list.
// The list inflates getContentResId() into the row, then calls initParameter, inflateContentView and
// bindContentView; a tap on the row calls onItemClick.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected View view;
    protected Context context;
    protected IMMessage message;

    /**
     * The adapter is dropped here, while the UIKit base keeps it for its subclasses.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    public void initParameter(View view, Context context, IMMessage message, int position) {
        this.view = view;
        this.context = context;
        this.message = message;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    public void onItemClick() {
    }

    /** Centred in the list, without the sender's name. */
    public boolean isMiddleItem() {
        return false;
    }

    public boolean isShowBubble() {
        return true;
    }

    public boolean isShowHeadImage() {
        return true;
    }
}
