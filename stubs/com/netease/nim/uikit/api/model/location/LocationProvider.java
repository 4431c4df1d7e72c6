// Stand-in for the NetEase UIKit location provider (the app hands one in; no map runs here).
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
