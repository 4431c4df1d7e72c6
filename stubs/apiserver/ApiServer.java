// Stand-in for the app's API server (URLConstant.URL_BASE): a small HTTP server on 127.0.0.1 that
// answers every path HttpClient requests as {code, msg, data}, from state kept in memory. Accounts,
// captchas, SMS codes and tokens are issued and checked here; friends, team invites and notices
// reach the in-process IM through ImBackend.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** One account: login, profile, settings, real name, wallet and friends. */
    public static class User {
        public String beanId, phone, pwd, payPwd, nickName, avatar = "", sex = "1", searchId, aesId;
        public String token, imToken, deviceId, realName, idCard, alipayNick, alipayAvatar;
        public boolean verified, phoneContacts, friendCheck = true, joinTeamCheck, deviceVerify;
        public double balance;
        public final Set<String> friends = new LinkedHashSet<>();
        public final List<JSONObject> bills = new ArrayList<>();
        public final Set<String> blacklist = new LinkedHashSet<>();
        public final List<JSONObject> addresses = new ArrayList<>();
    }

    public static class Team {
        public String teamId, name, icon = "", owner;
        /** true: joining through an invitation waits for the owner or a manager. */
        public boolean inviteSwitch;
        public final Set<String> members = new LinkedHashSet<>(), managers = new LinkedHashSet<>();
        /** leaveId to the account of a member who left. */
        public final Map<String, String> leavers = new LinkedHashMap<>();
        /** Delayed red-bean grants, as the list shows them. */
        public final List<JSONObject> delayGrants = new ArrayList<>();
        public String intro = "", helperToken = UUID.randomUUID().toString();
        /** The management screen's settings by the names the app sends (scanSwitch, delayCount, muteSwitch, ...). */
        public final JSONObject settings = new JSONObject();
        /** applyId to the account asking to join, waiting for the owner or a manager. */
        public final Map<String, String> joinApplies = new LinkedHashMap<>();
        /** Members who may not take red beans. */
        public final Set<String> roseBanned = new LinkedHashSet<>();
    }

    /** A friend request (type 1) or a team invitation (type 2) from one account to another. */
    static class Apply {
        String id, from, to, teamId, msg, status = "0";
        int type;
        long time = System.currentTimeMillis();
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    /** IM request methods (NetEasyParamUtil) and the HTTP request each one stands for. */
    private static final Map<Integer, String> IM_METHODS = Map.of(16, URLConstant.GET_CURRENT_BEAN_COUNT,
            18, URLConstant.GET_USER_INFO, 19, URLConstant.QUERY_ALIPAY_BIND, 20, URLConstant.GET_AUTH_INFO,
            21, URLConstant.ALIPAY_OAUTH_LOGIN);
    private static final Map<String, String> PAY_TYPES = Map.of("1", "充值", "2", "提现", "3", "红包", "4", "红包");
    /** The team settings each request may change, by the names the app sends. */
    private static final Map<String, List<String>> SETTINGS = Map.of(URLConstant.MANAGER_TEAM_CONFIG,
            List.of("inviteSwitch", "friendSwitch", "scanSwitch", "showCountSwitch", "banRoseSwitch", "helperSwitch"),
            URLConstant.MUTE_TEAM_ALL, List.of("muteSwitch"), URLConstant.PACKET_GRAP_LIMIT, List.of("limitSwitch", "limitCount"),
            URLConstant.RED_BEAN_DELAY, List.of("delaySwitch", "delayCount", "delayTime"));

    private static ApiServer running;

    public final String base;
    /** Set on the tests' side to make each answer wait, e.g. past the client's timeout. */
    public volatile long delayMillis;
    public boolean faceCheck, serviceOpen;
    public String rollNotice;

    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>(), smsCodes = new HashMap<>(), passTokens = new HashMap<>();
    private final Map<String, JSONObject> notices = new LinkedHashMap<>(), received = new HashMap<>();
    private long nextId = 20000000;

    private ApiServer(String base) {
        this.base = base;
    }

    /**
     * Starts the server on 127.0.0.1 (port 0: a free one) once per class loader and points
     * URL_BASE at it; later calls return the same server. Each call empties its state.
     */
    public static synchronized ApiServer start(int port) {
        if (running == null) {
            try {
                System.setProperty("java.awt.headless", "true");
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                running = new ApiServer("http://127.0.0.1:" + http.getAddress().getPort() + "/");
                http.createContext("/", running::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "api-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                http.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("URL_BASE", running.base);
        }
        running.reset();
        return running;
    }

    private synchronized void reset() {
        users.clear();
        teams.clear();
        applies.clear();
        captchas.clear();
        smsCodes.clear();
        passTokens.clear();
        notices.clear();
        received.clear();
        ImBackend.reset();
        ImBackend.onMessageTo(URLConstant.PAY, this::answerIm);
        delayMillis = 0;
        faceCheck = false;
        serviceOpen = true;
        rollNotice = "";
    }

    // ---- for tests and the start command ----

    /** A registered, real-name verified account with a password, logged in (token set). */
    public synchronized User addUser(String phone, String pwd, String nickName) {
        User u = newUser(phone);
        u.pwd = pwd;
        u.nickName = nickName;
        u.verified = true;
        u.realName = nickName;
        u.idCard = "110101199001011234";
        login(u, null);
        return u;
    }

    public synchronized User user(String beanId) {
        return users.get(beanId);
    }

    /** The SMS code last sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The answer to the captcha image issued under uuid, or null. */
    public synchronized String captchaCode(String uuid) {
        return captchas.get(uuid);
    }

    /** The last request body received for path (a URLConstant value), or null. */
    public synchronized JSONObject received(String path) {
        return received.get(path);
    }

    public synchronized void befriend(User a, User b) {
        a.friends.add(b.beanId);
        b.friends.add(a.beanId);
        ImBackend.makeFriends(a.beanId, b.beanId);
    }

    public synchronized Team addTeam(User owner, String name, User... members) {
        Team t = new Team();
        t.name = name;
        t.owner = owner.beanId;
        t.members.add(owner.beanId);
        for (User m : members) {
            t.members.add(m.beanId);
        }
        t.teamId = ImBackend.createTeam(owner.beanId, name, t.members);
        teams.put(t.teamId, t);
        return t;
    }

    /** Books an amount (negative: paid out) to u's wallet and lists it among the bills. */
    public synchronized JSONObject addBill(User u, String billType, String billName, double amount) {
        u.balance += amount;
        JSONObject bill = new JSONObject();
        bill.put("id", (int) (nextId++ % 1000000));
        bill.put("orderId", "D" + id());
        bill.put("billType", billType);
        bill.put("billName", billName);
        bill.put("amount", String.format("%+.2f", amount));
        bill.put("afterAmount", String.format("%.2f", u.balance));
        bill.put("createTime", time(System.currentTimeMillis()));
        u.bills.add(0, bill);
        return bill;
    }

    /** A red bean for to, held back in team t until the owner or a manager grants it. */
    public synchronized JSONObject addDelayGrant(Team t, User to, double amount) {
        JSONObject grant = json("id", id(), "beanId", to.beanId, "nickName", to.nickName,
                "amount", String.format("%.2f", amount), "grantTime", time(System.currentTimeMillis()));
        t.delayGrants.add(grant);
        return grant;
    }

    /** A notice to every account: kept for its detail and shown as a broadcast in the IM. */
    public synchronized JSONObject broadcast(String title, String summary) {
        JSONObject notice = new JSONObject();
        notice.put("id", id());
        notice.put("title", title);
        notice.put("summary", summary);
        notice.put("msgCover", "");
        notice.put("createTime", time(System.currentTimeMillis()));
        notices.put(notice.getString("id"), notice);
        JSONObject content = new JSONObject();
        content.put("notifyType", 4);
        content.put("data", notice);
        ImBackend.broadcast(content.toJSONString());
        return notice;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
        } catch (InterruptedException ignored) {
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        if (path.startsWith("cert/")) {
            User u = user(path.substring(5));
            out = u == null || !u.verified ? null : ("CERTIFICATE " + u.beanId + " " + u.realName).getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            JSONObject reply;
            synchronized (this) {
                received.put(path, in);
                reply = answer(path, in, exchange.getRequestHeaders().getFirst("token"));
            }
            out = JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("code", HttpClient.CODE_SUCCESS);
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", null);
        return r;
    }

    private JSONObject answer(String path, JSONObject in, String token) {
        String phone = in.getString("phone");
        switch (path) {
            case URLConstant.GET_CODE: {
                String uuid = UUID.randomUUID().toString();
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(uuid, code);
                JSONObject data = new JSONObject();
                data.put("uuid", uuid);
                data.put("img", captchaImage(code));
                return ok(data);
            }
            case URLConstant.SEND_CODE:
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail(500, "手机号格式不正确");
                }
                return sendSms(phone, in);
            case URLConstant.LOGIN_SMS: {
                if (!checkSms(phone, in.getString("smsCode"))) {
                    return fail(500, "验证码错误");
                }
                User u = byPhone(phone);
                return ok(login(u != null ? u : newUser(phone), in.getString("deviceId")));
            }
            case URLConstant.PWD_LOGIN: {
                User u = byPhone(phone);
                if (u == null || u.pwd == null) {
                    return fail(-2, "该账号未设置密码，请使用验证码登录");
                }
                if (!u.pwd.equals(in.getString("pwd"))) {
                    return fail(-3, "密码错误");
                }
                if (u.deviceVerify && u.deviceId != null && !u.deviceId.equals(in.getString("deviceId"))) {
                    return fail(402, "当前设备不是常用设备，请使用验证码登录");
                }
                return ok(login(u, in.getString("deviceId")));
            }
            case URLConstant.CHECK_RETRIEVE_PASSWORD: {
                User u = byPhone(phone);
                if (u == null) {
                    return fail(500, "该手机号未注册");
                }
                return checkSms(phone, in.getString("smsCode")) ? ok(passToken(u)) : fail(500, "验证码错误");
            }
            case URLConstant.UPDATE_RETRIEVE_PASSWORD: {
                String pwd = in.getString("pwd");
                if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
                    return fail(500, "请设置6-16位登录密码");
                }
                User u = users.get(passTokens.remove(in.getString("token")));
                if (u == null || !u.phone.equals(phone)) {
                    return fail(500, "验证已失效，请重新验证手机号");
                }
                u.pwd = pwd;
                return ok(null);
            }
        }
        User me = null;
        for (User u : users.values()) {
            if (token != null && token.equals(u.token)) {
                me = u;
            }
        }
        if (me == null) {
            return fail(HttpClient.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return answer(path, in, me);
    }

    private JSONObject answer(String path, JSONObject in, User me) {
        Team team = teams.get(in.getString("teamId"));
        switch (path) {
            case URLConstant.SEND_CODE_TOKEN:
                return sendSms(me.phone, in);
            case URLConstant.SET_BASEUSER_INFO: {
                String pwd = in.getString("pwd");
                if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
                    return fail(500, "请设置6-16位登录密码");
                }
                me.pwd = pwd;
                if (!isEmpty(in.getString("nickName"))) {
                    me.nickName = in.getString("nickName");
                }
                if (in.getString("avatar") != null) {
                    me.avatar = in.getString("avatar");
                }
                me.sex = in.getString("sex");
                ImBackend.register(me.beanId, null, me.nickName, me.avatar);
                return ok(null);
            }
            case URLConstant.UPDATE_PASSWORD: {
                if (!in.getString("oldPwd").equals(me.pwd)) {
                    return fail(500, "原密码错误");
                }
                String pwd = in.getString("newPwd");
                if (pwd.length() < 6 || pwd.length() > 16) {
                    return fail(500, "请设置6-16位登录密码");
                }
                me.pwd = pwd;
                return ok(null);
            }
            case URLConstant.GET_USER_INFO:
                return ok(json("nickName", me.nickName, "avatar", me.avatar, "searchId", me.searchId, "isAccount", me.verified));
            case URLConstant.GET_EDIT_USER_DETAIL:
                return ok(json("beanId", me.beanId, "photo", me.avatar, "searchId", me.searchId, "nickName", me.nickName));
            case URLConstant.EDIT_USER_INFO: {
                String value = in.getString("value");
                if (isEmpty(value)) {
                    return fail(500, "内容不能为空");
                }
                if (in.getIntValue("type") == 1) {
                    me.avatar = value;
                } else {
                    me.nickName = value;
                }
                ImBackend.register(me.beanId, null, me.nickName, me.avatar);
                return ok(null);
            }
            case URLConstant.GET_USER_PHONE:
                return ok(me.phone);
            case URLConstant.RETRIEVE_CHANGE_PHONE:
                return checkSms(me.phone, in.getString("smsCode")) ? ok(passToken(me)) : fail(500, "验证码错误");
            case URLConstant.GET_USER_CONFIG:
                return ok(json("phoneContacts", me.phoneContacts, "friendCheck", me.friendCheck,
                        "joinTeamCheck", me.joinTeamCheck, "deviceVerify", me.deviceVerify));
            case URLConstant.UPDATE_USER_CONFIG:
                switch (in.getIntValue("configType")) {
                    case 6: me.phoneContacts = !me.phoneContacts; break;
                    case 2: me.friendCheck = !me.friendCheck; break;
                    case 8: me.joinTeamCheck = !me.joinTeamCheck; break;
                    case 3: me.deviceVerify = !me.deviceVerify; break;
                    default: return fail(500, "未知的设置");
                }
                return ok(null);
            case URLConstant.ACCOUNT_CERTIFICATION: {
                String idCard = in.getString("idCard");
                if (isEmpty(in.getString("realName")) || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                    return fail(500, "姓名或身份证号码不正确");
                }
                me.realName = in.getString("realName");
                me.idCard = idCard;
                if (faceCheck) {
                    return fail(561, "请完成人脸识别认证");
                }
                me.verified = true;
                return ok(base + "cert/" + me.beanId);
            }
            case URLConstant.TY_FACE_ID_CARD_VERIFICATION:
                if (me.idCard == null || isEmpty(in.getString("signImage"))) {
                    return fail(500, "人证核验失败");
                }
                me.verified = true;
                return ok(base + "cert/" + me.beanId);
            case URLConstant.GET_REAL_NAME_INFO:
                return ok(me.verified ? json("realName", me.realName,
                        "idCard", me.idCard.substring(0, 4) + "**********" + me.idCard.substring(14)) : null);
            case URLConstant.GET_CURRENT_BEAN_COUNT:
                return ok(json("balance", me.balance));
            case URLConstant.BEAN_DETAIL_LIST:
                return ok(page(bills(me, false), in));
            case URLConstant.BEAN_DETAIL_LIST_history:
                return ok(page(bills(me, true), in));
            case URLConstant.BILL_DETAIL_INFO:
                for (JSONObject bill : me.bills) {
                    if (bill.getString("orderId").equals(in.getString("orderId"))) {
                        return ok(json("title", bill.get("billName"), "amount", bill.get("amount"), "status", "交易成功",
                                "createTime", bill.get("createTime"), "payType", PAY_TYPES.get(bill.getString("billType")),
                                "orderId", bill.get("orderId")));
                    }
                }
                return fail(500, "账单不存在");
            case URLConstant.DELETE_BEAN_BILLS:
                me.bills.removeIf(bill -> in.getJSONArray("ids").contains(bill.getInteger("id")));
                return ok(null);
            case URLConstant.DELETE_ALL_BEANBILLS:
                me.bills.clear();
                return ok(null);
            case URLConstant.GET_RED_BEAN_DELAY_LIST:
                return team == null ? fail(500, "群不存在") : ok(page(team.delayGrants, in));
            case URLConstant.ADD_PAY_PASSWORD: {
                String pwd = in.getString("pwd");
                if (pwd == null || !pwd.matches("\\d{6}")) {
                    return fail(500, "支付密码须为6位数字");
                }
                me.payPwd = pwd;
                return ok(null);
            }
            case URLConstant.GET_AUTH_INFO:
                return ok("apiname=com.alipay.account.auth&app_id=2021000000000000&method=alipay.open.auth.sdk.code.get"
                        + "&scope=kuaijie&target_id=" + UUID.randomUUID().toString().replace("-", ""));
            case URLConstant.ALIPAY_OAUTH_LOGIN: {
                String authCode = in.getString("authCode");
                if (isEmpty(authCode) || authCode.length() < 4) {
                    return fail(500, "支付宝授权失败");
                }
                me.alipayNick = "支付宝用户" + authCode.substring(0, 4);
                me.alipayAvatar = "";
                return ok(null);
            }
            case URLConstant.QUERY_ALIPAY_BIND:
                return ok(me.alipayNick == null ? null : json("nickName", me.alipayNick, "avatar", me.alipayAvatar));
            case URLConstant.RELIEVE_ALIPAY:
                if (me.alipayNick == null) {
                    return fail(500, "未绑定支付宝账号");
                }
                me.alipayNick = null;
                return ok(null);
            case URLConstant.DOWNLOAD_CERTIFICATE:
                if (!me.verified) {
                    return fail(500, "请先完成实名认证");
                }
                if (!me.idCard.equalsIgnoreCase(in.getString("idCard"))) {
                    return fail(500, "身份证号码不正确");
                }
                return me.phone.equals(in.getString("phone")) && checkSms(me.phone, in.getString("smsCode"))
                        ? ok(base + "cert/" + me.beanId) : fail(500, "验证码错误");
            case URLConstant.CHANGE_PHONE: {
                String phone = in.getString("phone");
                if (!me.beanId.equals(passTokens.get(in.getString("token")))) {
                    return fail(500, "验证已过期，请重新验证");
                }
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail(500, "手机号格式不正确");
                }
                if (byPhone(phone) != null) {
                    return fail(500, "该手机号已被使用");
                }
                passTokens.remove(in.getString("token"));
                me.phone = phone;
                return ok(null);
            }
            case URLConstant.DELAY_GRANT_DISPOSE: {
                if (!manages(team, me)) {
                    return fail(500, "没有权限");
                }
                for (JSONObject grant : team.delayGrants) {
                    if (grant.getString("id").equals(in.getString("id"))) {
                        team.delayGrants.remove(grant);
                        addBill(users.get(grant.getString("beanId")), "3", "红包", grant.getDoubleValue("amount"));
                        return ok(null);
                    }
                }
                return fail(500, "红包已发放");
            }
            case URLConstant.SEARCH_USER: {
                JSONArray found = new JSONArray();
                String key = in.getString("key");
                for (User u : users.values()) {
                    if (u.searchId.equals(key) || (!u.phoneContacts && u.phone.equals(key))) {
                        found.add(json("aesId", u.aesId, "avatar", u.avatar, "beanId", u.beanId, "nickName", u.nickName));
                    }
                }
                return ok(found);
            }
            case URLConstant.APPLY_ADD_FRIEND: {
                User to = null;
                for (User u : users.values()) {
                    if (u.aesId.equals(in.getString("aesId"))) {
                        to = u;
                    }
                }
                if (to == null || to == me) {
                    return fail(500, to == null ? "用户不存在" : "不能添加自己为好友");
                }
                if (!me.friends.contains(to.beanId) && to.friendCheck) {
                    Apply a = apply(1, me, to, null);
                    a.msg = in.getString("reason");
                    ImBackend.addFriendNotify(me.beanId, to.beanId, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST);
                    return ok(1);
                }
                if (!me.friends.contains(to.beanId)) {
                    befriend(me, to);
                    ImBackend.addFriendNotify(me.beanId, to.beanId, AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT);
                }
                return ok(2);
            }
            case URLConstant.NEW_FRIEND_LIST:
                return ok(newFriends(me));
            case URLConstant.NEW_FRIEND_OP: {
                Apply a = applyOf(in.getString("applyId"), me);
                if (a == null || !a.status.equals("0")) {
                    return fail(500, a == null ? "申请不存在" : "申请已处理");
                }
                a.status = in.getBooleanValue("agree") ? "1" : "2";
                if (a.status.equals("1") && a.type == 1) {
                    befriend(me, users.get(a.from));
                    ImBackend.addFriendNotify(me.beanId, a.from, AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND);
                } else if (a.status.equals("1")) {
                    join(teams.get(a.teamId), me);
                }
                return ok(null);
            }
            case URLConstant.APPLY_MEMBER_CHECK: {
                for (Team t : teams.values()) {
                    String beanId = t.joinApplies.get(in.getString("applyId"));
                    if (beanId != null && !manages(t, me)) {
                        return fail(500, "只有群主和管理员可以审核");
                    }
                    if (beanId != null) {
                        t.joinApplies.remove(in.getString("applyId"));
                        if (in.getBooleanValue("agree")) {
                            join(t, users.get(beanId));
                        }
                        return ok(null);
                    }
                }
                Apply a = applyOf(in.getString("applyId"), me);
                if (a == null || a.type != 2) {
                    return fail(500, "邀请不存在");
                }
                Team t = teams.get(a.teamId);
                if (t.members.contains(me.beanId)) {
                    a.status = "1";
                    return ok(null);
                }
                return ok(json("teamId", t.teamId, "inviteSwitch", t.inviteSwitch));
            }
            case URLConstant.APPLY_TEAM_MEMBER: {
                if (team == null) {
                    return fail(500, "群不存在");
                }
                if (team.inviteSwitch) {
                    JSONObject notice = json("notifyType", "4", "teamId", team.teamId, "teamName", team.name);
                    ImBackend.customNotification(me.beanId, team.owner, notice.toJSONString());
                    team.managers.forEach(manager -> ImBackend.customNotification(me.beanId, manager, notice.toJSONString()));
                    if (!team.joinApplies.containsValue(me.beanId)) {
                        team.joinApplies.put(id(), me.beanId);
                    }
                    return ok(1);
                }
                join(team, me);
                for (Apply a : applies) {
                    if (a.type == 2 && a.teamId.equals(team.teamId) && a.to.equals(me.beanId)) {
                        a.status = "1";
                    }
                }
                return ok(2);
            }
            case URLConstant.CREATE_TEAM: {
                List<User> members = new ArrayList<>();
                StringBuilder name = new StringBuilder(me.nickName);
                for (String beanId : in.getString("accids").split(",")) {
                    User u = users.get(beanId.trim());
                    if (u == null || u == me) {
                        return fail(500, "成员不存在");
                    }
                    members.add(u);
                    if (members.size() < 3) {
                        name.append("、").append(u.nickName);
                    }
                }
                Team t = addTeam(me, name.toString());
                for (User u : members) {
                    invite(t, me, u);
                }
                return ok(t.teamId);
            }
            case URLConstant.GET_TEAM_LIST: {
                JSONArray maker = new JSONArray(), friend = new JSONArray();
                for (Team t : teams.values()) {
                    if (t.members.contains(me.beanId)) {
                        (t.owner.equals(me.beanId) ? maker : friend).add(json("teamId", t.teamId, "name", t.name,
                                "icon", t.icon, "count", t.members.size()));
                    }
                }
                return ok(json("makerTeam", maker, "friendTeam", friend));
            }
            case URLConstant.TEAM_APPLY_INFO:
                return team == null ? fail(500, "群不存在") : ok(json("teamId", team.teamId, "icon", team.icon, "name", team.name));
            case URLConstant.ADD_MANAGER: {
                if (team == null || !team.owner.equals(me.beanId)) {
                    return fail(500, "只有群主可以设置管理员");
                }
                String beanId = in.getString("beanId");
                if (!team.members.contains(beanId)) {
                    return fail(500, "该用户不是群成员");
                }
                team.managers.add(beanId);
                ImBackend.setMember(team.teamId, beanId, TeamMemberType.Manager);
                return ok(null);
            }
            case URLConstant.LEAVE_ANEWINVITE:
                for (Team t : teams.values()) {
                    String beanId = t.leavers.remove(in.getString("leaveId"));
                    if (beanId != null) {
                        invite(t, me, users.get(beanId));
                        return ok(null);
                    }
                }
                return fail(500, "记录不存在");
            case URLConstant.NORMAL_MEMBER_LIST:
            case URLConstant.GET_TEAM_LEAVE_LIST: {
                if (team == null) {
                    return fail(500, "群不存在");
                }
                JSONArray list = new JSONArray();
                if (path.equals(URLConstant.NORMAL_MEMBER_LIST)) {
                    for (String beanId : team.members) {
                        User u = users.get(beanId);
                        if (!beanId.equals(team.owner) && !team.managers.contains(beanId)) {
                            list.add(json("beanId", u.beanId, "aesId", u.aesId, "nickName", u.nickName, "avatar", u.avatar,
                                    "banTypeRose", team.roseBanned.contains(beanId)));
                        }
                    }
                } else {
                    team.leavers.forEach((leaveId, beanId) -> list.add(json("leaveId", leaveId, "beanId", beanId,
                            "nickName", users.get(beanId).nickName, "avatar", users.get(beanId).avatar)));
                }
                return ok(list);
            }
            case URLConstant.GET_TEAM_MANAGER_INFO: {
                if (team == null) {
                    return fail(500, "群不存在");
                }
                JSONArray managers = new JSONArray();
                for (String beanId : team.managers) {
                    managers.add(json("beanId", beanId, "nickName", users.get(beanId).nickName, "avatar", users.get(beanId).avatar));
                }
                JSONObject info = json("teamId", team.teamId, "name", team.name, "intro", team.intro, "owner", team.owner,
                        "inviteSwitch", team.inviteSwitch, "managerList", managers,
                        "contribution", String.valueOf(devotes(team).values().stream().mapToInt(Integer::intValue).sum()));
                info.putAll(team.settings);
                return ok(info);
            }
            case URLConstant.TEAM_CONTRIBUTION: {
                if (team == null) {
                    return fail(500, "群不存在");
                }
                JSONArray rank = new JSONArray();
                devotes(team).entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> rank.add(json("beanId",
                        e.getKey(), "nickName", users.get(e.getKey()).nickName, "devote", String.valueOf(e.getValue()))));
                return ok(rank);
            }
            case URLConstant.GET_TEAM_HELPER_INFO:
                return !manages(team, me) ? fail(500, "只有群主和管理员可以查看群助手")
                        : ok(json("helperSwitch", team.settings.getBooleanValue("helperSwitch"), "token", team.helperToken));
            case URLConstant.TEAM_CHANGE_OWNER: {
                String beanId = in.getString("beanId");
                if (team == null || !team.owner.equals(me.beanId)) {
                    return fail(500, "只有群主可以转让群");
                }
                if (!team.members.contains(beanId) || beanId.equals(me.beanId)) {
                    return fail(500, "该用户不是群成员");
                }
                team.owner = beanId;
                team.managers.remove(beanId);
                ImBackend.setMember(team.teamId, beanId, TeamMemberType.Owner);
                ImBackend.setMember(team.teamId, me.beanId, TeamMemberType.Normal);
                return ok(null);
            }
            case URLConstant.REMOVE_TEAM:
                if (team == null || !team.owner.equals(me.beanId)) {
                    return fail(500, "只有群主可以解散群");
                }
                teams.remove(team.teamId);
                ImBackend.setTeamExtServer(team.teamId, json("teamStatus", 3).toJSONString());
                return ok(null);
            case URLConstant.APPLY_TEAM_LIST: {
                if (!manages(team, me)) {
                    return fail(500, "只有群主和管理员可以审核");
                }
                JSONArray list = new JSONArray();
                team.joinApplies.forEach((applyId, beanId) -> list.add(json("id", applyId, "beanId", beanId,
                        "nickName", users.get(beanId).nickName, "avatar", users.get(beanId).avatar)));
                return ok(list);
            }
            case URLConstant.EDIT_TEAM_INFO:
                if (!manages(team, me)) {
                    return fail(500, "只有群主和管理员可以修改群资料");
                }
                if (isEmpty(in.getString("name"))) {
                    return fail(500, "群名称不能为空");
                }
                team.name = in.getString("name");
                team.intro = in.getString("intro");
                ImBackend.updateTeam(team.teamId, team.name, null);
                return ok(null);
            case URLConstant.BAN_TEAMMEMBER_ROSE:
            case URLConstant.RELIEVE_TEAMMEMBER_ROSE:
                if (!manages(team, me)) {
                    return fail(500, "只有群主和管理员可以设置");
                }
                if (!team.members.contains(in.getString("beanId"))) {
                    return fail(500, "该用户不是群成员");
                }
                if (path.equals(URLConstant.BAN_TEAMMEMBER_ROSE)) {
                    team.roseBanned.add(in.getString("beanId"));
                } else {
                    team.roseBanned.remove(in.getString("beanId"));
                }
                return ok(null);
            case URLConstant.MANAGER_TEAM_CONFIG:
            case URLConstant.MUTE_TEAM_ALL:
            case URLConstant.PACKET_GRAP_LIMIT:
            case URLConstant.RED_BEAN_DELAY:
                if (!manages(team, me)) {
                    return fail(500, "只有群主和管理员可以修改群设置");
                }
                for (String key : SETTINGS.get(path)) {
                    if (in.get(key) instanceof String && !in.getString(key).matches("\\d+")) {
                        return fail(500, "请输入正确的数字");
                    }
                    if (in.get(key) != null) {
                        team.settings.put(key, in.get(key));
                    }
                }
                // inviteSwitch is the team's own field, which joining reads.
                if (team.settings.get("inviteSwitch") != null) {
                    team.inviteSwitch = (Boolean) team.settings.remove("inviteSwitch");
                }
                if (path.equals(URLConstant.MUTE_TEAM_ALL)) {
                    ImBackend.updateTeam(team.teamId, null, in.getBooleanValue("muteSwitch"));
                }
                return ok(null);
            case URLConstant.ADD_TEAM_ANNOUNCEMENT:
            case URLConstant.UPDATE_TEAM_ANNOUNCEMENT: {
                JSONObject notice = path.equals(URLConstant.ADD_TEAM_ANNOUNCEMENT) ? new JSONObject() : notices.get(in.getString("id"));
                Team t = notice == null ? null : notice.isEmpty() ? team : teams.get(notice.getString("teamId"));
                if (!manages(t, me)) {
                    return fail(500, "只有群主和管理员可以发布公告");
                }
                String content = in.getString("content");
                if (isEmpty(content) || content.length() > 200) {
                    return fail(500, "公告内容不正确");
                }
                if (notice.isEmpty()) {
                    notice.put("id", id());
                    notice.put("teamId", t.teamId);
                    notices.put(notice.getString("id"), notice);
                }
                notice.put("content", content);
                notice.put("beanId", me.beanId);
                notice.put("createTime", time(System.currentTimeMillis()));
                return ok(null);
            }
            case URLConstant.TEAM_ANNOUNCEMENT_LIST: {
                if (team == null) {
                    return fail(500, "群不存在");
                }
                JSONArray list = new JSONArray();
                for (JSONObject notice : notices.values()) {
                    if (team.teamId.equals(notice.getString("teamId"))) {
                        list.add(notice);
                    }
                }
                return ok(list);
            }
            case URLConstant.MSG_DETAIL:
                return ok(notices.get(in.getString("id")));
            case URLConstant.ADD_SUGGEST:
            case URLConstant.ADD_REPORT:
                return isEmpty(in.getString(path.equals(URLConstant.ADD_SUGGEST) ? "suggestion" : "content"))
                        ? fail(500, "内容不能为空") : ok(null);
            case URLConstant.GET_REPORT_ITEM: {
                JSONArray items = new JSONArray();
                String[] reasons = "2".equals(in.getString("type")) ? new String[]{"群内发布违规信息", "群内欺诈", "其他"}
                        : new String[]{"色情低俗", "欺诈骗钱", "骚扰辱骂", "其他"};
                for (int i = 0; i < reasons.length; i++) {
                    items.add(json("id", String.valueOf(i + 1), "content", reasons[i]));
                }
                return ok(items);
            }
            case URLConstant.GET_QUESTION: {
                JSONArray items = new JSONArray();
                items.add(json("id", "1", "question", "如何修改登录密码？", "answer", "在“设置-修改密码”中输入原密码和新密码即可。"));
                items.add(json("id", "2", "question", "如何实名认证？", "answer", "在“我的钱包-实名认证”中填写姓名和身份证号码。"));
                return ok(items);
            }
            case URLConstant.SERVICE_SWITCH:
                return ok(serviceOpen);
            case URLConstant.GET_ROLL_NOTICE:
                return ok(rollNotice);
            case URLConstant.DOWNLOAD_URL:
                return ok(base + "download");
            case URLConstant.GET_USER_BLACK_LIST: {
                JSONArray list = new JSONArray();
                for (String beanId : me.blacklist) {
                    User u = users.get(beanId);
                    list.add(json("beanId", u.beanId, "nickName", u.nickName, "avatar", u.avatar));
                }
                return ok(list);
            }
            case URLConstant.SET_USER_BLACK: {
                User u = users.get(in.getString("beanId"));
                if (u == null) {
                    return fail(500, "用户不存在");
                }
                if (u == me) {
                    return fail(500, "不能将自己加入黑名单");
                }
                if (in.getBooleanValue("black")) {
                    me.blacklist.add(u.beanId);
                } else {
                    me.blacklist.remove(u.beanId);
                }
                return ok(null);
            }
            case URLConstant.GET_USER_RELATION: {
                User u = users.get(in.getString("beanId"));
                return u == null ? fail(500, "用户不存在") : ok(json("aesId", u.aesId, "searchId", u.searchId,
                        "isFriend", me.friends.contains(u.beanId), "isBlack", me.blacklist.contains(u.beanId)));
            }
            case URLConstant.USER_ADDRESS_LIST:
                return ok(me.addresses);
            case URLConstant.URL_ADD_ADDRESS:
                if (isEmpty(in.getString("name")) || isEmpty(in.getString("phone")) || isEmpty(in.getString("address"))) {
                    return fail(500, "请填写完整的收货地址");
                }
                me.addresses.add(json("name", in.getString("name"), "phone", in.getString("phone"), "address", in.getString("address")));
                return ok(null);
        }
        return fail(404, "unknown path " + path);
    }

    // ---- IM request channel ----

    /**
     * A message {"method", "params"} to the pay account is answered to its sender with a custom
     * notification {"method", "code", "msg", "data"}, from the same state as the HTTP requests.
     */
    private synchronized void answerIm(IMMessage message) {
        JSONObject request = JSON.parseObject(message.getContent());
        int method = request.getIntValue("method");
        JSONObject params = request.containsKey("params") ? request.getJSONObject("params") : new JSONObject();
        User me = users.get(message.getFromAccount());
        String path = IM_METHODS.get(method);
        JSONObject reply = me == null ? fail(HttpClient.CODE_TOKEN_INVALID, "登录已失效，请重新登录")
                : method == 0 ? ok(null) : path == null ? fail(500, "未知的请求") : answer(path, params, me);
        reply.put("method", method);
        ImBackend.customNotification(URLConstant.PAY, message.getFromAccount(), reply.toJSONString());
    }

    // ---- rules ----

    private User newUser(String phone) {
        User u = new User();
        u.beanId = id();
        u.phone = phone;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.searchId = String.valueOf(10000000 + random.nextInt(90000000));
        u.aesId = UUID.randomUUID().toString().replace("-", "");
        users.put(u.beanId, u);
        return u;
    }

    /** A new token (the previous one stops working) and the login reply. */
    private JSONObject login(User u, String deviceId) {
        u.token = UUID.randomUUID().toString();
        if (u.imToken == null) {
            u.imToken = UUID.randomUUID().toString();
            ImBackend.register(u.beanId, u.imToken, u.nickName, u.avatar);
        }
        if (deviceId != null) {
            u.deviceId = deviceId;
        }
        return json("token", u.token, "imToken", u.imToken, "beanId", u.beanId, "sex", u.sex,
                "nickName", u.nickName, "avatar", u.avatar, "isAccount", u.verified);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject sendSms(String phone, JSONObject in) {
        String captcha = captchas.remove(in.getString("uuid"));
        if (captcha == null || !captcha.equals(in.getString("captchaCode"))) {
            return fail(500, "图形验证码错误");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private String passToken(User u) {
        String token = UUID.randomUUID().toString();
        passTokens.put(token, u.beanId);
        return token;
    }

    private Apply apply(int type, User from, User to, Team team) {
        Apply a = new Apply();
        a.id = id();
        a.type = type;
        a.from = from.beanId;
        a.to = to.beanId;
        a.teamId = team == null ? null : team.teamId;
        applies.add(a);
        return a;
    }

    private Apply applyOf(String id, User to) {
        for (Apply a : applies) {
            if (a.id.equals(id) && a.to.equals(to.beanId)) {
                return a;
            }
        }
        return null;
    }

    /** Adds u at once, or invites u when u wants to confirm invitations. */
    private void invite(Team t, User inviter, User u) {
        if (u.joinTeamCheck) {
            apply(2, inviter, u, t);
            ImBackend.teamInvite(t.teamId, inviter.beanId, u.beanId, inviter.nickName);
        } else {
            join(t, u);
        }
    }

    private void join(Team t, User u) {
        if (t.members.add(u.beanId)) {
            ImBackend.setMember(t.teamId, u.beanId, TeamMemberType.Normal);
        }
    }

    /** Only a team's owner and managers may change it. */
    private static boolean manages(Team t, User u) {
        return t != null && (t.owner.equals(u.beanId) || t.managers.contains(u.beanId));
    }

    /** Messages each member sent in the team's chat, as the owner's copy holds them. */
    private static Map<String, Integer> devotes(Team t) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        t.members.forEach(m -> counts.put(m, 0));
        for (IMMessage m : ImBackend.messages(t.owner, t.teamId, SessionTypeEnum.Team)) {
            counts.computeIfPresent(m.getFromAccount(), (k, n) -> n + 1);
        }
        return counts;
    }

    /** The requests that concern me, newest first, grouped by day. */
    private JSONArray newFriends(User me) {
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        List<Apply> newest = new ArrayList<>(applies);
        Collections.reverse(newest);
        for (Apply a : newest) {
            if (!a.to.equals(me.beanId) && !(a.type == 1 && a.from.equals(me.beanId))) {
                continue;
            }
            User other = users.get(a.from.equals(me.beanId) ? a.to : a.from);
            Team t = a.teamId == null ? null : teams.get(a.teamId);
            JSONObject item = json("id", a.id, "type", a.type, "applyStatus", a.status, "applicant", a.from,
                    "beanId", a.type == 1 ? a.to : a.from, "nickName", other.nickName, "avatar", other.avatar,
                    "msg", a.msg, "teamId", a.teamId, "teamName", t == null ? null : t.name, "auth", a.to.equals(me.beanId));
            byDay.computeIfAbsent(time(a.time).substring(0, 10), day -> new JSONArray()).add(item);
        }
        JSONArray out = new JSONArray();
        byDay.forEach((day, list) -> out.add(json("date", day, "applyList", list)));
        return out;
    }

    // ---- helpers ----

    /** A JSON object of name/value pairs, in that order. */
    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JSONArray page(List<JSONObject> list, JSONObject in) {
        int size = in.getIntValue("pageSize");
        int from = Math.max(0, in.getIntValue("page") - 1) * size;
        return new JSONArray(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
    }

    /** The rule of time for bills: older than 30 days they are history (BEAN_DETAIL_LIST_history), else recent (BEAN_DETAIL_LIST). */
    private static List<JSONObject> bills(User u, boolean history) {
        String since = time(System.currentTimeMillis() - 30 * 86_400_000L);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bill : u.bills) {
            if (bill.getString("createTime").compareTo(since) < 0 == history) {
                out.add(bill);
            }
        }
        return out;
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The code drawn as a PNG (digits of 3x5 blocks), Base64-encoded. */
    private static String captchaImage(String code) {
        int scale = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            img.setRGB((i * 4 + 1 + p % 3) * scale + dx, (1 + p / 3) * scale + dy, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
