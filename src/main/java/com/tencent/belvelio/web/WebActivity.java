/*
 * Shows a web page whose address comes from an intent extra, with an optional visible countdown
 * that finishes the activity when it reaches zero. onCreate builds the WebView, reads the extras,
 * configures and loads the page, starts one-second ticks through CountDownHandler and registers
 * for bus events, and onDestroy undoes each of these steps. A back button steps back in the page
 * history or closes the page. One async event closes the page through closeSafely, which first
 * tries to bring the task to the front; two UI-thread events finish it directly.
 */
package com.tencent.belvelio.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.utils.ActivityUtil;

import app.session.BaseActivity;
import app.report3.ChainReporter;
import app.event.EventCenter;
import app.event.EventBus;
import app.event.EventSources;
import app.event.EventMessage;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.frontscreen.model.FrontScreenState;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.device2.ViewUtils;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WebActivity extends BaseActivity implements EventCenter.AsyncEventListener, EventCenter.UiEventListener {

    private static final String TAG = "WebActivity";
    public String url = "https://agreement.example/posts/default.html";
    /**
     * Set from the show_count_down extra; when false the countdown still runs and still closes the
     * page, only the label is not updated.
     */
    public boolean showCountDown = false;
    /**
     * Seconds left before the page closes itself; decremented once per tick by CountDownHandler.
     */
    public int countDown = 60;
    /**
     * When above 0, the label stays blank until countDown falls to this value; 0 means the count
     * is shown from the start.
     */
    public int visibleCountDown = 0;
    public WebView webView;
    public LinearLayout backWrap;
    public TextView countDownText;

    /**
     * Static so it can configure any WebView; a null intent keeps JavaScript disabled.
     */
    public static void configureWebView(WebView webView, Intent intentOrNull) {

        if (webView == null) {
            return;
        }

        // Each override only calls the default behaviour, so links load inside this WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        boolean javascriptEnabled = false;

        if (intentOrNull != null) {
            // JavaScript is enabled only when the caller sets the enable_javascript extra to true.
            javascriptEnabled = intentOrNull.getBooleanExtra("enable_javascript", false);
        }

        WebSettings settings = webView.getSettings();

        // Drops this named JavaScript interface in case the platform WebView has registered it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        // File access and file-URL cross-origin access are turned off, while DOM storage, database
        // and app cache stay on.
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(javascriptEnabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Mixed content mode exists only from API 21, even though the guard checks against
            // KITKAT.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it, so the layout no longer holds a
     * destroyed view.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Clears the input method manager's references to views of this context, reading its internal
     * fields by name through reflection.
     */
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // 通过反射清除输入法管理器中仍指向本页面的View引用
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        // Each field is handled separately; one that is missing or unreadable on this platform
        // version only prints a stack trace, and the loop goes on.
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(inputMethodManager);
                if (value != null && value instanceof View) {
                    // A field holding a view of another context ends the whole method, so fields
                    // later in the list are left unchecked.
                    if (((View) value).getContext() != context) {
                        return;
                    }
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read from the web_type extra; the value 1 turns off the timeout-quit report.
     */
    public int webType = 0;

    public final boolean isOverseasPrivacyUrl() {
        return "file:///android_asset/license_overseas_privacy.html".equals(url);
    }

    public final void reportTimeoutQuit() {
        // Timeouts on pages of type 1 are not reported; other types report an exposure tagged
        // timeout_quit with this activity's display id.
        if (webType == 1) {
            return;
        }
        FunctionReport.getInstance().addExposureData(
                ActivityUtil.getActivityDisplayId(this),
                "",
                "timeout_quit",
                "",
                "",
                "",
                ""
        );
    }

    /**
     * Must run after countDownText is looked up in onCreate; otherwise the label is never set up.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // An empty or missing URL extra keeps the default address.
            String webUrl = intent.getStringExtra("web_activity_url");
            if (!TextUtils.isEmpty(webUrl)) {
                url = webUrl;
            }

            // Zero or a negative value keeps the default of 60 seconds.
            int countDown = intent.getIntExtra("count_down", 0);
            if (countDown > 0) {
                this.countDown = countDown;
            }

            showCountDown = intent.getBooleanExtra("show_count_down", false);
            if (showCountDown && countDownText != null) {
                int visibleCountDown = intent.getIntExtra("visible_count_down", 0);
                // Compared against the count_down value just read. Example: count_down 30 and
                // visible_count_down 10 give a blank label until 10 seconds remain;
                // visible_count_down 60 with countDown 60 fails the check, so 60秒 shows at once
                // and visibleCountDown stays 0.
                if (visibleCountDown > 0 && visibleCountDown < this.countDown) {
                    this.visibleCountDown = visibleCountDown;
                    countDownText.setText("");
                } else {
                    countDownText.setText(this.countDown + "秒");
                }
            }
            webType = intent.getIntExtra("web_type", 0);
        }
    }

    /**
     * Called from the async event path and so may run off the UI thread; the final finish is
     * posted back to the UI thread.
     */
    public void closeSafely(){
        XlogHelper.logDebug(TAG, "safeCloseFaceApp");
        // 如果Activity已经结束了
        if (!ActivityUtil.isActivityAlive(this)) {
            return;
        }
        // Activity未结束
        // 如果当前Activity不是本页面, 直接finish
        Activity topActivityOfApp = ActivityTracker.getInstance().getCurrentActivity();
        // The activity tracker names the app's current activity; if another activity is current,
        // this page just finishes without moving tasks.
        if (topActivityOfApp != this) {
            finish();
            return;
        }
        // 本页面是当前Activity, 先尝试将其任务移到前台, 再结束
        ActivityUtil.bringActivityToFront(getApplicationContext(), this, new ActivityUtil.TaskMoveCallback() {
            @Override
            public void onResult(boolean success) {
                // Finishes whether or not the task reached the front, unless the activity has died
                // in the meantime.
                if (ActivityUtil.isActivityAlive(WebActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * Created without a looper argument, so it runs on the thread that constructs the activity; a
     * weak reference keeps pending ticks from holding the activity.
     */
    public Handler handler = new CountDownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(LayoutRes.activity_web);

        // Built with the application context, not the activity, and added to the container by hand
        // so destroyWebView can remove it.
        webView = new WebView(getApplicationContext());
        backWrap = (LinearLayout) findViewById(ResourceIds.back_wrap);
        countDownText = (TextView) findViewById(ResourceIds.common_back_txt);

        FrameLayout webContainer = findViewById(ResourceIds.web_container);
        webContainer.addView(webView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        // Runs before configureWebView and loadUrl so that the extras decide the URL and the
        // countdown before the page loads.
        readIntentExtras();

        configureWebView(webView, getIntent());

        webView.loadUrl(url);

        // Reports that the agreement page was shown, with the loaded URL.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                "face.app.open.agreement.show",
                url, 0, 0, "", 0L, "face_run");
        reporter.reportAsync();

        backWrap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FunctionReport.getInstance().addClickData(ViewUtils.getViewId(view), "v_close",
                        "v_close", "", "", "", "");
                // Back steps through page history first; only at the first page does the button
                // close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Leaving the overseas privacy page by the button is reported with code 2; the
                    // timeout exit in CountDownHandler uses 3.
                    if(isOverseasPrivacyUrl()){
                        ChainReporter reporter = ChainReporter.newInstance();
                        reporter.setFullInfo(
                                "faceapp.overseas.privacy.h5.exit",
                                "", 2, 0, "", 0L, "face_run");
                        reporter.reportAsync();
                    }
                    finish();
                }
            }
        });
        // 开始倒计时
        handler.sendEmptyMessageDelayed(0, 1000L);

        // Event 11015 from this source is handled in onEventAsync.
        EventBus.getInstance().register(this, EventSources.SOURCE, 11015);

        // 通知前屏进入场景
        FrontScreenIpcCenter.getInstance().noteSceneIn(7, FrontScreenState.modeVisitor);

        // Events 24003 and 24001 are handled in onEventUIThread; both unregister together in
        // onDestroy.
        EventBus.getInstance().register(this, "P2PAction", 24003, 24001);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        destroyWebView(webView);
        webView = null;
        // Removing every pending message stops the countdown, so no tick can fire on a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Done after the WebView is destroyed so that input-method references to this page's views
        // are dropped as well.
        clearInputMethodViews(this);
        // Matches the noteSceneIn call with the same scene number 7 in onCreate.
        FrontScreenIpcCenter.getInstance().noteSceneOut(7);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity in memory;
     * message 0 is the only one it handles.
     */
    public static class CountDownHandler extends Handler {

        public final WeakReference<WebActivity> activityRef;

        public CountDownHandler(WebActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Once the activity has been collected, the tick is dropped and no further tick is
            // queued.
            WebActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case 0:
                    // Decrement first, then display. Example: with countDown 60 and
                    // visibleCountDown 0, the first tick shows 59秒 and the sixtieth shows 0秒 and
                    // finishes the page.
                    activity.countDown--;

                    boolean visible = activity.visibleCountDown > 0;
                    if (activity.showCountDown && activity.countDownText != null) {
                        // Negative values are never displayed.
                        if (activity.countDown >= 0) {
                            if (visible) {
                                if (activity.countDown <= activity.visibleCountDown) {
                                    activity.countDownText.setText(activity.countDown + "秒");
                                }
                            } else {
                                activity.countDownText.setText(activity.countDown + "秒");
                            }
                        }
                    }
                    // At zero the page reports the timeout, finishes and stops scheduling;
                    // otherwise the next tick is queued one second later.
                    if (activity.countDown <= 0) {
                        activity.reportTimeoutQuit();
                        activity.finish();
                        if (activity.isOverseasPrivacyUrl()) {
                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setFullInfo(
                                    "faceapp.overseas.privacy.h5.exit",
                                    "", 3, 0, "", 0L, "face_run");
                            reporter.reportAsync();
                        }
                    } else {
                        activity.handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEventAsync(EventMessage event) {
        XlogHelper.logInfo(TAG, "[onEventAsync]");

        // Events with null data, or data whose text form is empty, are ignored before the code is
        // checked.
        if (event == null || event.data == null || TextUtils.isEmpty(event.data.toString())) {
            XlogHelper.logInfo(TAG, "[onEventAsync] invalid event");
            return;
        }

        switch (event.code) {
            case 11015:
                // Runs off the UI thread, so closing goes through closeSafely instead of calling
                // finish directly.
                closeSafely();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventUIThread(EventMessage event) {
        XlogHelper.logInfo(TAG, "[onEventUIThread]");

        // Same validity check as the async path; only then is the event code checked.
        if (event == null || event.data == null || TextUtils.isEmpty(event.data.toString())) {
            XlogHelper.logInfo(TAG, "[onEventUIThread] invalid event");
            return;
        }

        switch (event.code) {
            case 24003:
            case 24001:
                finish();
                break;
            default:
                break;
        }
    }
}
