/*
 * A full-screen activity that shows one web page whose address arrives in the "url_key" intent
 * extra. onCreate inflates the layout and calls initViews, which sets up the WebView with
 * JavaScript and wide-viewport scaling and wires the back button. It then loads the URL. The back
 * button steps back through the WebView's history and closes the activity once there is nothing
 * left to go back to. onDestroy detaches and destroys the WebView so its resources are released
 * with the activity.
 */
package com.tencent.belvelio.business.announcement.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class WebviewActivity extends Activity {

    public ImageView backButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_webview);
        initViews();
        final Intent intent = getIntent();
        // A null intent finishes the activity, but an empty or missing URL only returns, so the
        // activity stays open with a blank page.
        if (intent != null) {
            final String url = intent.getStringExtra("url_key");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            webView.loadUrl(url);
        } else finish();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy(), because the platform expects a
        // WebView to be out of the view hierarchy when it is destroyed.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

    }

    /**
     * Must run after setContentView, since both findViewById lookups depend on the inflated
     * layout; onCreate keeps that order.
     */
    public final void initViews() {
        webView = (WebView) findViewById(ResourceIds.web_view);
        // The client only logs page start and finish; installing one keeps link navigation inside
        // this WebView instead of handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                XlogHelper.logDebug("WebviewActivity", "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                XlogHelper.logDebug("WebviewActivity", "onPageStarted");
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport combined with overview mode makes pages zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        backButton = (ImageView) findViewById(ResourceIds.back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first, so a user who followed two links needs three
                // presses to leave.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else finish();
            }
        });
    }


}
