/*
 * Sends the trimmed search text to the server when the search button is pressed, parses the reply
 * into UserBean objects and lists their nicknames. The users list is shared between the search
 * callback, which refills it, and the row click listener, which reads the tapped position from it.
 * Because of that sharing, names and users must stay in the same order. A tap opens
 * UserProfileActivity with that user's beanId and aesId.
 */
package com.dravaza.shop.nim_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.UserBean;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

/**
 * Finds users on the server by a search key; a result opens the user's card.
 */
public class ContactSearchActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactSearchActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contact_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加朋友");
        EditText key = findViewById(R.id.search_txt);
        ListView results = findViewById(R.id.result_list);
        // Created once and captured by both listeners. It is cleared and refilled rather than
        // replaced, so the click listener always sees the current results.
        List<UserBean> users = new ArrayList<>();
        results.setOnItemClickListener((parent, view, position, id) ->
                UserProfileActivity.start(this, users.get(position).getBeanId(), users.get(position).getAesId()));
        findViewById(R.id.search_btn).setOnClickListener(v -> {
            String text = key.getText().toString().trim();
            // Blank or whitespace-only input sends no request and leaves the previous results on
            // screen.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            HttpClient.searchUser(text, new HttpInterface() {
                @Override
                public void onSuccess(String path, BaseResponseData data) {
                    users.clear();
                    // The data is serialised back to JSON and parsed as an array, which turns
                    // whatever structure fastjson produced into typed UserBean objects.
                    users.addAll(JSON.parseArray(JSON.toJSONString(data.getData()), UserBean.class));
                    List<String> names = new ArrayList<>();
                    for (UserBean user : users) {
                        names.add(user.getNickName());
                    }
                    // A new adapter is built for each search from names, which follows the order
                    // of users, so row N maps to users.get(N).
                    results.setAdapter(new ArrayAdapter<>(ContactSearchActivity.this, android.R.layout.simple_list_item_1, names));
                }

                @Override
                public void onFailure(String path, String message, String code) {
                    ToastUtils.error(ContactSearchActivity.this, message).show();
                }
            });
        });
    }
}
