/*
 * Wraps every server call in a static method that turns its arguments into name/value pairs and
 * hands them to post, which sends them through the Retrofit service on an IO thread and sorts the
 * reply on the main thread. Replies with code 200 go to HttpInterface.onSuccess; every other code,
 * and every network or HTTP error, goes to onFailure, and code 401 also posts a token-invalid
 * EventBus message first. init must run before any request can fail, because failure texts come
 * from the stored Context. downloadCertificate is the one call that skips post: it streams a file
 * to disk and reports through CertificateDownInterface.
 */
package com.garvetro.marriage.api;

import android.content.Context;

import com.dravaza.shop.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import event.EventBusMessage;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.HttpException;

/**
 * One static method per server request. Each posts its parameters as JSON to its URLConstant path
 * and answers on the main thread.
 */
public class HttpClient {

    /**
     * The code field inside the JSON reply that post treats as success; the HTTP status is
     * compared only on the error path, through errorCode.
     */
    public static final int CODE_SUCCESS = 200;
    /**
     * Reply code meaning the login token is no longer accepted; post broadcasts it on EventBus and
     * still reports the failure to the caller.
     */
    public static final int CODE_TOKEN_INVALID = 401;

    /**
     * Application Context kept by init and used only to look up failure texts, so it must be set
     * before the first failure arrives.
     */
    private static Context context;
    /**
     * At most one timeout listener; a later setOnTimeOutListener replaces it, and null turns the
     * notice off.
     */
    private static OnTimeOutListener onTimeOutListener;

    /**
     * Stores the application Context rather than ctx itself, so the static field never holds on to
     * an Activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setOnTimeOutListener(OnTimeOutListener listener) {
        onTimeOutListener = listener;
    }

    /**
     * params are name/value pairs.
     */
    private static void post(String path, HttpInterface callback, Object... params) {
        // A fresh map per call; HashMap keeps no order, so the body's key order is not the
        // argument order, and a repeated name keeps only its last value.
        Map<String, Object> body = new HashMap<>();
        // Steps two at a time: params[i] is the name and params[i + 1] its value, so the count
        // must be even and every even slot a String. For pwdLogin the six arguments give i = 0, 2,
        // 4 and the body {phone, pwd, deviceId}.
        for (int i = 0; i < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        // The request runs on an IO thread and both subscriber callbacks on the main thread, so
        // callbacks may touch views; the subscription is not kept, so nothing here cancels a
        // request once it is sent.
        HttpServiceManager.getRetrofit().post(path, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the code inside the reply decides success; data is passed on untouched
                    // for the caller to read.
                    if (response.code == CODE_SUCCESS) {
                        callback.onSuccess(path, response);
                        return;
                    }
                    // The token-invalid broadcast is posted before the caller's onFailure runs,
                    // and the failure is still reported afterwards.
                    if (response.code == CODE_TOKEN_INVALID) {
                        EventBus.getDefault().post(new EventBusMessage("MESSAGE_TOKEN_INVALID"));
                    }
                    // Any other code, 401 included, reaches onFailure with the server's msg and
                    // the code as a string, for example code 500 gives "500".
                    callback.onFailure(path, response.msg, String.valueOf(response.code));
                }, error -> callback.onFailure(path, failureMessage(error), errorCode(error)));
    }

    /**
     * The text to show for a failed request. A timeout also tells the OnTimeOutListener.
     */
    private static String failureMessage(Throwable error) {
        // A socket timeout is the only error told apart; everything else, HTTP errors included,
        // gets the generic broken-network text.
        if (error instanceof SocketTimeoutException) {
            // The listener runs on the main thread, because this method is only called from
            // subscriber error callbacks placed after observeOn(mainThread).
            if (onTimeOutListener != null) {
                onTimeOutListener.onTimeout();
            }
            return context.getString(R.string.http_timeout);
        }
        return context.getString(R.string.net_broken);
    }

    /**
     * The HTTP status of a response that was not successful, for example "404"; errors without
     * such a response, such as timeouts or a lost connection, give "-1".
     */
    private static String errorCode(Throwable error) {
        return error instanceof HttpException ? String.valueOf(((HttpException) error).code()) : "-1";
    }

    /**
     * Downloads url (a full address) into the file savePath.
     */
    public static void downloadCertificate(String url, String savePath, CertificateDownInterface callback) {
        // Uses the same Retrofit service, but the full url replaces the base address and the reply
        // is raw bytes rather than a BaseResponseData, so no server code is checked.
        HttpServiceManager.getRetrofit().download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    File file = new File(savePath);
                    // Creates any missing parent folders; an existing folder is fine.
                    file.getParentFile().mkdirs();
                    // try-with-resources closes the sink, and with it the file, even when copying
                    // fails midway; nothing here deletes a partly written file.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(body.source());
                    }
                    // The File is emitted only after the sink is closed, so onSuccess follows a
                    // finished write; failures use the same texts as post, and a timeout also
                    // reaches the OnTimeOutListener.
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> callback.onSuccess(), error -> callback.onFailure(failureMessage(error)));
    }

    public static void pwdLogin(String phone, String pwd, String deviceId, HttpInterface callback) {
        post(URLConstant.PWD_LOGIN, callback, "phone", phone, "pwd", pwd, "deviceId", deviceId);
    }

    public static void getVerifyCode(HttpInterface callback) {
        // With no pairs the loop does nothing and the body is an empty JSON object, as for every
        // call here without parameters.
        post(URLConstant.GET_CODE, callback);
    }

    public static void sendCode(String phone, String captchaCode, String uuid, HttpInterface callback) {
        post(URLConstant.SEND_CODE, callback, "phone", phone, "captchaCode", captchaCode, "uuid", uuid);
    }

    public static void sendCodeWithoutPhone(String captchaCode, String uuid, HttpInterface callback) {
        post(URLConstant.SEND_CODE_TOKEN, callback, "captchaCode", captchaCode, "uuid", uuid);
    }

    public static void loginSms(String inviteCode, String phone, String smsCode, String deviceId, HttpInterface callback) {
        post(URLConstant.LOGIN_SMS, callback, "inviteCode", inviteCode, "phone", phone, "smsCode", smsCode, "deviceId", deviceId);
    }

    public static void checkPetrievePassword(String phone, String smsCode, HttpInterface callback) {
        post(URLConstant.CHECK_RETRIEVE_PASSWORD, callback, "phone", phone, "smsCode", smsCode);
    }

    public static void updateRetrievePassword(String phone, String pwd, String token, HttpInterface callback) {
        post(URLConstant.UPDATE_RETRIEVE_PASSWORD, callback, "phone", phone, "pwd", pwd, "token", token);
    }

    public static void setBasicInfo(String pwd, String avatar, String nickName, String sex, HttpInterface callback) {
        post(URLConstant.SET_BASEUSER_INFO, callback, "pwd", pwd, "avatar", avatar, "nickName", nickName, "sex", sex);
    }

    public static void updatePwd(String oldPwd, String newPwd, HttpInterface callback) {
        post(URLConstant.UPDATE_PASSWORD, callback, "oldPwd", oldPwd, "newPwd", newPwd);
    }

    public static void getUserInfo(HttpInterface callback) {
        post(URLConstant.GET_USER_INFO, callback);
    }

    public static void getEditUserInfo(HttpInterface callback) {
        post(URLConstant.GET_EDIT_USER_DETAIL, callback);
    }

    /**
     * type 1: value is the avatar URL; type 2: value is the nickname.
     */
    public static void editUserInfo(int type, String value, HttpInterface callback) {
        // The int is boxed into the map, so the body carries type as a number while value stays a
        // string.
        post(URLConstant.EDIT_USER_INFO, callback, "type", type, "value", value);
    }

    public static void getUserPhone(HttpInterface callback) {
        post(URLConstant.GET_USER_PHONE, callback);
    }

    public static void retrieveChangePhone(String smsCode, HttpInterface callback) {
        post(URLConstant.RETRIEVE_CHANGE_PHONE, callback, "smsCode", smsCode);
    }

    public static void getUserConfig(HttpInterface callback) {
        post(URLConstant.GET_USER_CONFIG, callback);
    }

    public static void updateUserConfig(int configType, HttpInterface callback) {
        post(URLConstant.UPDATE_USER_CONFIG, callback, "configType", configType);
    }

    public static void accountCertification(String realName, String idCard, HttpInterface callback) {
        post(URLConstant.ACCOUNT_CERTIFICATION, callback, "realName", realName, "idCard", idCard);
    }

    public static void parseFaceDetect(String signImage, HttpInterface callback) {
        post(URLConstant.TY_FACE_ID_CARD_VERIFICATION, callback, "signImage", signImage);
    }

    public static void getRealNameInfo(HttpInterface callback) {
        post(URLConstant.GET_REAL_NAME_INFO, callback);
    }

    public static void getCurrentBeanCount(HttpInterface callback) {
        post(URLConstant.GET_CURRENT_BEAN_COUNT, callback);
    }

    public static void getRedBeanDetailList(int page, int pageSize, HttpInterface callback) {
        // page and pageSize go as numbers; getRedBeanDetailHistoryList sends the same body to a
        // different path.
        post(URLConstant.BEAN_DETAIL_LIST, callback, "page", page, "pageSize", pageSize);
    }

    public static void billDetailInfo(String orderId, String billType, HttpInterface callback) {
        post(URLConstant.BILL_DETAIL_INFO, callback, "orderId", orderId, "billType", billType);
    }

    public static void deleteBeanBills(ArrayList<Integer> ids, HttpInterface callback) {
        // The whole list is one value, so the body holds ids as a single array, for example [3,
        // 7].
        post(URLConstant.DELETE_BEAN_BILLS, callback, "ids", ids);
    }

    public static void deleteAllOrders(HttpInterface callback) {
        post(URLConstant.DELETE_ALL_BEANBILLS, callback);
    }

    public static void getRedBeanDelayList(long teamId, int page, int pageSize, HttpInterface callback) {
        post(URLConstant.GET_RED_BEAN_DELAY_LIST, callback, "teamId", teamId, "page", page, "pageSize", pageSize);
    }

    public static void setPayPwd(String pwd, HttpInterface callback) {
        post(URLConstant.ADD_PAY_PASSWORD, callback, "pwd", pwd);
    }

    public static void getAuthInfo(HttpInterface callback) {
        post(URLConstant.GET_AUTH_INFO, callback);
    }

    public static void alipayOauthLogin(String authCode, HttpInterface callback) {
        post(URLConstant.ALIPAY_OAUTH_LOGIN, callback, "authCode", authCode);
    }

    public static void queryAlipayBind(HttpInterface callback) {
        post(URLConstant.QUERY_ALIPAY_BIND, callback);
    }

    public static void relieveAlipay(HttpInterface callback) {
        post(URLConstant.RELIEVE_ALIPAY, callback);
    }

    public static void signCertificate(String phone, String smsCode, String idCard, HttpInterface callback) {
        // An ordinary post to the DOWNLOAD_CERTIFICATE path, answered through HttpInterface;
        // unlike downloadCertificate it writes no file.
        post(URLConstant.DOWNLOAD_CERTIFICATE, callback, "phone", phone, "smsCode", smsCode, "idCard", idCard);
    }

    public static void changePhone(String phone, String token, HttpInterface callback) {
        post(URLConstant.CHANGE_PHONE, callback, "phone", phone, "token", token);
    }

    public static void delayGrantDispose(String teamId, String id, HttpInterface callback) {
        post(URLConstant.DELAY_GRANT_DISPOSE, callback, "teamId", teamId, "id", id);
    }

    public static void searchUser(String key, HttpInterface callback) {
        // Same path as the three-argument form, but the body has no type entry.
        post(URLConstant.SEARCH_USER, callback, "key", key);
    }

    /**
     * type "4": the key comes from a scanned QR code.
     */
    public static void searchUser(String key, String type, HttpInterface callback) {
        post(URLConstant.SEARCH_USER, callback, "key", key, "type", type);
    }

    public static void addFriend(String aesId, String remark, String reason, HttpInterface callback) {
        post(URLConstant.APPLY_ADD_FRIEND, callback, "aesId", aesId, "remark", remark, "reason", reason);
    }

    public static void newFriendList(HttpInterface callback) {
        post(URLConstant.NEW_FRIEND_LIST, callback);
    }

    public static void newFriendOp(long applyId, boolean agree, HttpInterface callback) {
        post(URLConstant.NEW_FRIEND_OP, callback, "applyId", applyId, "agree", agree);
    }

    public static void teamInvitedConfirm(String applyId, HttpInterface callback) {
        teamInvitedConfirm(applyId, true, callback);
    }

    /**
     * type 2: joining through beanId's invitation.
     */
    public static void applyTeam(Long beanId, long teamId, int type, HttpInterface callback) {
        // beanId is a boxed Long, so it may be null and is then stored in the body map as a null
        // value.
        post(URLConstant.APPLY_TEAM_MEMBER, callback, "beanId", beanId, "teamId", teamId, "type", type);
    }

    /**
     * accids: the members' accounts joined with ",".
     */
    public static void createTeam(String accids, HttpInterface callback) {
        post(URLConstant.CREATE_TEAM, callback, "accids", accids);
    }

    public static void getTeamList(HttpInterface callback) {
        post(URLConstant.GET_TEAM_LIST, callback);
    }

    public static void teamApplyInfo(long teamId, HttpInterface callback) {
        post(URLConstant.TEAM_APPLY_INFO, callback, "teamId", teamId);
    }

    public static void addManager(long teamId, String beanId, HttpInterface callback) {
        post(URLConstant.ADD_MANAGER, callback, "teamId", teamId, "beanId", beanId);
    }

    public static void leaveAnewinvite(String leaveId, HttpInterface callback) {
        post(URLConstant.LEAVE_ANEWINVITE, callback, "leaveId", leaveId);
    }

    public static void getNormalMemberList(long teamId, HttpInterface callback) {
        post(URLConstant.NORMAL_MEMBER_LIST, callback, "teamId", teamId);
    }

    public static void getTeamLeaveList(long teamId, HttpInterface callback) {
        post(URLConstant.GET_TEAM_LEAVE_LIST, callback, "teamId", teamId);
    }

    public static void addTeamAnnouncement(long teamId, String content, HttpInterface callback) {
        post(URLConstant.ADD_TEAM_ANNOUNCEMENT, callback, "teamId", teamId, "content", content);
    }

    public static void updateTeamAnnouncement(String announcementId, String content, HttpInterface callback) {
        post(URLConstant.UPDATE_TEAM_ANNOUNCEMENT, callback, "id", announcementId, "content", content);
    }

    public static void addSuggest(String teamId, String suggestion, String pictures, HttpInterface callback) {
        post(URLConstant.ADD_SUGGEST, callback, "teamId", teamId, "suggestion", suggestion, "pictures", pictures);
    }

    public static void getReportItem(String type, HttpInterface callback) {
        post(URLConstant.GET_REPORT_ITEM, callback, "type", type);
    }

    public static void addReport(String content, String reportItemId, String type, String targetId, String reasonContent,
                                 String evidenceUrl, String idFrontUrl, String idBackUrl, HttpInterface callback) {
        // The pairs must stay aligned: dropping one argument would shift every later value under
        // the wrong name.
        post(URLConstant.ADD_REPORT, callback, "content", content, "reportItemId", reportItemId, "type", type,
                "targetId", targetId, "reasonContent", reasonContent, "evidenceUrl", evidenceUrl,
                "idFrontUrl", idFrontUrl, "idBackUrl", idBackUrl);
    }

    public static void getQuestion(HttpInterface callback) {
        post(URLConstant.GET_QUESTION, callback);
    }

    public static void getServiceSwitch(HttpInterface callback) {
        post(URLConstant.SERVICE_SWITCH, callback);
    }

    public static void getRollNotice(HttpInterface callback) {
        post(URLConstant.GET_ROLL_NOTICE, callback);
    }

    public static void getMsgDetail(String id, HttpInterface callback) {
        post(URLConstant.MSG_DETAIL, callback, "id", id);
    }

    public static void getDownloadUrl(HttpInterface callback) {
        post(URLConstant.DOWNLOAD_URL, callback);
    }

    public static void getUserBlackList(HttpInterface callback) {
        post(URLConstant.GET_USER_BLACK_LIST, callback);
    }

    public static void getUserAddressList(HttpInterface callback) {
        post(URLConstant.USER_ADDRESS_LIST, callback);
    }

    public static void addUserAddress(String name, String phone, String address, HttpInterface callback) {
        post(URLConstant.URL_ADD_ADDRESS, callback, "name", name, "phone", phone, "address", address);
    }

    public static void getUserRelation(long beanId, HttpInterface callback) {
        post(URLConstant.GET_USER_RELATION, callback, "beanId", beanId);
    }

    public static void setUserBlack(long beanId, boolean black, HttpInterface callback) {
        post(URLConstant.SET_USER_BLACK, callback, "beanId", beanId, "black", black);
    }

    public static void getTeamAnnouncementList(long teamId, HttpInterface callback) {
        post(URLConstant.TEAM_ANNOUNCEMENT_LIST, callback, "teamId", teamId);
    }

    public static void getRedBeanDetailHistoryList(int page, int pageSize, HttpInterface callback) {
        post(URLConstant.BEAN_DETAIL_LIST_history, callback, "page", page, "pageSize", pageSize);
    }

    /**
     * agree: an owner or manager accepting or refusing a join request; an invitee's confirmation
     * (the two-argument form) always agrees.
     */
    public static void teamInvitedConfirm(String applyId, boolean agree, HttpInterface callback) {
        // The same path and body serve both the owner's decision and the invitee's confirmation;
        // only agree differs.
        post(URLConstant.APPLY_MEMBER_CHECK, callback, "applyId", applyId, "agree", agree);
    }

    public static void getTeamManagerInfo(long teamId, HttpInterface callback) {
        post(URLConstant.GET_TEAM_MANAGER_INFO, callback, "teamId", teamId);
    }

    public static void teamChangeOwner(long teamId, String beanId, HttpInterface callback) {
        post(URLConstant.TEAM_CHANGE_OWNER, callback, "teamId", teamId, "beanId", beanId);
    }

    public static void removeTeam(long teamId, HttpInterface callback) {
        post(URLConstant.REMOVE_TEAM, callback, "teamId", teamId);
    }

    public static void applyTeamList(long teamId, HttpInterface callback) {
        post(URLConstant.APPLY_TEAM_LIST, callback, "teamId", teamId);
    }

    public static void teamContribution(long teamId, HttpInterface callback) {
        post(URLConstant.TEAM_CONTRIBUTION, callback, "teamId", teamId);
    }

    public static void getTeamHelperInfo(long teamId, HttpInterface callback) {
        post(URLConstant.GET_TEAM_HELPER_INFO, callback, "teamId", teamId);
    }

    public static void editTeamInfo(long teamId, String name, String intro, HttpInterface callback) {
        post(URLConstant.EDIT_TEAM_INFO, callback, "teamId", teamId, "name", name, "intro", intro);
    }

    public static void banTeamMemberRose(long teamId, String beanId, HttpInterface callback) {
        post(URLConstant.BAN_TEAMMEMBER_ROSE, callback, "teamId", teamId, "beanId", beanId);
    }

    public static void relieveTeamMemberRose(long teamId, String beanId, HttpInterface callback) {
        post(URLConstant.RELIEVE_TEAMMEMBER_ROSE, callback, "teamId", teamId, "beanId", beanId);
    }

    /**
     * setting: the name of one switch (inviteSwitch, friendSwitch, scanSwitch, showCountSwitch,
     * banRoseSwitch, helperSwitch).
     */
    public static void managerTeamConfig(long teamId, String setting, boolean value, HttpInterface callback) {
        // setting becomes the key itself, so managerTeamConfig(5, "scanSwitch", false, cb) sends
        // {teamId: 5, scanSwitch: false}; one call changes one switch.
        post(URLConstant.MANAGER_TEAM_CONFIG, callback, "teamId", teamId, setting, value);
    }

    public static void muteTeamAll(long teamId, boolean mute, HttpInterface callback) {
        // The mute flag goes under the fixed key muteSwitch rather than a caller-chosen key as in
        // managerTeamConfig.
        post(URLConstant.MUTE_TEAM_ALL, callback, "teamId", teamId, "muteSwitch", mute);
    }

    /**
     * A null argument leaves that value as it is.
     */
    public static void packetGrapLimit(long teamId, Boolean limitSwitch, String limitCount, HttpInterface callback) {
        // limitSwitch is a boxed Boolean and limitCount a String, so either can be null; HashMap
        // keeps a null as a value rather than dropping the entry.
        post(URLConstant.PACKET_GRAP_LIMIT, callback, "teamId", teamId, "limitSwitch", limitSwitch, "limitCount", limitCount);
    }

    /**
     * A null argument leaves that value as it is.
     */
    public static void redBeanDelay(long teamId, Boolean delaySwitch, String delayCount, String delayTime, HttpInterface callback) {
        post(URLConstant.RED_BEAN_DELAY, callback, "teamId", teamId, "delaySwitch", delaySwitch, "delayCount", delayCount,
                "delayTime", delayTime);
    }
}
