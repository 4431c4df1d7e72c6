/*
 * Keeps resultStatus exactly as given. It then scans result's "&"-separated key=value pairs and
 * keeps only result_code and auth_code. Any code that is not found stays null.
 */
package com.dravaza.shop.bean;

import java.util.Map;

/**
 * Parses the map that Alipay's AuthTask.authV2 returns: resultStatus, result and memo, where
 * result is a query string carrying result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        for (String pair : rawResult.get("result").split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' is skipped. If a key appears more than once, the last occurrence
            // wins.
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets set, a value of "\"200\"" becomes 200. A lone quote of length 1
            // is left unchanged.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
