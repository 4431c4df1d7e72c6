// Stand-in for the NetEase IM SDK's MsgService: sending, storing and querying the logged-in account's messages and sessions
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount);

    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    List<MsgIndexRecord> searchAllSessionBlock(String query, int limit);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    void deleteRecentContact(RecentContact contact);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    InvocationFuture<Void> clearUnreadCount(String account, SessionTypeEnum sessionType);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void registerIMMessageFilter(IMMessageFilter filter);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
