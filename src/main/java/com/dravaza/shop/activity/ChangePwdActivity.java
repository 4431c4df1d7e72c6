/*
 * Lets the user change the login password from three inputs: old password, new password and
 * confirmation. The binder assigns the inputs and routes the submit and verify-phone clicks to
 * onClick. Submit runs every check in order, then shows a progress dialog and calls
 * HttpClient.updatePwd. The request's callbacks close the dialog, then either finish the screen or
 * show the server's error text.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

/**
 * 登录密码
 * 原密码、新密码、确认新密码
 */
public class ChangePwdActivity extends BaseActivity{
    /**
     * Public so the binder in this package can assign it; unbind sets it back to null.
     */
    @BindView(R.id.oldPwd)
    public EditText oldPwd;

    @BindView(R.id.newPwd)
    public EditText newPwd;

    @BindView(R.id.newPwd2)
    public EditText newPwd2;

    /**
     * Created in onCreate, then dismissed and set to null in onDestroy. The request callbacks
     * check for null because a response can arrive after the activity is destroyed.
     */
    public EasyProgressDialog progressDialog;

    @Override
    public int getLayoutResId() {
       return R.layout.activity_changepwd;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new EasyProgressDialog(this, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Both ids are wired through the binder's debouncing listener, so this runs once per accepted
     * click.
     */
    @OnClick({R.id.submit, R.id.verifyPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                changePassword();
                break;
            case R.id.verifyPhone:
                VerifyPhoneActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a warning and returns
     * before any request is sent. The order is: old password not empty, new password not empty,
     * its length, confirmation not empty, its length, then equality.
     */
    public final void changePassword() {
        String oldPassword = oldPwd.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.warning(this, "").show();
            return;
        }

        String newPassword = newPwd.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.warning(this, "").show();
            return;
        }

        // The bounds are inclusive: lengths 6 and 16 pass, while "abc12" (5 characters) or a
        // 17-character entry is rejected here.
        if(newPassword.length()>16||newPassword.length()<6){
            ToastUtils.warning(this, "").show();
            return;
        }

        String newPassword2 = newPwd2.getText().toString();
        if (TextUtils.isEmpty(newPassword2)) {
            ToastUtils.warning(this, "").show();
            return;
        }

        if(newPassword2.length()>16||newPassword2.length()<6){
            ToastUtils.warning(this, "").show();
            return;
        }

        // String.equals is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (!newPassword.equals(newPassword2)) {
            ToastUtils.warning(this, "").show();
            return;
        }

        // Shown only after every check passes; each of the two callbacks dismisses it.
        progressDialog.show();
        HttpClient.updatePwd(oldPassword, newPassword, new HttpInterface() {

            @Override
            public void onSuccess(String action, BaseResponseData data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.success(ChangePwdActivity.this, "").show();
                // Finishes only on success. On failure the screen stays open with the inputs
                // intact, so the user can retry.
                ChangePwdActivity.this.finish();
            }

            @Override
            public void onFailure(String action, String errorMsg, String errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.error(ChangePwdActivity.this, errorMsg).show();
            }
        });
    }
}
