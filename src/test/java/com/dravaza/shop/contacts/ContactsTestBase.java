/*
 * Gives each contacts test a second user, bob, on top of MeTestBase's logged-in me and server. It
 * also offers helpers to act as another user, force a RecyclerView layout, read text, build QR
 * text and name a started screen.
 */
package com.dravaza.shop.contacts;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.me.MeTestBase;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Before;

import java.util.function.Consumer;

import apiserver.ApiServer;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpInterface;
import util.AccountHelper;

/** "Me" logged in on the API and IM stand-ins, with a friend. */
public abstract class ContactsTestBase extends MeTestBase {

    protected ApiServer.User bob;

    /** Me's login also in the UIKit, and Bob, another user. */
    @Before
    public void addBob() {
        // bob is created with phone, password and display name. me's UIKit account is set so that
        // UIKit screens treat me as the current user.
        bob = server.addUser("13800000002", "abc123", "Bob");
        NimUIKit.setAccount(me.beanId);
    }

    /** Makes one request as another user, as that user's app would. */
    protected void as(ApiServer.User user, Consumer<HttpInterface> request) {
        AccountHelper.setToken(user.token);
        // A one-element array lets the anonymous callback store the outcome the wait polls for:
        // "ok" on success, else the failure message.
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
        // The token goes back to me before the outcome is checked, so even a failed request leaves
        // later calls acting as me.
        AccountHelper.setToken(me.token);
        if (!answer[0].equals("ok")) {
            throw new AssertionError(answer[0]);
        }
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out at a fixed 1000 by 2000 creates child views, so that getChildAt
        // can return rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    protected static String textOf(View view, int id) {
        return text(view.findViewById(id));
    }

    /** The text of an app QR code carrying payload. */
    protected static String qr(String payload) {
        return "https://app/qr?" + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP) + "&v=1";
    }

    protected static String nameOf(Intent intent) {
        // Throws NullPointerException for an intent with no explicit component.
        return intent.getComponent().getClassName();
    }
}
