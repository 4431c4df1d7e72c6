/*
 * Reads the new phone number from et_phone and, on confirm, sends it with the token extra through
 * HttpClient.changePhone. Success shows a toast and brings up MyWalletActivity; failure shows the
 * server's message.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

/**
 * Last step of changing the phone: the new number, sent with the token step two received. On
 * success it returns to the wallet, closing the steps.
 */
public class BindPhoneStep3Activity extends BaseActivity {

    /**
     * The token is the only extra; the confirm handler reads it back under the same "token" key.
     */
    public static void launch(Context context, String token) {
        Intent intent = new Intent(context, BindPhoneStep3Activity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bind_phone3_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText phone = findViewById(R.id.et_phone);
        findViewById(R.id.confirm).setOnClickListener(v -> {
            // An empty field stops here with a warning and sends no request; spaces alone count as
            // input and are sent.
            if (TextUtils.isEmpty(phone.getText())) {
                ToastUtils.warning(this, getString(R.string.w_phone_hint)).show();
                return;
            }
            HttpClient.changePhone(phone.getText().toString(), getIntent().getStringExtra("token"), new HttpInterface() {
                @Override
                public void onSuccess(String path, BaseResponseData data) {
                    ToastUtils.success(BindPhoneStep3Activity.this, "手机号更换成功").show();
                    // CLEAR_TOP finishes every activity above an existing MyWalletActivity in this
                    // task, and SINGLE_TOP hands the intent to that instance instead of recreating
                    // it; if no wallet is in the task, a new one starts on top.
                    startActivity(new Intent(BindPhoneStep3Activity.this, MyWalletActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }

                @Override
                public void onFailure(String path, String msg, String code) {
                    ToastUtils.error(BindPhoneStep3Activity.this, msg).show();
                }
            });
        });
    }
}
