// Stand-in for the NetEase UIKit thumbnail view holder base: the largest edge of a picture in the chat list.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;

/**
 * Not a view holder here, unlike the UIKit class, which is an abstract thumbnail holder base.
 */
public class MsgViewHolderThumbBase {

    public static int getImageMaxEdge() {
        return (int) (0.515 * Resources.getSystem().getDisplayMetrics().widthPixels);
    }
}
