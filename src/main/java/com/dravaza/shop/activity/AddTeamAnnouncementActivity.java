/*
 * Creates or edits a team announcement of at most 200 characters and reports success to the caller
 * as RESULT_OK. startAdd passes a team id, and startEdit passes an announcement id with its
 * current text. Both open the page for result with request code 1000, and initView sets the title
 * and prefill from the isAdd flag. A text watcher keeps the length counter current and turns it
 * red past the limit. submit checks the text, shows the loading dialog and calls the add or the
 * update request chosen by isAdd, and each callback dismisses the dialog.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.TitleBar;
import com.dravaza.shop.R;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import dialog.LoadingDialog;

import toast.ToastUtils;

public class AddTeamAnnouncementActivity extends BaseActivity {

    @BindView(R.id.announcement_content)
    public EditText announcement_content;

    @BindView(R.id.announcement_count)
    public TextView announcement_count;

    @BindView(R.id.titleBar)
    public TitleBar titleBar;

    public String announcementId;

    /**
     * Chosen by the caller in either start method and read back in initView. It alone picks the
     * title, the prefill and which request submit sends.
     */
    public boolean isAdd;
    public long teamId;
    public LoadingDialog loadingDialog;

    /**
     * Holds only the text passed at start; submit reads the live text into a local of the same
     * name.
     */
    public String content;

    public static void startAdd(Activity activity, long teamId, boolean isAdd) {
        Intent intent = new Intent(activity, AddTeamAnnouncementActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isAdd", isAdd);
        activity.startActivityForResult(intent, 1000);
    }

    public static void startEdit(Activity activity, String id, String content, boolean isAdd) {
        Intent intent = new Intent(activity, AddTeamAnnouncementActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        intent.putExtra("isAdd", isAdd);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_team_announcement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        loadingDialog = new LoadingDialog(AddTeamAnnouncementActivity.this, "请稍等");
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("isAdd", false);
        // startEdit passes no team id, so edit mode reads 0 here; startAdd passes no id or
        // content, so those read null.
        teamId = intent.getLongExtra("teamId", 0);
        announcementId = intent.getStringExtra("id");
        content = intent.getStringExtra("content");
        if (isAdd) {
            titleBar.setTitle("新增群公告");
        } else {
            titleBar.setTitle("修改群公告");
            // The prefill runs before the watcher is attached, so it triggers no update; the
            // counter line below covers the initial length instead.
            announcement_content.setText(content);
        }

        // E.g. an existing 12-character text shows "12/200", and an empty add page shows "0/200".
        announcement_count.setText(announcement_content.getText().toString().length() + "/200");

        announcement_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int count = announcement_content.getText().toString().length();

                // The limit is inclusive: 200 characters stays grey and 201 turns red. Longer text
                // is still accepted by the field, and submit refuses it.
                if (count <= 200) {
                    announcement_count.setTextColor(getResources().getColor(R.color.color_grey_999999));
                } else {
                    announcement_count.setTextColor(getResources().getColor(R.color.color_red));
                }

                announcement_count.setText(announcement_content.getText().toString().length() + "/200");
            }
        });
    }

    @OnClick(R.id.ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                submit();
                break;
        }
    }

    public final void submit() {
        String content = announcement_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.warning(this, "公告内容不可为空").show();
            return;
        }
        // Uses the same length measure as the counter, so any text the counter shows in red is
        // refused here.
        if (content.length() > 200) {
            ToastUtils.warning(this, "公告内容太长").show();
            return;
        }

        loadingDialog.show();


        if (isAdd) {
            HttpClient.addTeamAnnouncement(teamId, content, new HttpInterface() {
                @Override
                public void onSuccess(String url, BaseResponseData response) {
                    loadingDialog.dismiss();
                    ToastUtils.success(AddTeamAnnouncementActivity.this, "公告发布成功").show();
                    // RESULT_OK lets the caller tell a saved announcement apart from a back press,
                    // which returns RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String url, String msg, String code) {
                    loadingDialog.dismiss();
                    ToastUtils.error(AddTeamAnnouncementActivity.this, msg).show();
                }
            });
        } else {
            HttpClient.updateTeamAnnouncement(announcementId, content, new HttpInterface() {
                @Override
                public void onSuccess(String url, BaseResponseData response) {
                    loadingDialog.dismiss();
                    ToastUtils.success(AddTeamAnnouncementActivity.this, "公告修改成功").show();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String url, String msg, String code) {
                    loadingDialog.dismiss();
                    ToastUtils.error(AddTeamAnnouncementActivity.this, msg).show();
                }
            });
        }
    }
}
