/*
 * Hands the IM SDK the CustomAttachParser for custom attachments, then maps four attachment
 * classes to the view holders the UIKit uses to draw them.
 */
package im;

import com.dravaza.shop.session.MsgViewHolderMultiRetweet;
import com.dravaza.shop.session.MsgViewHolderNotify;
import com.dravaza.shop.session.MsgViewHolderPay;
import com.dravaza.shop.session.MsgViewHolderReceiver;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.extention.CustomAttachParser;
import com.netease.nim.uikit.extention.MultiRetweetAttachment;
import com.netease.nim.uikit.extention.NotifyAttachment;
import com.netease.nim.uikit.extention.PayAttachment;
import com.netease.nim.uikit.extention.ReceiverAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * Registers the app's custom attachments with the IM SDK and their view holders with the UIKit.
 */
public class SdkInitializer {

    public static void init() {
        // NIMClient.getService is called here, so the IM SDK must already be initialised when init
        // runs.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // An attachment class without a line here, such as RedBeanAttachment, gets no view holder
        // from this method.
        NimUIKit.registerMsgItemViewHolder(NotifyAttachment.class, MsgViewHolderNotify.class);
        NimUIKit.registerMsgItemViewHolder(PayAttachment.class, MsgViewHolderPay.class);
        NimUIKit.registerMsgItemViewHolder(ReceiverAttachment.class, MsgViewHolderReceiver.class);
        NimUIKit.registerMsgItemViewHolder(MultiRetweetAttachment.class, MsgViewHolderMultiRetweet.class);
    }
}
