/*
 * Sets up the app at process start: the IM SDK and its UI kit, networking, pinyin search, map
 * privacy flags and crash reporting. onCreate first initializes the IM client with any saved login
 * and runs the UI kit setup that belongs to the main process only. Everything else goes to a
 * single-thread executor, so it runs off the main thread in the order written. buildLoginInfo and
 * createUIKitOptions supply the values for the IM init calls.
 */
package com.dravaza.shop.app;

import chat.ImSdkConfig;

import android.app.Application;
import android.text.TextUtils;

import com.amap.api.maps.MapsInitializer;
import com.netease.nim.uikit.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.OnTimeOutListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import chat.ImManager;
import util.AccountHelper;
import util.AppInitializer;
import network.NetworkInitializer;

public class MarriageApplication extends Application {

    /**
     * Having one thread keeps the queued startup steps strictly sequential.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);

    public final UIKitOptions createUIKitOptions() {
        UIKitOptions uiKitOptions = new UIKitOptions();
        String sdkCachePath = ImSdkConfig.getSdkStoragePath(this);
        // The UI kit cache is the "app" subfolder of the SDK storage path.
        String appCachePath = sdkCachePath + "/app";
        uiKitOptions.appCacheDir = appCachePath;
        return uiKitOptions;
    }

    /**
     * Returns null unless both the saved account and the IM token are non-empty. Only in that case
     * is the account also given to the UI kit. The result, null or not, goes straight to
     * NIMClient.init.
     */
    public final LoginInfo buildLoginInfo() {
        String account = AccountHelper.getAccount();
        String token = AccountHelper.getImToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        NimUIKit.setAccount(account);
        return new LoginInfo(account, token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        AppInitializer.init(this);
        LoginInfo loginInfo = buildLoginInfo();
        // This runs in every process of the app, before the main-process check, since Android
        // calls onCreate once per process.
        NIMClient.init(this, loginInfo, ImSdkConfig.createSdkOptions(this));
        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // 初始化UIKit模块
            NimUIKitImpl.init(this, createUIKitOptions());
            ImManager.getInstance().init(this);
            NIMClient.toggleNotification(AccountHelper.isNotifyEnabled());
            NetEasyInterfaceManager.getInstance().init();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkInitializer.init(MarriageApplication.this);
                HttpClient.init(MarriageApplication.this);
                // On a request timeout, a message built by checkNetEasy is sent through
                // NetEasyInterfaceManager, which is initialized above only in the main process.
                HttpClient.setOnTimeOutListener(new OnTimeOutListener() {
                    @Override
                    public void onTimeout() {
                        IMMessage message = NetEasyParamUtil.checkNetEasy(MarriageApplication.this);
                        NetEasyInterfaceManager.getInstance().sendMsg(message);
                    }
                });
                PinYin.init(MarriageApplication.this);
                PinYin.validate();
                // Both privacy calls pass true unconditionally, marking the map SDK's privacy
                // notice as shown and agreed.
                MapsInitializer.updatePrivacyShow(MarriageApplication.this, true, true );
                MapsInitializer.updatePrivacyAgree(MarriageApplication.this, true );
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
                strategy.setAppVersion("5.0.9");
                strategy.setAppPackageName("com.dravaza.shop");
                strategy.setBuglyLogUpload(true);
                //初始化crash
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
            }
        });
    }
}
