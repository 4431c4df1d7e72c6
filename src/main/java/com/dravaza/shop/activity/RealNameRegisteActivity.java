/*
 * 实名认证 flow: the user enters a real name and ID number and submits them. On direct success the
 * form is locked, the account is flagged verified and, after storage permission, a digital
 * certificate is downloaded. Error code 561 switches to live face detection; its result image is
 * checked by the server and, on success, also leads to the certificate download. After the
 * download, the server's real-name record refills the form. The activity then either logs in and
 * opens MainActivity, or just finishes. One progress dialog is shared by every step and dismissed
 * where each path ends.
 */
package com.dravaza.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hisign.ivs.easy.app.LiveDetectActivity;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.CertificateDownInterface;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.common.db.UserDatabase;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.InputStream;

import model.UserInfo;

import util.AccountHelper;

import config.CertificateFiles;

import helper.ActionUtils;
import app.alipay.AppKeyProvider;

import toast.ToastUtils;

/**
 * 实名认证页面
 */
public class RealNameRegisteActivity extends BaseActivity {

    /**
     * Both permissions are asked for together before live detection; RxPermissions emits true only
     * when every permission in the array is granted.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only storage is requested before the certificate download that follows a direct
     * certification success.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.real_name)
    public EditText real_name;
    @BindView(R.id.id_card)
    public EditText id_card;
    @BindView(R.id.submit)
    public Button submit;

    /**
     * Shared across the whole submit, detect, download and login chain. It is created in initView,
     * so onCreate must have run before any method here shows it.
     */
    public EasyProgressDialog progressDialog;

    @Override
    public int getLayoutResId() {
        return 2131558474;
    }

    public final void requestCameraPermission() {
        new RxPermissions(this)
                .request(permissions)
                .subscribe(this::startLiveDetect);
    }

    /**
     * Receives the combined grant result; if anything was refused, nothing starts and no message
     * appears. The action list is whatever pickActions returns for the candidates "2345" and count
     * 2, with "1" appended as the last action.
     */
    private void startLiveDetect(Boolean granted) throws Exception {
        if (granted) {
            StringBuilder action_commands = ActionUtils.pickActions("2345", 2);//得到动作指令
            Intent intent = new Intent(this, LiveDetectActivity.class);
            intent.putExtra("actionList", action_commands.append("1").toString());
            intent.putExtra("actionTimeout", 8);
            // The license text is the asset's bytes decoded with the platform default charset.
            intent.putExtra("license", new String(readAsset(this, "Mobile_Live.lic")));
            // 1001 is the request code that onActivityResult matches to pick up the detection
            // result.
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Sizes the array from available() and reads the whole asset in one call. Returns null when
     * the asset reports zero bytes, or when opening or reading throws; in that case only the stack
     * trace is printed.
     */
    public final byte[] readAsset(Context context, String filePath) {
        try {
            InputStream is = context.getAssets().open(filePath);
            byte[] array = new byte[is.available()];
            if (array.length > 0) {
                is.read(array);
                is.close();
                return array;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The name is checked before the number, so with both empty only the name warning shows.
     * isEmpty does not trim, so whitespace-only input passes. Either warning returns before the
     * dialog is shown.
     */
    public final void submitCertification() {
        final String name = real_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.warning(this, "请输入真实姓名").show();
            return;
        }
        String number = id_card.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.warning(this, "请输入身份证号码").show();
            return;
        }

        // Success leaves the dialog showing for the certificate download; failure paths and a
        // refused storage permission dismiss it here.
        progressDialog.show();
        HttpClient.accountCertification(name, number, new HttpInterface() {
            @Override
            public void onSuccess(String tag, BaseResponseData response) {
                // The form is locked and the account flagged verified before the permission step.
                // If storage is then refused, the account stays verified with the inputs disabled
                // and no certificate is downloaded.
                ToastUtils.success(RealNameRegisteActivity.this, "实名认证成功").show();
                submit.setVisibility(View.GONE);
                real_name.setEnabled(false);
                id_card.setEnabled(false);
                AccountHelper.setRealNameVerified(true);
                //下载数字证书
                new RxPermissions(RealNameRegisteActivity.this)
                        .request(storagePermissions)
                        .subscribe(granted -> {
                            if (granted) {
                                // The response data is cast to String and used as the certificate
                                // download URL.
                                downloadCertificate((String) response.getData());
                            } else {
                                progressDialog.dismiss();
                            }
                        });
            }

            @Override
            public void onFailure(String tag, String error, String errorCode) {
                // Code 561 moves to live detection. For 568 neither branch runs, so the dialog
                // stays up and no toast appears. Any other code dismisses the dialog and shows the
                // server's message.
                if ("561".equals(errorCode)) {
                    progressDialog.dismiss();
                    //进行活体检测
                    requestCameraPermission();
                } else if (!"568".equals(errorCode)) {
                    progressDialog.dismiss();
                    ToastUtils.error(RealNameRegisteActivity.this, error).show();
                }
            }
        });
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                //点击了认证
                submitCertification();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling by back or by an outside tap only hides the dialog; a request already sent still
     * runs its callbacks, and the download step shows the dialog again.
     */
    public final void initView() {
        progressDialog = new EasyProgressDialog(this, "请稍等");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        submit.setVisibility(View.VISIBLE);
        real_name.setEnabled(true);
        id_card.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 result with RESULT_OK and a "result" bundle is handled; a cancelled
        // detection or a missing bundle changes nothing.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle result = data.getBundleExtra("result");
                if (null != result) {
                    int errorCode = result.getInt("errorCode");
                    String errorMsg = result.getString("errorMessage");
                    // Code 0 means detection passed. signImage goes to the server, and on success
                    // the same locking and certificate download follow as for direct
                    // certification, but without a storage permission request.
                    if (errorCode == 0) {
                        String signImage = result.getString("signImage");
                        progressDialog.setMessage("请稍等");
                        progressDialog.show();
                        HttpClient.parseFaceDetect(signImage, new HttpInterface() {

                            @Override
                            public void onSuccess(String tag, BaseResponseData response) {
                                submit.setVisibility(View.GONE);
                                real_name.setEnabled(false);
                                id_card.setEnabled(false);
                                AccountHelper.setRealNameVerified(true);
                                downloadCertificate((String) response.getData());
                            }

                            @Override
                            public void onFailure(String tag, String error, String errorCode) {
                                ToastUtils.error(RealNameRegisteActivity.this, error).show();
                                progressDialog.dismiss();
                            }
                        });

                    } else {
                        // Any nonzero code shows its message as an error toast, the same in both
                        // branches; an empty message shows nothing.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (errorCode == 10) {
                                ToastUtils.error(this, errorMsg).show();
                            } else {
                                ToastUtils.error(this, errorMsg).show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载数字证书
     */
    public final void downloadCertificate(String url) {
        // The certificate is saved to a path built from the "accid" extra, which start() always
        // sets. The dialog stays shown through the real-name lookup and, where it runs, the login.
        progressDialog.setMessage("正在下载数字证书");
        progressDialog.show();
        HttpClient.downloadCertificate(url, CertificateFiles.getCertPath(this, getIntent().getStringExtra("accid")), new CertificateDownInterface() {
            @Override
            public void onSuccess() {
                HttpClient.getRealNameInfo(new HttpInterface() {
                    @Override
                    public void onSuccess(String tag, BaseResponseData response) {
                        // Null data means the server holds no verified identity, so the form is
                        // reopened for another attempt.
                        if (null == response.getData()) {
                            //该用户尚未实名认证
                            real_name.setEnabled(true);
                            id_card.setEnabled(true);
                            submit.setVisibility(View.VISIBLE);
                        } else {
                            // Serializes the payload to JSON text and parses it back, so realName
                            // and idCard can be read by key whatever object type the client
                            // returned.
                            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(response.getData()));
                            String realName = jsonObject.getString("realName");
                            String idCard = jsonObject.getString("idCard");
                            real_name.setEnabled(false);
                            real_name.setText(realName);
                            id_card.setEnabled(false);
                            id_card.setText(idCard);
                            submit.setVisibility(View.GONE);
                        }

                        Intent intent = getIntent();
                        // start() always puts fromRegiste as false, so this login branch runs only
                        // for intents built elsewhere that set it true and also carry token,
                        // nickName, avatar and imToken.
                        if (intent.getBooleanExtra("fromRegiste", false)) {
                            //继续后续登录操作
                            String token = intent.getStringExtra("token");
                            String accid = intent.getStringExtra("accid");
                            String nickName = intent.getStringExtra("nickName");
                            String avatar = intent.getStringExtra("avatar");
                            String imToken = intent.getStringExtra("imToken");
                            AppKeyProvider.login(RealNameRegisteActivity.this, token, accid, imToken, new AppKeyProvider.LoginCallback() {
                                @Override
                                public void onSuccess(LoginInfo loginInfo) {
                                    progressDialog.dismiss();

                                    // Credentials go into AccountHelper before the local user
                                    // record is rewritten.
                                    AccountHelper.setAccount(accid);
                                    AccountHelper.setImToken(imToken);
                                    AccountHelper.setToken(token);

                                    //保存到数据库
                                    UserDatabase.clear();
                                    UserInfo user = new UserInfo();
                                    user.setToken(token);
                                    user.setBeanId(accid);
                                    user.setNickName(nickName);
                                    user.setAvatar(avatar);
                                    user.setImToken(imToken);
                                    UserDatabase.saveUser(user);

                                    // Finishing before MainActivity opens means back does not
                                    // return to this form.
                                    finish();

                                    MainActivity.start(RealNameRegisteActivity.this);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    // A login failure dismisses the dialog and stays on the page
                                    // with the form already locked and the certificate downloaded.
                                    progressDialog.dismiss();
                                    ToastUtils.error(RealNameRegisteActivity.this, "登录失败", Toast.LENGTH_SHORT, true).show();
                                }

                                @Override
                                public void onFailed(int code) {
                                    progressDialog.dismiss();
                                    ToastUtils.error(RealNameRegisteActivity.this, "登录失败 code = " + code, Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.success(RealNameRegisteActivity.this, "实名认证成功").show();
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String tag, String error, String errorCode) {
                        // A failed lookup after a successful download shows the error and stays on
                        // the page, without logging in or finishing.
                        progressDialog.dismiss();
                        ToastUtils.error(RealNameRegisteActivity.this, error).show();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed download only shows the message; the verified flag and the locked
                // inputs set earlier remain.
                progressDialog.dismiss();
                ToastUtils.warning(RealNameRegisteActivity.this, msg).show();
            }
        });
    }

    public static void start(Context context, String accid) {
        Intent intent = new Intent(context, RealNameRegisteActivity.class);
        intent.putExtra("fromRegiste", false);
        intent.putExtra("accid", accid);
        // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought forward, the
        // activities above it are removed, and the intent is delivered to it instead of creating a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
