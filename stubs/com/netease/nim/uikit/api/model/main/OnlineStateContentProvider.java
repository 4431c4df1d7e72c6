// Stand-in for the NetEase UIKit online-state provider (the app hands one in; no presence service runs here).
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
}
