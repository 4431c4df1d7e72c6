// Stand-in for the Alipay SDK's AuthTask (sign-in through the Alipay app, not available here).
// It signs in without the Alipay app: a well-formed authInfo (with app_id) is granted and answered
// with a fresh auth_code; anything else gets the SDK's error status 4000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Unlike the real SDK, this never contacts Alipay and ignores isShowLoading, answering at once
     * with a random auth_code.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        String appId = authInfo == null ? null : Uri.parse("?" + authInfo).getQueryParameter("app_id");
        if (TextUtils.isEmpty(appId)) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "参数错误");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&app_id=" + appId
                + "&auth_code=" + UUID.randomUUID().toString().replace("-", ""));
        result.put("memo", "");
        return result;
    }
}
