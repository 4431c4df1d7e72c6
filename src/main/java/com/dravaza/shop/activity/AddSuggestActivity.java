/*
 * Collects a text suggestion and an optional single picture and sends them for the team id given
 * at start. Tapping the picture opens the picker with request code 10001, and onActivityResult
 * keeps the first chosen path in imagePath and previews it. submit checks the text and shows the
 * progress dialog. When a picture was chosen it uploads it to the NIM storage service first and
 * passes the returned URL to addSuggest; otherwise it sends an empty picture string. Each upload
 * or request callback dismisses the dialog.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.io.File;
import java.util.ArrayList;

import picker.ImagePicker;

import toast.ToastUtils;

public class AddSuggestActivity extends BaseActivity {

    @BindView(R.id.edit_input)
    public EditText edit_input;

    @BindView(R.id.img_file)
    public ImageView img_file;

    public EasyProgressDialog progressDialog;

    public String imagePath;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_suggest;
    }

    /**
     * Both ids are wired by AddSuggestActivity_ViewBinding, so the switch dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.img_file, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                submit();
                break;
            case R.id.img_file:
                // Limits the picker to one image, with camera and preview on and cropping off.
                ImagePicker.builder().showCamera(true)
                        .crop(false)
                        .cameraOnly(false)
                        .maxCount(1)
                        .enablePreview(true)
                        .start(this, 10001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without result data, any earlier choice stays in place.
        if (data == null) return;

        ArrayList<String> result= data.getStringArrayListExtra("select_result");
        if(result != null && !result.isEmpty()){
            String path = result.get(0);

            // Only results for the picker request code update the chosen image; a new pick
            // replaces the previous path and preview.
            if (requestCode == 10001) {
                imagePath = path;
                Glide.with(this)
                        .asBitmap()
                        .load(path)
                        .into(img_file);
            }
        }
    }

    ///////////////////////////////////////////////////
    //   page init
    ///////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that submit and the request callbacks can show and dismiss it for the
        // life of the page.
        progressDialog = new EasyProgressDialog(this, "请稍等");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog is not left showing after the page is destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void start(Context mContext, String teamId) {
        Intent intent = new Intent(mContext, AddSuggestActivity.class);
        intent.putExtra("teamId", teamId);
        mContext.startActivity(intent);
    }

    public final void addSuggest(String suggestion, String pictures) {
        // The team id is read from the start intent on each send; without the extra it is null.
        String teamId = getIntent().getStringExtra("teamId");
        HttpClient.addSuggest(teamId, suggestion, pictures, new HttpInterface() {
            @Override
            public void onSuccess(String url, BaseResponseData response) {
                ToastUtils.success(AddSuggestActivity.this, "提交成功, 感谢您的建议").show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String url, String msg, String code) {
                progressDialog.dismiss();
                ToastUtils.error(AddSuggestActivity.this, msg).show();
            }
        });
    }

    public final void submit() {
        // The text is not trimmed, so only a fully empty field is rejected here.
        final String content = edit_input.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.warning(this, "请输入建议的内容").show();
            return;
        }

        progressDialog.show();
        if (!TextUtils.isEmpty(imagePath)) {
            File img = new File(imagePath);
            // The dialog stays up across the upload and the request that follows it; each failure
            // path dismisses it before the error toast.
            NIMSDK.getNosService().upload(img, "nim_default_profile_icon").setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    addSuggest(content, url);
                }

                @Override
                public void onFailed(int code) {
                    progressDialog.dismiss();
                    ToastUtils.error(AddSuggestActivity.this, "图片上传失败, 请稍后再试").show();
                }

                @Override
                public void onException(Throwable exception) {
                    progressDialog.dismiss();
                    ToastUtils.error(AddSuggestActivity.this, "图片上传失败, 请稍后再试").show();
                }
            });
        } else {
            addSuggest(content, "");
        }
    }
}
