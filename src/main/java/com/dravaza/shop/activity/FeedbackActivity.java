/*
 * Lets the user file a report: it loads the report reasons for the type passed in the intent, then
 * collects text, a chosen reason, an optional evidence photo and, in real-name mode, two ID
 * photos. Picked image paths and uploaded URLs are kept in two maps keyed by the same integers
 * that serve as image-picker request codes. Submitting uploads the picked photos in parallel, and
 * each upload success calls submitAfterUpload, which posts the report only once every picked photo
 * has a URL. HttpClient replies come back through onSuccess and onFailure, told apart by tag.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.ReportItemBean;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AccountHelper;

import picker.ImagePicker;

import toast.ToastUtils;

/**
 * 意见反馈页
 */
public class FeedbackActivity extends BaseActivity implements HttpInterface, View.OnClickListener {

    private EditText contentEdit;
    private TextView reasonText, nameTypeText, realNameHint;
    private RelativeLayout nameTypeLayout, reasonLayout;
    private LinearLayout realNameLayout;

    private Button submitBtn;
    private ImageView evidenceView, frontIdView, backIdView;
    private AlertDialog nameTypeDialog, reasonDialog;
    private List<ReportItemBean> reportItems;
    private EasyProgressDialog progressDialog;
    /**
     * Local paths of picked images under key 10001 (evidence), 10002 (ID front) or 10003 (ID
     * back); picking again under a key replaces the path, and a successful submit clears the map.
     */
    private final Map<Integer, String> imagePaths = new HashMap<>();
    /**
     * Remote URLs returned by the upload callbacks, under the same keys as imagePaths; cleared at
     * the start of each upload round so submitAfterUpload waits for fresh results.
     */
    private final Map<Integer, String> uploadedUrls = new HashMap<>();
    /**
     * Sent to getReportItem and addReport; when it equals "1" the report target is beanId,
     * otherwise teamId.
     */
    private String type;
    private String beanId;
    private String teamId;
    /**
     * Trimmed text captured when submit is tapped, read later by submitAfterUpload once uploads
     * finish.
     */
    private String reportContent = "";
    /**
     * Index into reportItems picked in the reason dialog; while it stays -1 the submit button
     * refuses to continue.
     */
    private int selectedReasonIndex = -1;

    /**
     * 启动
     */
    public static void start(Context context, String type, String beanId, String teamId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        intent.putExtra("beanId", beanId);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.feedback_layout;
    }

    /**
     * The progress dialog is created first because the upload and submit paths show and dismiss
     * it, and the extras are read before requestReportItems because that call sends type.
     */
    public final void initView() {
        //初始化对话框
        progressDialog = new EasyProgressDialog(this, "请稍等");
        type = getIntent().getStringExtra("type");
        beanId = getIntent().getStringExtra("beanId");
        teamId = getIntent().getStringExtra("teamId");
        initViews();
        requestReportItems();
    }

    private void requestReportItems() {
        // The reply reaches onSuccess under GET_REPORT_ITEM and fills reportItems; until then a
        // tap on the reason row does nothing.
        HttpClient.getReportItem(type, this);
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // 查找控件
        frontIdView = findViewById(R.id.iv_id_front);
        backIdView = findViewById(R.id.iv_id_back);
        nameTypeLayout = findViewById(R.id.layout_name_show_status);
        nameTypeText = findViewById(R.id.tv_name_show_status);
        realNameHint = findViewById(R.id.txt_module_settings_name_show_status_tips);
        realNameLayout = findViewById(R.id.layout_realname_upload);
        contentEdit = findViewById(R.id.et_report_content);
        submitBtn = findViewById(R.id.btn_submit);
        evidenceView = findViewById(R.id.iv_evidence);
        reasonText = findViewById(R.id.tv_report_reason);
        reasonLayout = findViewById(R.id.layout_report_reason);
        // 设置点击事件监听器
        findViewById(R.id.layout_id_back).setOnClickListener(this);
        findViewById(R.id.layout_id_front).setOnClickListener(this);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: non-empty text, a chosen reason, then both ID photos in
                // real-name mode; the first failure shows a toast and stops.
                reportContent = contentEdit.getText().toString().trim();
                if (reportContent.isEmpty()) {
                    ToastUtils.info(FeedbackActivity.this, "请输入举报内容").show();
                    return;
                }
                if (selectedReasonIndex == -1) {
                    ToastUtils.info(FeedbackActivity.this, "请选择举报类型").show();
                    return;
                }
                //如果是实名,检测是否传了身份证
                if ("实名".equals(nameTypeText.getText().toString())) {
                    // Only checks that a path was picked; the upload itself happens in
                    // uploadImages.
                    if (TextUtils.isEmpty(imagePaths.get(10002))) {
                        ToastUtils.info(FeedbackActivity.this, "请上传身份证正面照").show();
                        return;
                    }
                    if (TextUtils.isEmpty(imagePaths.get(10003))) {
                        ToastUtils.info(FeedbackActivity.this, "请上传身份证背面照").show();
                        return;
                    }
                }
                uploadImages();
            }
        });
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the reason list has loaded, or when it came back empty, are ignored.
                if (reportItems == null || reportItems.isEmpty()) {
                    return;
                }
                List<String> reportContents = new ArrayList<>();
                for (ReportItemBean reportItemBean : reportItems) {
                    reportContents.add(reportItemBean.getContent());
                }
                showReasonDialog(reportContents);
            }
        });
        evidenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10001 sends the picked image to the evidence slot in
                // onActivityResult.
                ImagePicker.builder()
                    .showCamera(true)
                    .crop(false)
                    .saveCrop(false)
                    .maxCount(1)
                    .compress(true)
                    .start(FeedbackActivity.this, 10001);
            }
        });
        //匿名切换
        nameTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> options = new ArrayList<>();
                options.add("实名");
                options.add("匿名");
                showNameTypeDialog(options);
            }
        });
    }

    /**
     * 显示举报原因对话框
     */
    private void showReasonDialog(List<String> reasons) {
        // The dialog is built once from the first list passed in and reused afterwards without
        // rebuilding its items.
        if (reasonDialog == null) {
            String[] reasonArray = new String[reasons.size()];
            for (int i = 0; i < reasons.size(); i++) {
                reasonArray[i] = reasons.get(i);
            }
            reasonDialog = new AlertDialog.Builder(this)
                .setTitle("选择举报原因")
                .setItems(reasonArray, (dialog, which) -> {
                    // The dialog position doubles as the index into reportItems, since the strings
                    // were built from reportItems in the same order.
                    selectedReasonIndex = which;
                    reasonText.setText(reportItems.get(which).getContent());
                })
                .create();
        }
        reasonDialog.show();
    }

    /**
     * 显示实名/匿名切换对话框
     */
    private void showNameTypeDialog(List<String> nameTypeOptions) {
        // Built once; the chosen label is written into nameTypeText, and that text is what submit,
        // uploadImages and submitAfterUpload read to decide real-name or anonymous mode.
        if (nameTypeDialog == null) {
            String[] optionsArray = new String[nameTypeOptions.size()];
            for (int i = 0; i < nameTypeOptions.size(); i++) {
                optionsArray[i] = nameTypeOptions.get(i);
            }
            nameTypeDialog = new AlertDialog.Builder(this)
                .setTitle("选择是否实名")
                .setItems(optionsArray, (dialog, which) -> {
                    nameTypeText.setText(nameTypeOptions.get(which));
                    if ("实名".equals(nameTypeOptions.get(which))) {
                        realNameHint.setVisibility(View.VISIBLE);
                        realNameLayout.setVisibility(View.VISIBLE);
                    } else {
                        realNameHint.setVisibility(View.GONE);
                        realNameLayout.setVisibility(View.GONE);
                    }
                })
                .create();
        }
        nameTypeDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives null data or an empty list, and both leave the current image
        // unchanged.
        if (data == null) {
            return;
        }
        ArrayList<String> imagePathsList = data.getStringArrayListExtra("select_result");
        if (imagePathsList == null || imagePathsList.isEmpty()) {
            return;
        }
        // Only the first path is used, matching maxCount(1) in every picker call.
        String imagePath = imagePathsList.get(0);
        switch (requestCode) {
            case 10001:
                imagePaths.put(10001, imagePath);
                Glide.with(this).asBitmap().load(imagePath).into(evidenceView);
                break;
            case 10002:
                imagePaths.put(10002, imagePath);
                Glide.with(this).asBitmap().load(imagePath).into(frontIdView);
                break;
            case 10003:
                imagePaths.put(10003, imagePath);
                Glide.with(this).asBitmap().load(imagePath).into(backIdView);
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Clearing the URLs keeps a retry from counting results of an earlier attempt.
        progressDialog.show();
        uploadedUrls.clear();
        String evidencePath = imagePaths.get(10001);
        if (!TextUtils.isEmpty(evidencePath)) {
            // The evidence upload starts only when a path was picked, and onSuccess receives the
            // remote URL.
            NIMSDK.getNosService().upload(new File(evidencePath), "nim_default_profile_icon")
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        uploadedUrls.put(10001, result);
                        submitAfterUpload();
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failed upload leaves its URL unset, so later successful callbacks
                        // still return early in submitAfterUpload and nothing is posted.
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }
                });

        }
        // In real-name mode both ID photos are uploaded; the submit checks have already made sure
        // both paths are set.
        if ("实名".equals(nameTypeText.getText().toString())) {
            String frontIdPath = imagePaths.get(10002);
            String backIdPath = imagePaths.get(10003);
            NIMSDK.getNosService().upload(new File(frontIdPath), "nim_default_profile_icon")
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        uploadedUrls.put(10002, result);
                        submitAfterUpload();
                    }

                    @Override
                    public void onFailed(int code) {
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }
                });
            NIMSDK.getNosService().upload(new File(backIdPath), "nim_default_profile_icon")
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        uploadedUrls.put(10003, result);
                        submitAfterUpload();
                    }

                    @Override
                    public void onFailed(int code) {
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        progressDialog.dismiss();
                        ToastUtils.error(FeedbackActivity.this, "图片上传失败, 请稍后再试").show();
                    }
                });

        }
        //如果是匿名,且图片是空直接提交
        if (TextUtils.isEmpty(evidencePath) && "匿名".equals(nameTypeText.getText().toString())) {
            submitAfterUpload();
        }
    }

    /**
     * 上传完后执行提交
     */
    private void submitAfterUpload() {
        // Called after each upload success; it returns while any picked photo still lacks a URL.
        // Example: real-name mode with evidence starts three uploads, and only a call that finds
        // all three URLs goes on to submit.
        String uploadedImage1Url = uploadedUrls.get(10001);
        if (!TextUtils.isEmpty(imagePaths.get(10001)) && TextUtils.isEmpty(uploadedImage1Url)) {
            return;
        }
        // ID photos count only in real-name mode, so in anonymous mode ID paths picked earlier are
        // neither uploaded nor awaited, and their URLs are sent as empty strings.
        if ("实名".equals(nameTypeText.getText().toString())) {
            String uploadedImage2Url = uploadedUrls.get(10002);
            if (!TextUtils.isEmpty(imagePaths.get(10002)) && TextUtils.isEmpty(uploadedImage2Url)) {
                return;
            }
            String uploadedImage3Url = uploadedUrls.get(10003);
            if (!TextUtils.isEmpty(imagePaths.get(10003)) && TextUtils.isEmpty(uploadedImage3Url)) {
                return;
            }
        }
        // The report is posted only when the current account equals URLConstant.AUDIT; otherwise
        // the progress dialog closes with a maintenance toast.
        if (URLConstant.AUDIT.equals(AccountHelper.getAccount())) {
            // Missing URLs are sent as empty strings, and the target ID is beanId when type is
            // "1", otherwise teamId.
            HttpClient.addReport(reportContent, reportItems.get(selectedReasonIndex).getId(),
                type, "1".equals(type) ? beanId : teamId, reportItems.get(selectedReasonIndex).getContent(),
                TextUtils.isEmpty(uploadedUrls.get(10001)) ? "" : uploadedUrls.get(10001),
                TextUtils.isEmpty(uploadedUrls.get(10002)) ? "" : uploadedUrls.get(10002),
                TextUtils.isEmpty(uploadedUrls.get(10003)) ? "" : uploadedUrls.get(10003), this);
        } else {
            progressDialog.dismiss();
            ToastUtils.warning(this, "维护中。。。").show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two ID layouts route here, and their request codes 10003 and 10002 pick the slot
        // filled in onActivityResult.
        if (id == R.id.layout_id_back) {
            // 上传身份证背面的照片
            ImagePicker.builder()
                .showCamera(true)
                .crop(false)
                .saveCrop(false)
                .maxCount(1)
                .compress(true)
                .start(this, 10003);
        } else if (id == R.id.layout_id_front) {
            // 上传身份证正面的照片
            ImagePicker.builder()
                .showCamera(true)
                .crop(false)
                .saveCrop(false)
                .maxCount(1)
                .compress(true)
                .start(this, 10002);
        }
    }

    @Override
    public void onSuccess(String tag, BaseResponseData responseData) {
        // For GET_REPORT_ITEM the data is serialized back to JSON and parsed as a ReportItemBean
        // list; for ADD_REPORT the text, images and both maps are reset, while the chosen reason
        // and name mode stay as they were.
        switch (tag) {
            case URLConstant.GET_REPORT_ITEM:
                reportItems = JSON.parseArray(JSON.toJSONString(responseData.getData()), ReportItemBean.class);
                break;
            case URLConstant.ADD_REPORT:
                ToastUtils.success(this, "提交成功").show();
                progressDialog.dismiss();
                reportContent = "";
                contentEdit.setText("");
                evidenceView.setImageResource(R.mipmap.ic_upload_evidence);
                imagePaths.clear();
                uploadedUrls.clear();
                frontIdView.setImageResource(R.mipmap.ic_id_card_front);
                backIdView.setImageResource(R.mipmap.ic_id_card_back);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog may never have been created, hence the null checks.
        if (reasonDialog != null) {
            reasonDialog.dismiss();
        }
        if (nameTypeDialog != null) {
            nameTypeDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(String tag, String msg, String errorInfo) {
        // Any failed request, including the report-item load, shows the server message and closes
        // the progress dialog.
        ToastUtils.error(this, msg).show();
        progressDialog.dismiss();
    }
}
