/*
 * Runs an Alipay OAuth login in two round trips, each sent over the IM channel or over HTTP as
 * AccountHelper.useImChannel() chooses. requestLogin fetches the auth info string. doAliAuth runs
 * the SDK's authV2 on a pool thread and posts the raw result to messageHandler. messageHandler
 * checks the status and sends the auth code back to the server. IM replies arrive later in
 * onSuccess/onFail, and progress and errors go to the optional LoginCallback held in listener.
 */
package app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.dravaza.shop.bean.AuthResult;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.util.Map;

import util.AccountHelper;
import common.ThreadPools;

public class AlipayLoginHelper implements NetEasyInterfaceManager.OnNetEasyResultCompleteListener {

    // Message id used to hand the Alipay auth result back to the main thread
    private static final int SDK_AUTH_FLAG = 1001;

    /**
     * Null means nobody is told; every callback site checks it first, so events fired before
     * setListener is called are simply not delivered.
     */
    public LoginCallback listener;

    /**
     * Used both to build the IM messages and to host the SDK's auth page in doAliAuth.
     */
    public final Activity activity;

    public AlipayLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestLogin() {
        // Registered before anything is sent, so that the IM replies reach onSuccess/onFail below.
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(this);

        if (AccountHelper.useImChannel()) {
            JSONObject signMap = new JSONObject();
            // The empty map means the first IM request carries no extra fields; its reply with
            // request code 20 is routed to doAliAuth by onSuccess.
            IMMessage imMessage = NetEasyParamUtil.generateAliBindInfoParam(activity, URLConstant.PAY, signMap);
            NetEasyInterfaceManager.getInstance().sendMsg(imMessage);
        } else {
            HttpClient.getAuthInfo(new HttpInterface() {
                @Override
                public void onFailure(String requestTag, String message, String code) {
                    if (listener != null) listener.onAuthError(message);
                }

                @Override
                public void onSuccess(String requestTag, BaseResponseData data) {
                    if (listener != null) listener.onAuthInfoLoaded();
                    // String.valueOf turns a null payload into the text "null", which is then
                    // passed on as the auth info rather than failing here.
                    doAliAuth(activity, String.valueOf(data.getData()));
                }
            });
        }
    }

    /**
     * Both the HTTP path and the IM reply with request code 20 end here. authV2 blocks while the
     * SDK runs its auth flow, so it runs on ThreadPools.executor, and the result map is handed to
     * messageHandler instead of being handled on the pool thread.
     */
    public final void doAliAuth(final Activity activity, final String authInfo) {
        Log.d("loginAli", "loginAli: authInfo received");
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask aliAuth = new AuthTask(activity);
                Map<String, String> result = aliAuth.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        ThreadPools.executor.execute(authRunnable);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the helper, so the
     * helper must be built on the main thread or another looper thread for results to be handled
     * there.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // Within this class only doAliAuth sends SDK_AUTH_FLAG, always with the map
                    // returned by authV2, hence the unchecked cast.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if ((TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200"))) {
                        if (listener != null) listener.onAuthSucceeded();

                        // The second round trip follows useImChannel again; on the IM path the
                        // reply with request code 21 reports login success through onSuccess
                        // below.
                        if (AccountHelper.useImChannel()) {
                            JSONObject signMap = new JSONObject();
                            signMap.put("authCode", authResult.getAuthCode());
                            IMMessage imMessage = NetEasyParamUtil.generateAliBindParam(activity, URLConstant.PAY, signMap);
                            NetEasyInterfaceManager.getInstance().sendMsg(imMessage);
                        } else {
                            HttpClient.alipayOauthLogin(authResult.getAuthCode(), new HttpInterface() {
                                @Override
                                public void onFailure(String requestTag, String message, String code) {
                                    if (listener != null) listener.onAuthError(message);
                                }

                                @Override
                                public void onSuccess(String requestTag, BaseResponseData data) {
                                    if (listener != null) listener.onLoginSucceeded();
                                }
                            });
                        }
                    } else {
                        // 其他状态值则为授权失败
                        if (TextUtils.isEmpty(authResult.getAuthCode())) {
                            // 取消授权
                            if (listener != null) listener.onAuthError("授权取消");
                        } else {
                            // A failed status that still carries an auth code is reported with
                            // that code embedded in the message, while an empty code is treated as
                            // a cancel.
                            if (listener != null) listener.onAuthError(String.format("授权失败_authCode:%s", authResult.getAuthCode()));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public interface LoginCallback {
        void onAuthInfoLoaded();

        void onAuthError(String errorMessage);

        void onAuthSucceeded();

        void onLoginSucceeded();
    }

    @Override
    public void onFail(String sessionId, int requestCode, String errorCode, String message) {
        // Every IM failure, whichever request it answers, is reported as an auth error carrying
        // the server message.
        if (listener != null) listener.onAuthError(message);
    }

    @Override
    public void onSuccess(String currentId, int requestCode, Object object) {
        // Only request codes 20 and 21 are acted on; replies with any other code are ignored. The
        // payload of code 20 becomes the auth info for doAliAuth.
        if (requestCode == 20) {
            doAliAuth(activity, String.valueOf(object));
        } else if (requestCode == 21) {
            if (listener != null) listener.onLoginSucceeded();
        }
    }
}
