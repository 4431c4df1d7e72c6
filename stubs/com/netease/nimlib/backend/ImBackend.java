// Stand-in for the NetEase IM server and the SDK's client services: accounts, friends, teams, messages and notices, in memory
package com.netease.nimlib.backend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.TeamInviteNotify;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One JVM holds the server (accounts, friends, teams, every account's sessions) and the one client: the account that
 * NIMClient.init or AuthService.login set. The API stand-in and tests drive the server through the static methods;
 * the app reaches the client through NIMClient.getService. Observers and callbacks run on the main thread.
 */
public final class ImBackend implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        SystemMessageObserver, FriendService, TeamService, TeamServiceObserver, UserService, NosService {

    public static final ImBackend IM = new ImBackend();

    private static final String STATUS = "status", RECEIVE = "receive", RECENT = "recent", CUSTOM = "custom",
            BROADCAST = "broadcast", SYSTEM = "system", TEAM_UPDATE = "teamUpdate", TEAM_REMOVE = "teamRemove";

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, TeamInfo> teams = new LinkedHashMap<>();
    private final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    private final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private final Map<String, List<Runnable>> offline = new HashMap<>();
    private final Map<String, Consumer<IMMessage>> responders = new HashMap<>();
    private long nextTeamId = 10000001;

    private Context context;
    private SDKOptions options;
    private String account;
    private boolean notify = true;
    private IMMessageFilter filter;
    private MsgAttachmentParser parser;
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();

    private ImBackend() {
    }

    // ---- server side, for the API stand-in and tests ----

    /** Forgets every account, friendship, team, message and pending notice; responders and the client stay. */
    public static void reset() {
        synchronized (IM) {
            IM.users.clear();
            IM.friends.clear();
            IM.teams.clear();
            IM.messages.clear();
            IM.recents.clear();
            IM.offline.clear();
            IM.nextTeamId = 10000001;
        }
    }

    /** Creates or updates an account; a null argument keeps the value held. */
    public static void register(String account, String token, String name, String avatar) {
        synchronized (IM) {
            User u = IM.users.computeIfAbsent(account, User::new);
            if (token != null) u.token = token;
            if (name != null) u.name = name;
            if (avatar != null) u.avatar = avatar;
        }
    }

    public static void makeFriends(String a, String b) {
        synchronized (IM) {
            IM.friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
            IM.friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        }
    }

    /** Sends an AddFriend system message from one account to another. */
    public static void addFriendNotify(String from, String to, AddFriendNotify.Event event) {
        synchronized (IM) {
            IM.notice(to, SYSTEM, new SystemMessage(SystemMessageType.AddFriend, from, new AddFriendNotify(event)));
        }
    }

    /** Creates a team owned by owner with the given members and answers its numeric id. */
    public static String createTeam(String owner, String name, Collection<String> members) {
        synchronized (IM) {
            TeamInfo t = new TeamInfo(String.valueOf(IM.nextTeamId++), name);
            IM.teams.put(t.id, t);
            t.members.put(owner, new Member(owner, TeamMemberType.Owner));
            for (String m : members) t.members.putIfAbsent(m, new Member(m, TeamMemberType.Normal));
            IM.teamChanged(t);
            return t.id;
        }
    }

    /** Adds a member or changes a member's role; a null type removes the member. */
    public static void setMember(String tid, String account, TeamMemberType type) {
        synchronized (IM) {
            TeamInfo t = IM.teams.get(tid);
            boolean wasMine = t.members.containsKey(IM.account);
            if (type == null) t.members.remove(account);
            else t.members.computeIfAbsent(account, a -> new Member(a, type)).type = type;
            if (wasMine && !t.members.containsKey(IM.account)) IM.fire(TEAM_REMOVE, t);
            else IM.teamChanged(t);
        }
    }

    /** Sets the server's JSON for a team (e.g. {"teamStatus":2}). */
    public static void setTeamExtServer(String tid, String extServer) {
        synchronized (IM) {
            TeamInfo t = IM.teams.get(tid);
            t.extServer = extServer;
            IM.teamChanged(t);
        }
    }

    /** Renames a team or mutes all its normal members; a null argument keeps the value held. */
    public static void updateTeam(String tid, String name, Boolean allMute) {
        synchronized (IM) {
            TeamInfo t = IM.teams.get(tid);
            if (name != null) t.name = name;
            if (allMute != null) t.allMute = allMute;
            IM.teamChanged(t);
        }
    }

    /** Sends a TeamInvite system message; ext lands in the notice's extension under "ext". */
    public static void teamInvite(String tid, String from, String to, String ext) {
        synchronized (IM) {
            Map<String, Object> extension = new HashMap<>();
            extension.put("ext", ext);
            IM.notice(to, SYSTEM, new SystemMessage(SystemMessageType.TeamInvite, from,
                    new TeamInviteNotify(IM.teams.get(tid), extension)));
        }
    }

    public static void customNotification(String from, String to, String content) {
        synchronized (IM) {
            IM.notice(to, CUSTOM, new CustomNotification(from, content));
        }
    }

    /** Broadcasts to the logged-in client. */
    public static void broadcast(String content) {
        synchronized (IM) {
            if (IM.account != null) IM.fire(BROADCAST, new BroadcastMessage(content));
        }
    }

    /** Sends a message from an account: text, or a custom message when attachJson is given (parsed by the app's parser). */
    public static void deliver(String from, String to, SessionTypeEnum type, String text, String attachJson) {
        synchronized (IM) {
            Message m = new Message(to, type, attachJson == null ? MsgTypeEnum.text : MsgTypeEnum.custom, text, null,
                    System.currentTimeMillis());
            m.attach = attachJson;
            m.attachment = IM.parse(m);
            IM.send(from, m);
        }
    }

    /** A team notice that a member was muted, with the given value at data.attach, delivered to every member. */
    public static void muteNotice(String tid, String operator, String target, String attach) {
        synchronized (IM) {
            JSONObject data = new JSONObject();
            data.put("tid", tid);
            data.put("ids", Collections.singletonList(target));
            data.put("attach", attach);
            JSONObject json = new JSONObject();
            json.put("data", data);
            Message m = new Message(tid, SessionTypeEnum.Team, MsgTypeEnum.notification, null,
                    new MuteMemberAttachment(json.toJSONString()), System.currentTimeMillis());
            m.fromAccount = operator;
            m.status = MsgStatusEnum.success;
            for (String member : IM.teams.get(tid).members.keySet()) IM.receive(member, m, operator);
        }
    }

    /** Answers P2P messages sent to account: the handler gets each one on the main thread, as the recipient holds it. */
    public static void onMessageTo(String account, Consumer<IMMessage> handler) {
        synchronized (IM) {
            IM.responders.put(account, handler);
        }
    }

    /** The messages an account holds in one session, oldest first. */
    public static List<IMMessage> messages(String owner, String sessionId, SessionTypeEnum type) {
        synchronized (IM) {
            return new ArrayList<>(IM.session(owner, type, sessionId));
        }
    }

    /** Tells the client its online status changed; a kick, ban or password error also logs it out. */
    public static void changeStatus(StatusCode code) {
        synchronized (IM) {
            if (code.wontAutoLogin()) IM.account = null;
            IM.fire(STATUS, code);
        }
    }

    // ---- the client: NIMClient ----

    /** A new app process: observers, filter and parser start empty; a stored login whose token the server holds is used at once, as auto login does. */
    public synchronized void startClient(Context context, LoginInfo info, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        observers.clear();
        filter = null;
        parser = null;
        notify = true;
        User u = info == null ? null : users.get(info.getAccount());
        account = u != null && Objects.equals(u.token, info.getToken()) ? info.getAccount() : null;
        flushOffline();
    }

    public synchronized void toggleNotification(boolean on) {
        notify = on;
    }

    // ---- AuthService, AuthServiceObserver ----

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        User u = users.get(info.getAccount());
        if (u == null || !Objects.equals(u.token, info.getToken())) return new Future<>(302, null, null);
        account = info.getAccount();
        fire(STATUS, StatusCode.LOGINED);
        flushOffline();
        return ok(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(STATUS, observer, register);
    }

    // ---- MsgService, MsgServiceObserve, SystemMessageObserver ----

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Message m = (Message) message;
        if (account == null) return new Future<>(1000, null, null);
        if (m.sessionType == SessionTypeEnum.Team) {
            TeamInfo t = teams.get(m.sessionId);
            int code = t == null ? 803 : !t.members.containsKey(account) ? 804
                    : t.allMute && t.members.get(account).type == TeamMemberType.Normal ? 802 : 200;
            if (code != 200) {
                m.status = MsgStatusEnum.fail;
                return new Future<>(code, null, null);
            }
        }
        send(account, m);
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount) {
        Message m = (Message) message;
        m.fromAccount = fromAccount;
        m.status = MsgStatusEnum.success;
        return saveLocal(m, false);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveLocal((Message) message, notify);
    }

    /**
     * direction is ignored: this stub always pages backwards, taking up to limit messages at or
     * before the anchor's time other than the anchor itself, where the SDK reads newer messages
     * for QUERY_NEW.
     */
    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                             int limit, boolean asc) {
        long t = anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        for (Message m : session(account, anchor.getSessionType(), anchor.getSessionId())) {
            if (!m.uuid.equals(anchor.getUuid()) && (t == 0 || m.time <= t)) found.add(m);
        }
        int n = found.size();
        List<IMMessage> page = new ArrayList<>(found.subList(Math.max(0, n - limit), n));
        if (!asc) Collections.reverse(page);
        return ok(page);
    }

    /** The client's own copy of each message, else another account's (a merged forward may come from a chat it was never in). */
    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<String> owners = new ArrayList<>(messages.keySet());
        owners.remove(account);
        owners.add(0, account);
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            search:
            for (String owner : owners) {
                for (List<Message> list : messages.getOrDefault(owner, Collections.emptyMap()).values()) {
                    for (Message m : list) {
                        if (m.uuid.equals(uuid)) {
                            found.add(m);
                            break search;
                        }
                    }
                }
            }
        }
        return found;
    }

    /** The latest text message containing query in each of the client's sessions, at most limit of them. */
    @Override
    public synchronized List<MsgIndexRecord> searchAllSessionBlock(String query, int limit) {
        List<MsgIndexRecord> found = new ArrayList<>();
        for (List<Message> list : messages.getOrDefault(account, Collections.emptyMap()).values()) {
            for (int i = list.size() - 1; i >= 0 && found.size() < limit; i--) {
                Message m = list.get(i);
                if (m.msgType == MsgTypeEnum.text && m.content != null && m.content.contains(query)) {
                    found.add(new MsgIndexRecord(m));
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.getOrDefault(account, Collections.emptyMap()).values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return ok(list);
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recents.getOrDefault(account, Collections.emptyMap()).get(key(sessionType, contactId));
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact contact) {
        recents.getOrDefault(account, Collections.emptyMap()).remove(key(contact.getSessionType(), contact.getContactId()));
    }

    @Override
    public synchronized void clearChattingHistory(String contactId, SessionTypeEnum sessionType) {
        session(account, sessionType, contactId).clear();
    }

    @Override
    public synchronized InvocationFuture<Void> clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        Recent r = (Recent) queryRecentContact(contactId, sessionType);
        if (r != null && r.unread != 0) {
            r.unread = 0;
            fire(RECENT, Collections.singletonList(r));
        }
        return ok(null);
    }

    /** Attachments are files on this machine already, so there is nothing to fetch. */
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return ok(null);
    }

    @Override
    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(RECEIVE, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(RECENT, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(CUSTOM, observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe(BROADCAST, observer, register);
    }

    @Override
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        observe(SYSTEM, observer, register);
    }

    // ---- FriendService, UserService ----

    @Override
    public synchronized boolean isMyFriend(String other) {
        return friends.getOrDefault(account, Collections.emptySet()).contains(other);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends.getOrDefault(account, Collections.emptySet()));
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) if (users.containsKey(a)) list.add(users.get(a));
        return list;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return ok(getUserInfoList(accounts));
    }

    /**
     * Only the signature field is kept here, and any other field is dropped while success is still
     * answered; the SDK updates every field it is given, such as name and avatar.
     */
    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) return new Future<>(1000, null, null);
        User u = users.computeIfAbsent(account, User::new);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            if (e.getKey() == UserInfoFieldEnum.SIGNATURE) u.signature = String.valueOf(e.getValue());
        }
        return ok(null);
    }

    // ---- TeamService, TeamServiceObserver ----

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (TeamInfo t : teams.values()) if (t.members.containsKey(account)) list.add(t);
        return list;
    }

    @Override
    public synchronized TeamMember queryTeamMemberBlock(String teamId, String account) {
        TeamInfo t = teams.get(teamId);
        return t == null ? null : t.members.get(account);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamInfo t = teams.get(teamId);
        return t == null ? new Future<>(803, null, null) : ok(new ArrayList<>(t.members.values()));
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        observe(TEAM_UPDATE, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        observe(TEAM_REMOVE, observer, register);
    }

    // ---- NosService ----

    /** Keeps a copy of the file in the SDK's storage folder and answers its file:// URL. */
    @Override
    public synchronized AbortableFuture<String> upload(File file, String mimeType) {
        try {
            File dir = new File(options != null && options.sdkStorageRootPath != null
                    ? options.sdkStorageRootPath : context.getCacheDir().getPath(), "nos");
            dir.mkdirs();
            File copy = new File(dir, UUID.randomUUID() + "-" + file.getName());
            Files.copy(file.toPath(), copy.toPath());
            return ok(Uri.fromFile(copy).toString());
        } catch (IOException e) {
            return new Future<>(0, null, e);
        }
    }

    // ---- store ----

    private static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    private List<Message> session(String owner, SessionTypeEnum type, String id) {
        return messages.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(key(type, id), k -> new ArrayList<>());
    }

    /** Keeps the sender's copy and hands one to each recipient. */
    private void send(String from, Message m) {
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.success;
        if (!session(from, m.sessionType, m.sessionId).contains(m)) store(from, m, false, false);
        if (m.sessionType == SessionTypeEnum.P2P) {
            receive(m.sessionId, m, from);
        } else {
            for (String member : teams.get(m.sessionId).members.keySet()) if (!member.equals(from)) receive(member, m, from);
        }
    }

    private void receive(String owner, Message sent, String from) {
        Message m = new Message(sent.uuid, sent.sessionType == SessionTypeEnum.P2P ? from : sent.sessionId,
                sent.sessionType, sent.msgType, sent.content, null, sent.time);
        m.fromAccount = from;
        m.direct = from.equals(owner) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.config = sent.config;
        m.remoteExtension = sent.remoteExtension;
        m.attach = sent.getAttachStr();
        m.attachment = m.msgType == MsgTypeEnum.custom ? parse(m) : sent.attachment;
        if (filter != null && filter.shouldIgnore(m)) return;
        store(owner, m, m.direct == MsgDirectionEnum.In, true);
        Consumer<IMMessage> responder = m.sessionType == SessionTypeEnum.P2P ? responders.get(owner) : null;
        if (responder != null) post(() -> responder.accept(m));
    }

    private InvocationFuture<Void> saveLocal(Message m, boolean notifyReceive) {
        if (account == null) return new Future<>(1000, null, null);
        m.direct = account.equals(m.fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        store(account, m, m.direct == MsgDirectionEnum.In, notifyReceive);
        return ok(null);
    }

    private void store(String owner, Message m, boolean unread, boolean notifyReceive) {
        session(owner, m.sessionType, m.sessionId).add(m);
        Recent r = recents.computeIfAbsent(owner, k -> new HashMap<>())
                .computeIfAbsent(key(m.sessionType, m.sessionId), k -> new Recent(m.sessionId, m.sessionType));
        r.last = m;
        if (unread && m.config.enableUnreadCount) r.unread++;
        if (owner.equals(account)) {
            if (notifyReceive) {
                fire(RECEIVE, Collections.singletonList(m));
                if (m.direct == MsgDirectionEnum.In) post(() -> showNotification(m));
            }
            fire(RECENT, Collections.singletonList(r));
        }
    }

    private MsgAttachment parse(Message m) {
        return parser == null || m.attach == null ? null : parser.parse(m.attach);
    }

    private void teamChanged(TeamInfo t) {
        if (t.members.containsKey(account)) fire(TEAM_UPDATE, Collections.singletonList(t));
    }

    /** Hands a notice to the logged-in client, or keeps it until its account logs in. */
    private void notice(String to, String kind, Object event) {
        if (to.equals(account)) fire(kind, event);
        else offline.computeIfAbsent(to, k -> new ArrayList<>()).add(() -> fire(kind, event));
    }

    private void flushOffline() {
        List<Runnable> pending = account == null ? null : offline.remove(account);
        if (pending != null) pending.forEach(Runnable::run);
    }

    private void showNotification(Message m) {
        StatusBarNotificationConfig config;
        String title, text;
        synchronized (this) {
            config = options == null ? null : options.statusBarNotificationConfig;
            if (!notify || config == null || config.notificationEntrance == null) return;
            User u = users.get(m.fromAccount);
            title = u != null && u.name != null ? u.name : m.fromAccount;
            MessageNotifierCustomization custom = options.messageNotifierCustomization;
            text = custom == null ? null : custom.makeNotifyContent(title, m);
        }
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("nim", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, config.notificationEntrance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nm.notify(key(m.sessionType, m.sessionId).hashCode(), new Notification.Builder(context, "nim")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text != null ? text : m.content)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }

    // ---- observers and answers, both on the main thread ----

    private synchronized void observe(String kind, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.computeIfAbsent(kind, k -> new ArrayList<>());
        list.remove(observer);
        if (register) list.add(observer);
    }

    @SuppressWarnings("unchecked")
    private <T> void fire(String kind, T event) {
        post(() -> {
            List<Observer<?>> list;
            synchronized (this) {
                list = new ArrayList<>(observers.getOrDefault(kind, Collections.emptyList()));
            }
            for (Observer<?> observer : list) ((Observer<T>) observer).onEvent(event);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> Future<T> ok(T result) {
        return new Future<>(200, result, null);
    }

    /** A finished request: setCallback answers on the main thread. */
    private static final class Future<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;
        private final Throwable error;

        Future(int code, T result, Throwable error) {
            this.code = code;
            this.result = result;
            this.error = error;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            post(() -> {
                if (error != null) callback.onException(error);
                else if (code == 200) callback.onSuccess(result);
                else callback.onFailed(code);
            });
        }
    }

    // ---- records ----

    public static final class Message implements IMMessage {
        final String uuid;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum msgType;
        final long time;
        String fromAccount;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        MsgStatusEnum status = MsgStatusEnum.sending;
        String content;
        String attach;
        MsgAttachment attachment;
        CustomMessageConfig config = new CustomMessageConfig();
        Map<String, Object> remoteExtension;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                       MsgAttachment attachment, long time) {
            this(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content, attachment, time);
            synchronized (IM) {
                fromAccount = IM.account;
            }
        }

        private Message(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                        MsgAttachment attachment, long time) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public long getTime() { return time; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public void setConfig(CustomMessageConfig config) { this.config = config; }
        @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }

        @Override
        public String getAttachStr() {
            return attach != null ? attach : attachment == null ? null : attachment.toJson(false);
        }
    }

    private static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        Message last;
        int unread;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override public String getContactId() { return contactId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getRecentMessageId() { return last.uuid; }
        @Override public int getUnreadCount() { return unread; }
        @Override public String getContent() { return last.content; }
        @Override public long getTime() { return last.time; }
        @Override public MsgTypeEnum getMsgType() { return last.msgType; }
        @Override public MsgAttachment getAttachment() { return last.attachment; }
    }

    private static final class User implements NimUserInfo {
        final String account;
        String token, name, avatar, signature;

        User(String account) {
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
        @Override public String getSignature() { return signature; }
    }

    private static final class TeamInfo implements Team {
        final String id;
        String name, extServer;
        /** Only the owner and managers may send. */
        boolean allMute;
        final Map<String, Member> members = new LinkedHashMap<>();

        TeamInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public String getExtServer() { return extServer; }

        @Override
        public boolean isMyTeam() {
            synchronized (IM) {
                return members.containsKey(IM.account);
            }
        }
    }

    private static final class Member implements TeamMember {
        final String account;
        TeamMemberType type;

        Member(String account, TeamMemberType type) {
            this.account = account;
            this.type = type;
        }

        @Override public String getAccount() { return account; }
        @Override public TeamMemberType getType() { return type; }
    }
}
