/*
 * Shows an agreement page in a WebView that is created on first use, with a spinning loading
 * indicator and report calls on show, hide, page finish and close clicks. The constructors inflate
 * the layout. loadUrl builds and configures the WebView on its first call, then reloads only when
 * no page has finished loading cleanly or the URL has changed. The WebViewClient callbacks share
 * the flags pageLoaded and loadFailed with loadUrl. A main-frame error sets loadFailed, so
 * onPageFinished leaves pageLoaded false and the next loadUrl retries. showAgreementWebview and
 * hideAgreementWebview toggle the root's visibility and report page start and end only when the
 * visibility actually changes.
 */
package com.tencent.belvelio.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * Webview容器
 */

public class AgreementWebview extends RelativeLayout {

    private final static String TAG = "AgreementWebview";

    public Context context;

    public View agreementRoot;
    public WebView webView;
    public ImageView closeButton;
    public OnClickListener closeBtnClickListener;
    public RelativeLayout closeLayout;
    public ConstraintLayout container;
    public ImageView loadingView;

    public RotateAnimation loadingAnimation;
    public String agreementName = "";
    public boolean pageLoaded = false;    // 是否已经加载了页面
    private boolean loadFailed = false;

    public AgreementWebview(Context context) {
        super(context);
        initViews(context);
    }

    public AgreementWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AgreementWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as its root and caches the child views; with a null
     * context nothing is inflated and every view field stays null.
     */
    public final void initViews(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.layout_protol_webview, this);
        agreementRoot = contentView.findViewById(ResourceIds.agreement_root);
        closeButton = contentView.findViewById(ResourceIds.agreement_close);
        closeLayout = contentView.findViewById(ResourceIds.agreement_close_layout);
        container = contentView.findViewById(ResourceIds.agreement_container);
        loadingView = contentView.findViewById(ResourceIds.iv_webview_loading);
    }

    public final void initWebView(String url, boolean javaScriptEnable) {
        // The WebView holds the application context rather than the context this view was inflated
        // with, and it fills the container.
        webView = new WebView(context.getApplicationContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        WebSettings webSettings = webView.getSettings();
        // Removes the named JavaScript interface from the WebView before any page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            webSettings.setJavaScriptEnabled(false);    //本地文件不执行js
        } else {
            webSettings.setJavaScriptEnabled(javaScriptEnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // An error hides the spinner and keeps the page from being marked as loaded.
                super.onReceivedError(view, request, error);
                XlogHelper.logInfo(TAG, "onReceivedError: " + error);
                // Only main-frame failures mark the load as failed; a failing subresource such as
                // an image still hides the spinner, but the page can count as loaded.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }

                hideWebviewLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                XlogHelper.logInfo(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
                hideWebviewLoading();
                // 设置已经加载了页面
                pageLoaded = !loadFailed;

                // A page view is reported on every finish, including loads that failed.
                FunctionReport.getInstance().reportPageViewed(1, "agreement_page", "", "");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                XlogHelper.logInfo(TAG, "onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    public void loadUrl(String url, String agreementName, boolean javaScriptEnabled) {
        XlogHelper.logInfo(TAG, "loadUrl: " + url + " agreementName=" + agreementName + " enableJs=" + javaScriptEnabled);

        // The name is stored before the URL is validated, so even a rejected call changes the name
        // used later in the exposure and click reports.
        this.agreementName = agreementName;

        // The first call creates the WebView using this call's url and JavaScript flag for the
        // initial settings.
        if (null == webView) {
            // 初始化
            initWebView(url, javaScriptEnabled);
        }

        // getUrl is null before anything has loaded, so any non-empty url then counts as
        // different.
        String currentUrl = webView.getUrl();
        // 判断是否相同url
        boolean isDiffUrl = !TextUtils.isEmpty(url) && !TextUtils.equals(currentUrl, url);

        // The check runs after the WebView is created, so an empty url on the first call still
        // creates and attaches the WebView but loads nothing.
        if (TextUtils.isEmpty(url) || null == context || null == container) {
            XlogHelper.logErrorMessage(TAG, "illegal loadUrl");
            return;
        }

        // 没有加载过, 或者加载未完成, 或者网页地址不同
        if (!pageLoaded || isDiffUrl) {

            // Both flags are reset before a new load so that state from the previous page cannot
            // decide this one.
            pageLoaded = false;
            loadFailed = false;

            // 加载loading
            showWebviewLoading();

            webView.getSettings().setJavaScriptEnabled(!url.startsWith("file://") && javaScriptEnabled);
            webView.loadUrl(url);
        }
    }


    public void showAgreementWebview() {
        XlogHelper.logInfo(TAG, "showAgreementWebview");

        // The page-start and exposure reports fire only on the change from hidden to visible, so
        // repeated show calls do not report twice.
        if (agreementRoot.getVisibility() != VISIBLE) {
            // 上报协议页面
            FunctionReport.getInstance().reportPageStart(1, "agreement_page", "", "");
            FunctionReport.getInstance().addExposureData(1, "", "content_view",
                    "wording", agreementName, "", "");
        }

        agreementRoot.setVisibility(VISIBLE);
    }

    public void hideAgreementWebview() {
        XlogHelper.logInfo(TAG, "hideAgreementWebview");

        // The page-end report fires only when the root was visible, so it pairs with the start
        // report.
        if (agreementRoot.getVisibility() == VISIBLE) {
            // 上报退出协议页面
            FunctionReport.getInstance().reportPageEnd(1, "agreement_page", "", "");
        }
        agreementRoot.setVisibility(GONE);

        // Hiding also stops the spinner while a load may still be running; a later onPageFinished
        // hides it again without any other effect.
        hideWebviewLoading();
    }

    /**
     * 显示webview loading动画
     */
    public final void showWebviewLoading() {
        XlogHelper.logInfo(TAG, "showWebviewLoading");

        loadingView.setVisibility(VISIBLE);

        // A new animation is built on each call. It turns once per second around the view's
        // centre, repeats without end, and uses a linear interpolator for a steady speed.
        loadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF,0.5f);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        //设置持续时间
        loadingAnimation.setDuration(1 * 1000);

        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * 隐藏webview loading动画
     */
    public final void hideWebviewLoading() {
        XlogHelper.logInfo(TAG, "hideWebviewLoading");
        // A null animation means showWebviewLoading has never run, so there is nothing to stop.
        if (null == loadingAnimation) {
            return;
        }
        if (null == loadingView) {
            return;
        }

        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
    }

    public void setCloseBtnClickListener(final OnClickListener closeBtnClickListener) {
        this.closeBtnClickListener = closeBtnClickListener;
        if (null != closeLayout && null != this.closeBtnClickListener) {
            // The whole close layout is the tap target. The wrapper reads the listener field at
            // click time, passes closeButton rather than the tapped layout, and then logs a click
            // with the current agreementName.
            closeLayout.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementWebview.this.closeBtnClickListener.onClick(closeButton);

                    //埋点上报
                    FunctionReport.getInstance().addClickData(1, "back", "click", "wording", agreementName, "", "");
                }
            });
        }
    }
}
