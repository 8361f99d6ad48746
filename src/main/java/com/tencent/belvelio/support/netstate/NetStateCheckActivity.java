/*
 * Runs a network state test and shows its log as HTML in a scrolling console. onCreate builds the
 * log buffer and test manager, writes a tip about the current Wi-Fi or operator connection, finds
 * the views and starts a test at once. This order matters because appendLog needs the buffer and
 * startCheck needs the start button. The manager reports through its listener: log and error lines
 * go through appendLog, which re-renders the whole buffer on the main thread, and onFinish
 * re-enables the button after a one-second delay. The start button clears the console and reruns
 * with a round count read from the input field.
 */
package com.tencent.belvelio.support.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import d.d.v.log.XlogHelper;
import app.device.control.NetStateTestManager;
import app.resources.drawable2.LayoutIds;
import app.common.core.netstate.NetStateStrings;
import app.resources.drawable2.ViewIds;
import app.session.BaseActivity;
import app.device.util.ThreadManager;

import java.util.Objects;

public class NetStateCheckActivity extends BaseActivity {
    public NetStateTestManager testManager;
    public Button startButton;
    public TextView consoleText;
    public EditText errorCodeEdit;
    public RelativeLayout backLayout;
    /**
     * Holds the full console as HTML; it is replaced, not cleared, on each restart, and
     * refreshConsole renders it in full each time.
     */
    public StringBuilder logBuilder;
    public ScrollView scrollView;
    /**
     * True from startCheck until the manager's onFinish; the start button is enabled as its
     * negation.
     */
    public boolean scanning = false;
    public String connectTip;
    public InputMethodManager inputMethodManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_netstate_check_layout);
        initData();
        initViews();
        startCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released with the screen; it is null only if initData never ran.
        if (this.testManager != null) {
            this.testManager.release();
        }
    }

    public final void initData() {
        this.logBuilder = new StringBuilder();
        this.testManager = new NetStateTestManager(getApplicationContext(), new NetStateTestManager.TestListener() {
            @Override
            public void onLog(String console) {
                XlogHelper.logInfo("NetStateCheckActivity", "log-->" + console);
                appendLog(console, false);
            }

            @Override
            public void onError(String console) {
                XlogHelper.logInfo("NetStateCheckActivity", "log Error-->" + console);
                appendLog(console, true);
            }

            @Override
            public void onFinish() {
                // Cleared on the listener's thread, but the button and scroll are updated on the
                // main thread one second later, and only if the views exist.
                scanning = false;
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo("NetStateCheckActivity", "onFinish");
                        if (scrollView != null && startButton != null) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            startButton.setText("重新扫描");
                            startButton.setEnabled(!scanning);
                        }
                    }
                }, 1000L);
            }
        });
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            boolean isWifiConnected = false;
            // Wi-Fi counts as connected only when it is enabled and the Wi-Fi NetworkInfo reports
            // connected; otherwise the operator name or an error tip is used.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // 获取 Wi-Fi 网络信息
                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetworkInfo != null) {
                        // 判断 Wi-Fi 是否已连接
                        isWifiConnected = wifiNetworkInfo.isConnected();
                    }
                }
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifiName = null;
            if (wifiInfo != null) {
                wifiName = wifiInfo.getSSID();
            }
            if (isWifiConnected) {
                // A connected network's SSID is used only when it contains a double quote, which
                // is then stripped, so a quoted SSID Home gives the start_connect text followed by
                // Home. An empty or unquoted SSID leaves connectTip null and no tip is logged.
                if (!TextUtils.isEmpty(wifiName) && wifiName.contains("\"")) {
                    this.connectTip = getString(NetStateStrings.start_connect) + wifiName.replace("\"", "");
                }
            } else if (this.testManager.getOperatorName() != null) {
                this.connectTip = getString(NetStateStrings.start_connect) + this.testManager.getOperatorName();
            } else {
                this.connectTip = getString(NetStateStrings.start_error);
            }
            if (this.connectTip != null) {
                // Logging before initViews works because the render is posted and runs after
                // onCreate has found the console views.
                appendLog(this.connectTip, false);
            }
        }
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public final void initViews() {
        this.backLayout = (RelativeLayout) findViewById(ViewIds.back_wrap);
        this.consoleText = (TextView) findViewById(ViewIds.tv_test_console);
        this.consoleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focus = NetStateCheckActivity.this.getCurrentFocus();
                if (focus != null) {
                    // Clicking the console hides the soft keyboard, using the focused view's
                    // window token, when some view has focus.
                    inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(focus).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        this.scrollView = (ScrollView) findViewById(ViewIds.SCROLLER_ID);
        this.errorCodeEdit = (EditText) findViewById(ViewIds.error_code_search_edit);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetStateCheckActivity.this.finish();
            }
        });
        this.startButton = (Button) findViewById(ViewIds.btn_start_check);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consoleText.setText("");
                logBuilder = new StringBuilder("");
                XlogHelper.logInfo("NetStateCheckActivity", "onClick");
                // Each run starts from round 0 with one round by default.
                testManager.roundIndex = 0;
                testManager.roundCount = 1;
                // The input field sets how many test rounds to run (below 31).
                String errorCodeString = errorCodeEdit.getText().toString();
                if (!TextUtils.isEmpty(errorCodeString)) {
                    int errorCode;
                    try {
                        errorCode = Integer.parseInt(errorCodeString);
                    } catch (NumberFormatException e) {
                        errorCode = 31;
                    }
                    // Values below 31 replace the default: 5 gives 5 rounds, while 40 or
                    // non-numeric text (taken as 31) keeps 1; 0 or negative numbers are also
                    // passed through as given.
                    if (errorCode < 31) {
                        testManager.roundCount = errorCode;
                    }
                }
                startCheck();
            }
        });
    }

    public final void appendLog(String log, boolean isError) {
        // Each entry begins with a line break, error entries are wrapped in a red font tag, and
        // embedded newlines become HTML line breaks so Html.fromHtml keeps them.
        this.logBuilder.append("<br/>");
        if (isError) {
            this.logBuilder.append("<font color='#ff0000'>");
        }
        this.logBuilder.append(log.replace("\n", "<br/>"));
        if (isError) {
            this.logBuilder.append("</font>");
        }
        refreshConsole();
    }

    public final void refreshConsole() {
        // Rendering is posted so views are only touched on the main thread, whichever thread
        // appendLog runs on; the whole buffer is re-parsed each time and the view scrolled to the
        // end.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                consoleText.setText(Html.fromHtml(logBuilder.toString()));
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public final void startCheck() {
        // Disables the start button and labels it as scanning before the proxy test starts; the
        // button comes back only in onFinish.
        if (this.testManager != null) {
            this.scanning = true;
            this.startButton.setEnabled(!this.scanning);
            this.startButton.setText("正在扫描");
            XlogHelper.logInfo("NetStateCheckActivity", "start startAnalysis");
            this.testManager.startProxyTest();
        }
    }
}
