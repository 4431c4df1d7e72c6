// Stand-in for the NetEase UIKit voice message view holder; the IM stand-in sends no voice messages.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Abstract and empty here, whereas the UIKit class is a concrete holder that plays voice messages.
 */
public abstract class MsgViewHolderAudio extends MsgViewHolderBase {

    public MsgViewHolderAudio(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
