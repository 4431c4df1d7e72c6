// Stand-in for the NetEase IM SDK's UserInfoFieldEnum: the profile fields updateUserInfo changes
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    SIGNATURE
}
