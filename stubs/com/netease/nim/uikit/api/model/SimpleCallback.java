// Stand-in for the NetEase UIKit SimpleCallback.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {

    void onResult(boolean success, T result, int code);
}
