// Stand-in for the NetEase IM SDK's UserInfoProvider: the app's source of user names and avatars (SDKOptions.userInfoProvider)
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
