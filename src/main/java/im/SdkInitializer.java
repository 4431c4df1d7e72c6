package im;

import com.netease.nim.uikit.extention.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * Registers the app's custom attachments with the IM SDK and their view holders with the UIKit.
 */
public class SdkInitializer {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
