// Stand-in for the NetEase UIKit view holder registry: the holder class for a message, by its attachment.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The text holder for a message that has no holder of its own. */
    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        Class<? extends MsgViewHolderBase> holder = message.getAttachment() == null ? null : viewHolders.get(message.getAttachment().getClass());
        // The UIKit factory falls back to MsgViewHolderUnknown instead of the text holder.
        return holder == null ? MsgViewHolderText.class : holder;
    }
}
