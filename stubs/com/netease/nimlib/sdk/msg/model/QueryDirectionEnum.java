// Stand-in for the NetEase IM SDK's QueryDirectionEnum: history paging towards older messages
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
