/*
 * First step of changing the bound phone: on creation it fetches the current number over HTTP and
 * shows it, and the next button passes that number to step two. Until the request succeeds
 * phoneNumber is null, so the button does nothing.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

public class BindPhoneStep1Activity extends BaseActivity {
    private String phoneNumber;

    @BindView(R.id.current_phone)
    TextView current_phone;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bind_phone1_layout;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BindPhoneStep1Activity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen and closes the
        // screens above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @OnClick({R.id.next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // An empty or unset number is ignored without feedback.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    BindPhoneStep2Activity.launch(BindPhoneStep1Activity.this, phoneNumber);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HttpClient.getUserPhone(new HttpInterface() {
            @Override
            public void onSuccess(String requestUrl, BaseResponseData responseData) {
                // The response data is converted with String.valueOf, whatever its type.
                phoneNumber = String.valueOf(responseData.getData());

                current_phone.setText(phoneNumber);
            }

            @Override
            public void onFailure(String requestUrl, String msg, String code) {
                ToastUtils.error(BindPhoneStep1Activity.this, msg).show();
            }
        });
    }
}
