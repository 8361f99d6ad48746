/*
 * Collects an authorization code and logs in with it. The code can be typed, read by a camera or
 * serial scanner, or delivered as an action QR code through the dispatcher. Every input path ends
 * in parseLoginInput, which hands an action code to handleActionCodeInfo and anything else to
 * tryLoginWithAuthCode; the login manager then calls back onLoginResult, which shows and reports
 * the result and, on success, replaces this fragment with the check fragment. The main-thread
 * handler is shared by the loading popup and the auto-parse task, so pending posts cancel each
 * other. Scanners are started in onStart and stopped in onStop.
 */
package app.factory.check2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.belvelio.utils.ActivityUtil;

import app.session.WxBaseFragment;
import app.factory.login.FactoryCheckPolicy;
import app.factory.login.FactoryLoginManager;
import app.factory.login.FactoryLoginResult;
import app.factory.login.LoginManager;
import app.factory.iot.ConfigInspectRequest;
import app.factory.iot.ConfigInspector;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.dialog.LoadingDialog;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.ThreadManager;
import app.device.control.DelayPayManager;
import app.report3.ChainReporter;
import app.backscreen.listener.CodeListener;
import app.scan.serial.SerialCodeScanner;
import scan.camera.CameraCodeScanner;
import face.qr.action.ActionProcessor;
import face.qr.action.ActionQRCodeDispatcher;
import face.qr.action.ActionQRCodeUtils;
import face.qr.action.QRActionCodeInfo;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The fragment is its own click, login, action-processor, scanned-code and text listener, so every
 * input and result callback arrives on this one instance.
 */
public class FactoryCheckFragment2 extends WxBaseFragment implements View.OnClickListener, LoginManager.LoginListener, ActionProcessor, CodeListener, TextWatcher {

    private static final String TAG = "FactoryCheckFragment";

    private LoginManager loginPresenter; // 登录presenter
    private CameraCodeScanner codeScanner; // 扫码设备
    private LoadingDialog loadingPopup; // 等待弹窗

    private View rootView; // 根View
    private EditText inputField; // 输入框
    private Button startButton; // 登录按钮
    private TextView resultView; // 结果展示
    private TextView debugInfoView; // 一些调试信息

    private SerialCodeScanner scanSession; // Session

    /**
     * Constructed with 1000; onClick drops a start click whenever isThrottled reports true, and
     * scanThrottle does the same for scanned codes.
     */
    private FrequencyLimiter loginThrottle = new FrequencyLimiter(1000); // 登录点击事件频率控制
    private FrequencyLimiter scanThrottle = new FrequencyLimiter(1000); // 扫描事件频率控制
    private Handler handler; // 用于 UI 操作的 handler
    /**
     * Both fields are used only by onTextChanged to tell a scanner gun typing into the field apart
     * from a person typing.
     */
    private long lastInputTime; // 标记最近一次输入时间
    private long inputBurstCount; // 输入频次

    /**
     * 创建 {@link FactoryCheckFragment2} 实例
     *
     * @return 返回新创建的 {@link FactoryCheckFragment2}
     */
    public static FactoryCheckFragment2 newInstance() {
        // The arguments bundle is empty; newInstance only gives the fragment a non-null arguments
        // object.
        FactoryCheckFragment2 fragment = new FactoryCheckFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获得使用的数据模型
     *
     * @return 返回 {@link ConfigInspectRequest} 实例
     */
    private ConfigInspector createLoginModel() {
        // The request is passed to FactoryLoginManager in onCreate as the model the login runs
        // against.
        return new ConfigInspectRequest();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化弹窗
        loadingPopup = new LoadingDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
        XlogHelper.info(TAG, "onClick");
        // Any other clicked view, including the root view registered in bindViews, only hides the
        // keyboard.
        if (v.getId() != IdRes.factory_login_start) {
            hideKeyboard();
            return;
        }
        if (loginThrottle.isThrottled()) {
            XlogHelper.error(TAG, "tryLogin burr, return");
            return;
        }
        parseLoginInput();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager gets this fragment as its listener, so login results come back through
        // onLoginResult.
        loginPresenter = new FactoryLoginManager(getAppContext(), createLoginModel(), this);
        // The handler is bound to the main looper, so the popup and auto-parse runnables posted on
        // it touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(InspectLayouts.factory_login, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理弹窗
        if (loadingPopup != null) {
            loadingPopup.hide();
        }

        // 清理 handler 中未执行的任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        hideKeyboard();

        startCodeScanner();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopCodeScanner();
    }

    /**
     * 获得 URL 编码后的设备序列号
     *
     * @return 返回 URL 编码后的设备序列号, 编码失败时返回原序列号
     */
    private String getEncodedDeviceSn() {
        try {
            // The encoded serial is only displayed in bindViews; if UTF-8 is reported unsupported,
            // the raw serial is shown instead.
            return URLEncoder.encode(DeviceUtils.getSerialNumber(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            XlogHelper.info(TAG, "formatDeviceSN exception", e);
            return DeviceUtils.getSerialNumber();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        try {
            // Uses the global context rather than the fragment's, and does nothing until bindViews
            // has set inputField.
            InputMethodManager imm = (InputMethodManager) AppGlobal.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && inputField != null) {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 当前键盘收起
            }
        } catch (Exception e) {
            XlogHelper.error(TAG, "hideKeyboard error", e);
        }
    }

    /**
     * 取消显示等待弹窗, 将其放到 UI 消息队列中执行
     */
    private void scheduleHidePopup() {
        // Both pending runnables are removed before posting, so only the latest request runs; a
        // show followed by a hide within 100 ms means the popup never appears.
        handler.removeCallbacks(showPopupRunnable);
        handler.removeCallbacks(hidePopupRunnable);
        handler.postDelayed(hidePopupRunnable, 100);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        long now = System.currentTimeMillis();
        // The first change only records its time, because there is no earlier change to measure
        // against.
        if (lastInputTime > 0) {
            // Example: a scanner types one character every 30 ms; the second through twelfth
            // characters raise the count to 11, and from then on each fast character pushes the
            // auto-parse back by 500 ms, so parsing runs 500 ms after the last one.
            if (now - lastInputTime < 100 && count == 1) {
                inputBurstCount++;
                if (inputBurstCount > 10) {
                    // 输入字符太快, 认为是扫描枪输入
                    handler.removeCallbacks(autoParseRunnable);
                    handler.postDelayed(autoParseRunnable, 500);
                }
            } else {
                // A slow keystroke, or a change of more than one character such as the setText in
                // onCodeReceived, resets the burst count.
                inputBurstCount = 0;
            }
        }

        lastInputTime = now;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 绑定 views
     */
    public void bindViews() {
        // Without an inflated root there are no views to bind.
        if (rootView == null) {
            return;
        }
        inputField = rootView.findViewById(IdRes.factory_login_input);
        inputField.addTextChangedListener(this); // 监听输入
        // Only handles the IME done action; typed text is submitted through the start button.
        inputField.setOnEditorActionListener(editorActionListener); // 普通输入
        startButton = rootView.findViewById(IdRes.factory_login_start); // 登录按钮
        startButton.setOnClickListener(this);
        resultView = rootView.findViewById(IdRes.factory_login_result); // 调用返回结果展示
        debugInfoView = rootView.findViewById(IdRes.factory_login_debug_info); // 调试信息
        TextView deviceSNText = rootView.findViewById(IdRes.device_sn);
        deviceSNText.setText(getEncodedDeviceSn());

        // 输入框获得焦点
        inputField.requestFocus();
        rootView.setOnClickListener(this);
    }

    /**
     * 显示等待弹窗, 将其放到 UI 消息队列中执行
     */
    private void scheduleShowPopup() {
        // Same cancel-then-post pattern as scheduleHidePopup, so a later hide still cancels this
        // show if it comes within 100 ms.
        handler.removeCallbacks(showPopupRunnable);
        handler.removeCallbacks(hidePopupRunnable);
        handler.postDelayed(showPopupRunnable, 100);
    }

    /**
     * 取 输入框 中的字符串，解析其中的授权二维码的信息并准备使用解析出来的 authCode 进行登录；
     * 若字符串无法解析为动作指令，则认为他是 authCode，直接进行登录调用
     */
    private void parseLoginInput() {
        String inputStr = inputField.getText().toString();
        XlogHelper.info(TAG, "parseLoginInput, inputStr: " + inputStr);
        // Empty input asks the user to scan the QR code and starts no login.
        if (TextUtils.isEmpty(inputStr)) {
            showErrorMessage("请扫描授权二维码");
            return;
        }

        // Only the trimmed text is tried as an action code; if parsing returns null, the untrimmed
        // text goes straight to login as the auth code.
        QRActionCodeInfo actionCodeInfo = ActionQRCodeUtils.parseActionCode(inputStr.trim());
        if (actionCodeInfo != null) {
            handleActionCodeInfo(actionCodeInfo);
        } else {
            tryLoginWithAuthCode(inputStr);
        }
    }

    /**
     * 开启扫码服务
     */
    private synchronized void startCodeScanner() {
        XlogHelper.info(TAG, "startCodeScaner");
        // On these devices codes arrive through ActionQRCodeDispatcher via process(), routed by
        // getActionHost and getSupportedPaths. Otherwise the camera scanner is created once and reused,
        // and the serial scanner is started off the main thread.
        if (DeviceUtils.isSpecialDevice()) {
            // 注册动作指令二维码处理
            ActionQRCodeDispatcher.getInstance().registerProcessor(this);
        } else {
            // 启动扫码器
            if (codeScanner == null) {
                // The camera scanner reports to onCodeReceived because this fragment is passed as
                // its listener; it is built once and kept until stopCodeScanner discards it.
                codeScanner = new CameraCodeScanner(this, null);
                codeScanner.init();
            }
            codeScanner.start();
            // The serial scanner is started through startScannerRunnable on a background thread,
            // not on the caller's thread.
            ThreadManager.getInstance().postToNormalThread(startScannerRunnable);
        }
    }

    /**
     * 关闭扫码服务
     */
    private synchronized void stopCodeScanner() {
        XlogHelper.info(TAG, "stopCodeScaner");
        // Unregistering matches the registration in startCodeScanner, so dispatched codes stop
        // arriving once the fragment stops.
        if (DeviceUtils.isSpecialDevice()) {
            ActionQRCodeDispatcher.getInstance().unregisterProcessor(this);
        }
        if (codeScanner != null) {
            codeScanner.stop();
            codeScanner.destroy();
            // Nulling the scanner makes the next startCodeScanner build and init a fresh one.
            codeScanner = null;
        }
        ThreadManager.getInstance().removeTaskOnSingleThread(startScannerRunnable);
        // The serial scanner is torn down on a background thread, in the same way
        // startScannerRunnable sets it up.
        ThreadManager.getInstance().postToNormalThread(stopScannerRunnable);
    }

    /**
     * 启动扫码枪进行扫码
     */
    private Runnable startScannerRunnable = new Runnable() {
        @Override
        public void run() {
            // The session is created lazily with this fragment as its listener, and then restarted
            // on each run.
            if (scanSession == null) {
                scanSession = new SerialCodeScanner(FactoryCheckFragment2.this, true, null);
                scanSession.init();
            }

            scanSession.start();
        }
    };

    /**
     * 停止扫码枪扫码
     */
    private Runnable stopScannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Nulling the session lets startScannerRunnable create a new one on the next start.
            if (scanSession != null) {
                scanSession.stop();
                scanSession.destroy();
                scanSession = null;
            }
        }
    };

    /**
     * 在页面上显示返回结果
     *
     * @param info 登录返回信息实体类
     */
    private void showLoginInfo(final FactoryLoginResult info) {
        // Runs on the UI thread because the login callback may arrive on another thread.
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                scheduleHidePopup();
                hideKeyboard();
                // An empty message or extra clears its field, so text from an earlier attempt does
                // not stay on screen.
                if (!TextUtils.isEmpty(info.getMessage())) {
                    resultView.setText(info.getMessage());
                } else {
                    resultView.setText("");
                }
                if (!TextUtils.isEmpty(info.getExtra())) {
                    debugInfoView.setText(info.getExtra());
                } else {
                    debugInfoView.setText("");
                }
            }
        });
    }

    /**
     * 隐藏等待弹窗，在 UI 线程执行
     */
    private Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the popup once the activity has gone, as showPopupRunnable does.
            if (!ActivityUtil.isActivityAlive(getActivity())) {
                return;
            }
            if (loadingPopup != null) {
                loadingPopup.hide();
            }
        }
    };

    /**
     * 进行登录调用
     *
     * @param authCode 授权码
     */
    private void tryLoginWithAuthCode(String authCode) {
        XlogHelper.info(TAG, "tryLoginWithAuthCode: " + authCode);
        // Auth codes normally arrive non-empty from parseLoginInput and handleActionCodeInfo, so
        // this check only catches other callers.
        if (TextUtils.isEmpty(authCode)) {
            showErrorMessage("授权码信息格式不符, 请检查后重试");
            return;
        }

        // 展示等待弹窗
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                scheduleShowPopup();
                loginPresenter.login(authCode);
            }
        });
    }

    /**
     * 填充字符串，并选中
     *
     * @param filling 待填充的字符串
     */
    private void fillInputAndSelect(final String filling) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // A null code is ignored; otherwise the cursor is moved to the end of the filled
                // text.
                if (filling != null) {
                    inputField.setText(filling);
                    inputField.setSelection(filling.length());
                }
            }
        });
    }

    /**
     * 扫码结果回调, 填充输入框后解析
     */
    @Override
    public void onCodeReceived(int cnt, final String code, int interval) {
        XlogHelper.info(TAG, "onCodeScanResult: " + cnt + ", " + code + ", " + interval);
        // Empty scans are dropped before the throttle, so they do not use up its window.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (scanThrottle.isThrottled()) {
            return;
        }

        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // Filling the field triggers onTextChanged with the whole code as one change,
                // which resets the burst count rather than scheduling a second parse.
                inputField.setText(code);
                inputField.setSelection(code.length());
                parseLoginInput();
            }
        });
    }

    @Override
    public String[] getSupportedPaths() {
        // Together with getActionHost, this single path selects which dispatched action codes
        // reach process.
        String[] paths = new String[1];
        paths[0] = "/mftAuth";
        return paths;
    }

    @Override
    public void process(QRActionCodeInfo actionCodeInfo, int action) {
        // The dispatched code is shown in the input and handled directly, without being parsed
        // again from the field.
        fillInputAndSelect(actionCodeInfo.getActionCode());
        handleActionCodeInfo(actionCodeInfo);
    }

    /**
     * 展示异常信息
     */
    private void showErrorMessage(final String message) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // Hides a pending or visible popup, so a failed attempt does not leave the loading
                // dialog on screen.
                scheduleHidePopup();
                hideKeyboard();
                resultView.setText(message);
            }
        });
    }

    @Override
    public String getActionHost() {
        return "iot.inspect";
    }

    /**
     * 授权二维码解析成功的结果处理
     *
     * @param actionCodeInfo 动作指令解析内容实体类
     */
    private void handleActionCodeInfo(QRActionCodeInfo actionCodeInfo) {
        XlogHelper.info(TAG, "parseLoginInput, actionCodeInfo: " + actionCodeInfo);
        // The auth code comes from the code query parameter; a missing or empty parameter is
        // reported as a format error.
        if (actionCodeInfo != null && !TextUtils.isEmpty(actionCodeInfo.getQueryParam("code"))) {
            tryLoginWithAuthCode(actionCodeInfo.getQueryParam("code"));
        } else {
            showErrorMessage("授权码信息格式不符, 请检查后重试");
        }
    }

    /**
     * 登录结果回调
     *
     * @param loginResult    登录返回结果实体类
     * @param checkPolicy 验机策略实体类
     */
    @Override
    public void onLoginResult(FactoryLoginResult loginResult, FactoryCheckPolicy checkPolicy) {
        XlogHelper.info(TAG, "onLoginResult: " + loginResult + checkPolicy);
        // Only result code 1 together with a non-null policy counts as success; the result is
        // shown and reported in every case.
        if (loginResult.getCode() == 1 && checkPolicy != null) {
            setListener(checkPolicy);
            DelayPayManager.getInstance().setAuthCode(checkPolicy.getAuthCode());
        }
        showLoginInfo(loginResult);
        reportLoginResult(loginResult);
    }

    /**
     * 验证成功后，切换到验机窗口
     *
     * @param checkPolicy 验机策略实体类
     */
    private void setListener(FactoryCheckPolicy checkPolicy) {
        // 取消显示等待弹窗
        scheduleHidePopup();

        // 初始化验机 Fragment
        FragmentActivity activity = getActivity();
        // If the activity is gone, the method returns before the transaction, so the scanners keep
        // running.
        if (!ActivityUtil.isActivityAlive(activity)) {
            XlogHelper.info(TAG, "goToCheckFragment but activity is not valid");
            return;
        }
        XlogHelper.info(TAG, "goToCheckFragment");
        FactoryCheckFragment checkFragment = FactoryCheckFragment.newInstance(checkPolicy);

        // Replacing the root container removes this fragment from view; the scanners are stopped
        // afterwards, once the transaction has been committed.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(IdRes.factory_fragment_root, checkFragment);
        ft.show(checkFragment);
        ft.commit();

        // 停止扫码
        stopCodeScanner();
    }

    /**
     * 上报登录结果
     *
     * @param info 登录结果
     */
    private void reportLoginResult(FactoryLoginResult info) {
        // A null result is not reported.
        if (info == null) {
            return;
        }
        // Code 1 maps to 0; any other code is reported as the same fixed value.
        int sdCode = info.getCode() == 1 ? 0 : 271378695;

        /**上报日志实体类**/
        ChainReporter reporter = ChainReporter.newInstance();
        // The same code is passed in both code fields, and the result's string form is sent as the
        // detail.
        reporter.setFullInfo("face.app.factory.login.result",
                "", sdCode,
                sdCode, info.toString(),
                0L, "face_run");
        reporter.reportAsync();
    }

    /**
     * 延迟自动解析输入内容
     */
    private Runnable autoParseRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.info(TAG, "try to parse input text automatically");
            // The delayed parse is skipped once the activity is no longer alive.
            if (ActivityUtil.isActivityAlive(getActivity())) {
                parseLoginInput();
            }
        }
    };

    /**
     * 显示等待弹窗，在 UI 线程执行
     */
    private Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ActivityUtil.isActivityAlive(getActivity())) {
                return;
            }
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
    };

    /**
     * 处理输入法 IME_ACTION_DONE 操作, 收起键盘
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the done action; any other action returns false and is left
            // to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                XlogHelper.info(TAG, "IME_ACTION_DONE");
                hideKeyboard();
                return true;
            }
            return false;
        }
    };
}
