/*
 * Real-name verification screen. On create it fetches the stored real-name info: with no data, the
 * name and ID fields stay editable and submit is shown; otherwise they are filled and locked.
 * Submit sends both to accountCertification. On success it marks the account verified, asks for
 * storage permission and downloads a certificate. errno "561" instead asks for camera and storage
 * permission and launches LiveDetectActivity. That face check's result returns to onActivityResult
 * and goes to parseFaceDetect before the same download. After a download the info is fetched again
 * and a pay-password dialog is shown. One cancelable progressDialog covers these steps.
 */
package com.dravaza.shop.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hisign.ivs.easy.app.LiveDetectActivity;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.CertificateDownInterface;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.InputStream;

import helper.ActionUtils;

import util.AccountHelper;

import config.CertificateFiles;

import toast.ToastUtils;

public class RealNameActivity extends BaseActivity {
    /**
     * Permissions needed before the face check; both must be granted for it to start.
     */
    public static final String requiredPermissions[] = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Storage permission requested on its own before the certificate download after direct
     * certification.
     */
    public static final String storagePermissions[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Bound views; initView and later responses switch them between editable and locked.
     */
    @BindView(R.id.real_name)
    public EditText real_name;
    @BindView(R.id.id_card)
    public EditText id_card;
    @BindView(R.id.submit)
    public Button submit;
    /**
     * Shared by submission, face-check upload and download; its message is changed between those
     * steps.
     */
    public EasyProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The first info request runs without the progress dialog; its failure only shows a toast.
     */
    public final void initView() {
        progressDialog = new EasyProgressDialog(this, "");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        // The same null/non-null handling is repeated after each certificate download.
        HttpClient.getRealNameInfo(new HttpInterface() {
            @Override
            public void onFailure(String path, String error, String errno) {
                ToastUtils.makeError(RealNameActivity.this, error).show();
            }

            @Override
            public void onSuccess(String path, BaseResponseData baseResponseData) {
                // Null data means there is no real-name record, so the form stays editable.
                if (baseResponseData.getData() == null) {
                    real_name.setEnabled(true);
                    id_card.setEnabled(true);
                    submit.setVisibility(View.VISIBLE);
                } else {
                    // Round-trips through JSON to read realName and idCard by name.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()));
                    String realName = jsonObject.getString("realName");
                    String idCard = jsonObject.getString("idCard");
                    real_name.setEnabled(false);
                    real_name.setText(realName);
                    id_card.setEnabled(false);
                    id_card.setText(idCard);
                    submit.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        if (payPasswordDialog != null) {
            payPasswordDialog.dismiss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_real_name;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward with
        // the activities above it cleared, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Only submit is bound here, so the switch has a single case.
     */
    @OnClick(R.id.submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitRealName();
                break;
        }
    }

    public final void submitRealName() {
        String realName = real_name.getText().toString();
        // Only emptiness is checked for the name and the ID number; any format rule is left to the
        // server.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.makeWarning(this, "").show();
            return;
        }
        String idCard = id_card.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.makeWarning(this, "").show();
            return;
        }

        // The dialog stays up through a success and into the download; failure branches dismiss
        // it.
        progressDialog.show();

        HttpClient.accountCertification(realName, idCard, new HttpInterface() {
            @Override
            public void onFailure(String path, String error, String errno) {
                // "561" dismisses the spinner and moves to the camera-permission path. Any errno
                // other than "561" and "568" dismisses it and shows the error. "568" does neither
                // here.
                if ("561".equals(errno)) {
                    progressDialog.dismiss();
                    requestCameraPermissions();
                } else if (!"568".equals(errno)) {
                    progressDialog.dismiss();
                    ToastUtils.makeError(RealNameActivity.this, error).show();
                }
            }

            @Override
            public void onSuccess(String path, BaseResponseData baseResponseData) {
                // The fields are locked and the verified flag set before the download starts, so
                // they do not depend on the certificate arriving.
                ToastUtils.makeSuccess(RealNameActivity.this, "实名认证成功").show();
                submit.setVisibility(View.GONE);
                real_name.setEnabled(false);
                id_card.setEnabled(false);
                AccountHelper.setRealNameVerified(true);

                // The download waits for storage permission; if it is refused, the spinner is
                // dismissed and nothing more happens.
                new RxPermissions(RealNameActivity.this)
                        .request(storagePermissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // On this path the response data is cast to String and used as
                                    // the certificate download URL.
                                    startCertificateDownload((String) baseResponseData.getData());
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        });

            }
        });
    }

    /**
     * The file path comes from CertificateFiles. On success the info is fetched again to refresh
     * the form, and the pay-password dialog is shown after each successful refresh, with no
     * further check in this code.
     */
    public final void startCertificateDownload(String downloadUrl) {
        progressDialog.setMessage("正在下载数字证书");
        progressDialog.show();
        HttpClient.downloadCertificate(downloadUrl, CertificateFiles.getCertificatePath(RealNameActivity.this),
                new CertificateDownInterface() {
                    @Override
                    public void onFailure(String errMsg) {
                        // Download errors use the downloader's own message, shown as a warning
                        // rather than an error.
                        progressDialog.dismiss();
                        ToastUtils.makeWarning(RealNameActivity.this, errMsg).show();
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.makeSuccess(RealNameActivity.this, "数字证书下载成功").show();
                        HttpClient.getRealNameInfo(new HttpInterface() {
                            @Override
                            public void onFailure(String path, String error, String errno) {
                                progressDialog.dismiss();
                                ToastUtils.makeError(RealNameActivity.this, error).show();
                            }

                            @Override
                            public void onSuccess(String path, BaseResponseData baseResponseData) {
                                progressDialog.dismiss();
                                // The same null/non-null rule as in initView decides whether the
                                // form is editable.
                                if (baseResponseData.getData() == null) {
                                    real_name.setEnabled(true);
                                    id_card.setEnabled(true);
                                    submit.setVisibility(View.VISIBLE);
                                } else {
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()));
                                    String realName = jsonObject.getString("realName");
                                    String idCard = jsonObject.getString("idCard");
                                    real_name.setEnabled(false);
                                    real_name.setText(realName);
                                    id_card.setEnabled(false);
                                    id_card.setText(idCard);
                                    submit.setVisibility(View.GONE);
                                }

                                // Stored in a field so onDestroy can dismiss it; confirming opens
                                // PayPasswordActivity and then closes the dialog.
                                payPasswordDialog = new ConfirmDialog(RealNameActivity.this, 3)
                                        .setTitle("")
                                        .setMessage(" 没有设置支付密码 ")
                                        .setLeftText("")
                                        .setRightText("")
                                        .setRightListener(new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(ConfirmDialog dialog) {
                                                PayPasswordActivity.start(RealNameActivity.this);
                                                dialog.dismiss();
                                            }
                                        });
                                payPasswordDialog.show();
                            }
                        });
                    }
                });
    }

    /**
     * RxPermissions emits a single Boolean for the whole array, true only when both permissions
     * are granted; false makes startLiveDetect do nothing.
     */
    public final void requestCameraPermissions() {
        new RxPermissions(this)
                .request(requiredPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        startLiveDetect(granted);
                    }
                });
    }

    public ConfirmDialog payPasswordDialog;

    /**
     * Only request code 1001 with RESULT_OK is handled, which matches the face-check launch in
     * startLiveDetect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The outcome arrives as a "result" bundle inside the returned intent; without it
            // nothing happens.
            Bundle result = data.getBundleExtra("result");
            if (result != null) {
                int errorCode = result.getInt("errorCode");
                String errorMessage = result.getString("errorMessage");
                // Any errorCode other than 0, including 10, shows errorMessage only when it is not
                // empty.
                if (errorCode == 10) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.makeError(RealNameActivity.this, errorMessage).show();
                    }
                } else if (errorCode == 0) {
                    // errorCode 0 carries signImage, which is uploaded to parseFaceDetect.
                    String signImage = result.getString("signImage");
                    // The message set for a previous download is replaced before the upload
                    // spinner is shown.
                    progressDialog.setMessage("");
                    progressDialog.show();
                    HttpClient.parseFaceDetect(signImage, new HttpInterface() {
                        @Override
                        public void onFailure(String path, String error, String errno) {
                            ToastUtils.makeError(RealNameActivity.this, error).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String path, BaseResponseData baseResponseData) {
                            submit.setVisibility(View.GONE);
                            real_name.setEnabled(false);
                            id_card.setEnabled(false);
                            AccountHelper.setRealNameVerified(true);
                            // The dialog stays up into startCertificateDownload, which sets its
                            // own message and shows it again.
                            startCertificateDownload((String) baseResponseData.getData());
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.makeError(RealNameActivity.this, errorMessage).show();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when granted is false. 1001 links the result back to onActivityResult.
     */
    private void startLiveDetect(Boolean granted) throws Exception {
        if (granted) {
            Intent intent = new Intent(RealNameActivity.this, LiveDetectActivity.class);
            // actionList is the string that ActionUtils.pickActions builds from "2345" and 2, with
            // "1" appended at the end; actionTimeout is passed as 8.
            intent.putExtra("actionList", ActionUtils.pickActions("2345", 2).append("1").toString());
            intent.putExtra("actionTimeout", 8);
            // The license bytes read from assets are decoded with the platform default charset.
            String license = new String(readAssetBytes(RealNameActivity.this, "Mobile_Live.lic"));
            intent.putExtra("license", license);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * The size comes from available() and the bytes are filled by a single read call.
     */
    public final byte[] readAssetBytes(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            int length = is.available();
            if (length > 0) {
                byte[] result = new byte[length];
                is.read(result);
                is.close();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when available() reports zero or when opening or reading throws; the exception
        // is only printed.
        return null;
    }
}
