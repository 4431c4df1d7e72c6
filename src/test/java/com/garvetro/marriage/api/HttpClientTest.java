/*
 * Calls `HttpClient` directly against the test server and records, in one ordered list, every
 * callback result and every bus message. Tests compare that list as a whole, so both the content
 * and the order of reports are checked. `setUp` waits for the application's background start and
 * registers for bus messages. `tearDown` undoes the shared static state (the bus registration, the
 * timeout listener and the token) so tests do not leak into each other.
 */
package com.garvetro.marriage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravaza.shop.AppTestBase;
import com.dravaza.shop.R;
import com.dravaza.shop.app.MarriageApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import apiserver.ApiServer;
import event.EventBusMessage;
import okhttp3.OkHttpClient;
import util.AccountHelper;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds callbacks and bus messages in arrival order; entries are "success path", "failure path
     * code message" or "bus message".
     */
    private final List<String> events = new ArrayList<>();

    private final HttpInterface callback = new HttpInterface() {
        @Override
        public void onSuccess(String path, BaseResponseData response) {
            events.add("success " + path);
        }

        @Override
        public void onFailure(String path, String message, String code) {
            events.add("failure " + path + " " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the application's own start sets up HttpClient and its listener in the background: let that finish first
        ((MarriageApplication) app).executor.submit(() -> { }).get();
        // Registration is needed for `onBusMessage` to receive posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HttpClient.setOnTimeOutListener(null);
        AccountHelper.setToken("");
    }

    @Subscribe
    public void onBusMessage(EventBusMessage message) {
        events.add("bus " + message.getMessage());
    }

    @Test
    public void aTokenReplacedByAnotherLoginIsReportedOnTheBus() throws Exception {
        // The token of Alice's current login is stored as the one the client sends.
        ApiServer.User alice = server.addUser(PHONE, "secret1", "Alice");
        AccountHelper.setToken(alice.token);

        // A second login for the same user from another device replaces the stored token on the
        // server side.
        HttpClient.pwdLogin(PHONE, "secret1", "device-2", callback);
        waitFor(() -> events.size() >= 1);
        HttpClient.getRealNameInfo(callback);
        waitFor(() -> events.size() >= 3);

        // The request with the replaced token gets a 401. The invalid-token bus message comes
        // before the failure callback.
        assertEquals(List.of("success " + URLConstant.PWD_LOGIN, "bus MESSAGE_TOKEN_INVALID",
                "failure " + URLConstant.GET_REAL_NAME_INFO + " 401 登录已失效，请重新登录"), events);
    }

    @Test
    public void aPasswordLoginLogsItsRequestButNotThePassword() throws Exception {
        // OkHttp logs on its own threads, so the list must be safe to add to concurrently.
        List<String> logged = new CopyOnWriteArrayList<>();
        Handler okhttpLog = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okhttpLog);
        server.addUser(PHONE, "secret1", "Alice");

        HttpClient.pwdLogin(PHONE, "secret1", "device-2", callback);
        waitFor(() -> events.size() >= 1);
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(okhttpLog);

        assertEquals(List.of("success " + URLConstant.PWD_LOGIN), events);
        assertTrue(logged.contains("--> POST " + URLConstant.URL_BASE + URLConstant.PWD_LOGIN));
        // The request is logged, but the password appears in no log line.
        assertFalse(String.join("\n", logged).contains("secret1"));
    }

    @Test
    public void aTimeoutCallsTheTimeoutListenerAndFailsTheRequest() throws Exception {
        HttpClient.setOnTimeOutListener(() -> events.add("timeout"));
        // A 20-second delay is past the client's timeout; the wait allows 25 seconds.
        server.delayMillis = 20000;

        HttpClient.getUserInfo(callback);
        waitFor(25000, () -> events.size() >= 2);

        // The timeout listener runs before the failure, which carries code -1 and the timeout
        // text.
        assertEquals(List.of("timeout", "failure " + URLConstant.GET_USER_INFO + " -1 " + app.getString(R.string.http_timeout)), events);
    }
}
