/*
 * Collects a new password twice, checks it locally, and sends it with the phone and token that
 * start put into the intent. On success the screen closes. On failure the server's message is
 * shown and the inputs stay for another try.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

/**
 * Sets a new login password after the phone was verified; token is the one the verification gave.
 */
public class SetPwdActivity extends BaseActivity implements HttpInterface {
    private EditText newPwd;
    private EditText newPwd2;

    public static void start(Context context, String phone, String token) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPwd = findViewById(R.id.newPwd);
        newPwd2 = findViewById(R.id.newPwd2);
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String pwd = newPwd.getText().toString();
        // The length is counted in chars: 6 and 16 pass, while "12345" (5) or a 17-char entry is
        // rejected before any request.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.warning(this, "请设置6-16位登录密码").show();
            return;
        }
        // Compared only after the length check, so two short entries that differ report the length
        // rule first.
        if (!pwd.equals(newPwd2.getText().toString())) {
            ToastUtils.warning(this, "两次输入的密码不一致").show();
            return;
        }
        // Both extras are read from the intent at submit time; if the screen was opened without
        // start, getStringExtra gives null for them.
        HttpClient.updateRetrievePassword(getIntent().getStringExtra("phone"), pwd, getIntent().getStringExtra("token"), this);
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        ToastUtils.success(this, "密码设置成功").show();
        finish();
    }

    @Override
    public void onFailure(String path, String message, String code) {
        ToastUtils.error(this, message).show();
    }
}
