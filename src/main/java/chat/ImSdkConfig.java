/*
 * Builds the SDK options for the IM library: storage root, status bar notification config,
 * notifier text customization, mixed-push settings and a set of feature flags. createSdkOptions
 * calls configureStatusBar first, which builds the status bar config and also hands it to
 * DemoCache. It then fills in the storage path, thumbnail size, user-info provider, app key and
 * push config. The notifier customization returns null for content and ticker and passes revoke
 * tips to MessageRevokeTip.
 */
package chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dravaza.shop.activity.WelcomeActivity;
import com.netease.nim.uikit.DemoCache;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

import app.alipay.AppKeyProvider;

/**
 * 云信 IM 的相关配置
 */
public class ImSdkConfig {

    public static final MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {

        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            // 采用默认通知
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            // 采用默认通知
            return null;
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            // The revoke tip text comes from the revoked item and the account that revoked it.
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }
    };

    // MIX_PUSH_CONFIG
    public static MixPushConfig createMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        // 不自动选择推送类型
        config.autoSelectPushType = false;
        // 小米推送
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "demoapp_xiaomi";
        // vivo推送
        config.vivoCertificateName = "demoapp_vivo";
        return config;
    }

    // APP 保存图片/语音/文件/log等数据的目录，优先使用应用扩展缓存目录
    public static String getSdkStoragePath(Context context) {
        // If the external cache directory is null, or resolving its canonical path fails, the path
        // falls back to the external storage root plus "/" plus the package name. That package
        // name comes from DemoCache's context, not from the context passed in.
        String sdkPath = null;
        try {
            sdkPath = context.getExternalCacheDir() == null ? null : context.getExternalCacheDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(sdkPath) ?
                Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName() : sdkPath;
    }

    public static SDKOptions createSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();

        configureStatusBar(options);

        // "/nim" is appended to whichever root getSdkStoragePath chose.
        options.sdkStorageRootPath = getSdkStoragePath(context) + "/nim";

        options.preloadAttach = true;

        // The thumbnail size is taken from the maximum image edge of the thumbnail view holder.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        options.messageNotifierCustomization = notifierCustomization;

        options.sessionReadAck = true;

        // 设置动图支持
        options.animatedImageThumbnailEnabled = true;

        options.asyncInitSDK = true;

        options.reducedIM = false;

        options.checkManifestConfig = false;

        options.enableTeamMsgAck = true;

        options.shouldConsiderRevokedMessageUnreadCount = true;

        options.notifyStickTopSession = true;

        // Joins the device brand and model with one space.
        options.loginCustomTag = Build.BRAND + " " + Build.MODEL;

        options.appKey = AppKeyProvider.getAppKey(context);

        options.mixPushConfig = createMixPushConfig();

        return options;
    }

    /**
     * 配置通知栏
     */
    public static void configureStatusBar(SDKOptions options) {
        // Besides setting the option, this stores the same config object in DemoCache through
        // createStatusBarConfig.
        options.statusBarNotificationConfig = createStatusBarConfig();
    }

    /**
     * 创建通知栏配置
     */
    public static StatusBarNotificationConfig createStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping a notification opens WelcomeActivity, and notifications are folded per contact.
        // The LED blinks green, 1000 ms on and 1500 ms off.
        config.notificationEntrance = WelcomeActivity.class;
        config.notificationFoldStyle = NotificationFoldStyle.CONTACT;
        config.downTimeEnableNotification = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        // 保存起来，开发者可以自行使用
        DemoCache.setNotificationConfig(config);
        return config;
    }

}
