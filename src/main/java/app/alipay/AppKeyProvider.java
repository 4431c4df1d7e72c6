/*
 * Reads the IM app key from the manifest meta-data and starts an IM login through the NIM SDK's
 * AuthService, which reports the result to the given LoginCallback. The login sends only the
 * account and the IM token. LoginCallback is simply RequestCallback<LoginInfo> under its own name.
 */
package app.alipay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The IM app key and the IM login.
 */
public class AppKeyProvider {

    /**
     * The key from the manifest's meta-data "com.netease.nim.appKey", or null when none is set.
     */
    public static String getAppKey(Context context) {
        try {
            // An unknown package name and an absent meta-data bundle both end in null rather than
            // an exception.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.netease.nim.appKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void login(Context context, String token, String account, String imToken, LoginCallback callback) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, imToken)).setCallback(callback);
    }

    public interface LoginCallback extends RequestCallback<LoginInfo> {
    }
}
