/*
 * Callback that HttpClient.post completes either with onSuccess, only for code 200, or with
 * onFailure.
 */
package com.garvetro.marriage.api;

/**
 * Answer of one HttpClient request, delivered on the main thread. path is the URLConstant value of
 * the request, message the text to show, code the server's code.
 */
public interface HttpInterface {

    void onSuccess(String path, BaseResponseData data);

    void onFailure(String path, String message, String code);
}
