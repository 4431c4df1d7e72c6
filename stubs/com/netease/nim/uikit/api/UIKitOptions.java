// Stand-in for the NetEase UIKit options.
package com.netease.nim.uikit.api;

/**
 * Only appCacheDir is kept here.
 */
public class UIKitOptions {

    public String appCacheDir;
}
