/*
 * Reads the type extra and loads one of three URLConstant pages into web_view.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.URLConstant;

/**
 * Web page screen: type "0" the user agreement, "1" the privacy policy, others the official site.
 */
public class HtmlUrlActivity extends BaseActivity {

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, HtmlUrlActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html_url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, link clicks would be handed to an external browser; with it,
        // navigation stays inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra gives null, which matches neither case, so the official site loads.
        String type = getIntent().getStringExtra("type");
        // Comparing from the literal side avoids a NullPointerException when type is null.
        if ("0".equals(type)) {
            webView.loadUrl(URLConstant.AGGREMENT);
        } else if ("1".equals(type)) {
            webView.loadUrl(URLConstant.PRIVACY);
        } else {
            webView.loadUrl(URLConstant.OFFICIAL_WEBSITE);
        }
    }
}
