// Stand-in for the NetEase IM SDK's QueryDirectionEnum: history paging towards older or newer messages
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
