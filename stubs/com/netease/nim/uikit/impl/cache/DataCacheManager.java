// Stand-in for the NetEase UIKit DataCacheManager: the stand-in UIKit reads users from the IM when it needs
// them (NimUserInfoCache), so after a login there is no cache to build.
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {

    public static void buildDataCache() {
    }
}
