package com.dravaza.shop.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.AppTestBase;
import com.dravaza.shop.app.MarriageApplication;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

import apiserver.ApiServer;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpInterface;
import util.AccountHelper;

/** "Me" logged in on the API and IM stand-ins, with a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarriageApplication.class)
public abstract class ContactsTestBase extends AppTestBase {

    protected ApiServer.User me, bob;

    @Before
    public void logIn() {
        me = server.addUser("13800000001", "abc123", "小明");
        bob = server.addUser("13800000002", "abc123", "Bob");
        AccountHelper.setAccount(me.beanId);
        AccountHelper.setToken(me.token);
        NimUIKit.setAccount(me.beanId);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.beanId, me.imToken));
        idle();
    }

    /** Makes one request as another user, as that user's app would. */
    protected void as(ApiServer.User user, Consumer<HttpInterface> request) {
        AccountHelper.setToken(user.token);
        String[] answer = new String[1];
        request.accept(new HttpInterface() {
            @Override
            public void onSuccess(String path, BaseResponseData data) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(String path, String message, String code) {
                answer[0] = message;
            }
        });
        waitFor(() -> answer[0] != null);
        AccountHelper.setToken(me.token);
        if (!answer[0].equals("ok")) {
            throw new AssertionError(answer[0]);
        }
    }

    /** As AppTestBase.launch, then lets the screen's first posts run. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = AppTestBase.launch(type, intent);
        idle();
        return activity;
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    protected static String textOf(View view, int id) {
        return text(view.findViewById(id));
    }

    protected static String nameOf(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
