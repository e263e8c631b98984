/*
 * Shows a web page, or HTML given as data, under a toolbar. The title comes in "extra_title"; with
 * a fixed title it stays, otherwise the page's own title replaces it once the page has one. Links
 * open in the same view, and Back goes back through the pages first.
 */
package com.p3c1000.app.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.p3c1000.app.R;

public class WebViewActivity extends ToolbarActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_FIXED_TITLE = "extra_fixed_title";

    private WebView webView;

    public static void open(Context context, String title, String url) {
        open(context, title, url, false);
    }

    public static void open(Context context, String title, String url, boolean fixedTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URI, url);
        intent.putExtra(EXTRA_FIXED_TITLE, fixedTitle);
        context.startActivity(intent);
    }

    public static void showData(Context context, String title, String html, boolean fixedTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DATA, html);
        intent.putExtra(EXTRA_FIXED_TITLE, fixedTitle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        boolean fixedTitle = intent.getBooleanExtra(EXTRA_FIXED_TITLE, false);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Pages such as the answers page use the location that the app asked for.
                callback.invoke(origin, true, false);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });

        String data = intent.getStringExtra(EXTRA_DATA);
        if (data != null) {
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(intent.getStringExtra(EXTRA_URI));
        }
    }
}
