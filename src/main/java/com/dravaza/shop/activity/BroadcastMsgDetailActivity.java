/*
 * onCreate requests the notice whose id came in the noticeId extra. It fills the title, time and
 * content views from the reply's title, createTime and summary fields, and shows errors as a
 * toast.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

/**
 * A broadcast notice in full: title, time and text, fetched by its id.
 */
public class BroadcastMsgDetailActivity extends BaseActivity {

    /**
     * noticeId is the only extra, read back under the same key in onCreate.
     */
    public static void start(Context context, String noticeId) {
        Intent intent = new Intent(context, BroadcastMsgDetailActivity.class);
        intent.putExtra("noticeId", noticeId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_broadcast_msg_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpClient.getMsgDetail(getIntent().getStringExtra("noticeId"), new HttpInterface() {
            @Override
            public void onSuccess(String url, BaseResponseData data) {
                // Round-tripping through a JSON string gives a JSONObject whatever type getData
                // returns; a null payload gives null.
                JSONObject notice = JSON.parseObject(JSON.toJSONString(data.getData()));
                // With no notice, the views keep their layout text and no error is shown.
                if (notice != null) {
                    ((TextView) findViewById(R.id.title)).setText(notice.getString("title"));
                    ((TextView) findViewById(R.id.time)).setText(notice.getString("createTime"));
                    ((TextView) findViewById(R.id.content)).setText(notice.getString("summary"));
                }
            }

            @Override
            public void onFailure(String url, String msg, String code) {
                ToastUtils.error(BroadcastMsgDetailActivity.this, msg).show();
            }
        });
    }
}
