/*
 * Coordinates code scanning for the app as a single shared controller that CodeScannerController
 * calls back with every decoded result. Scanning is started and stopped along two paths: service
 * calls, which set sdkModeOpen and route results through a ServiceScanResultWrap, and activity
 * starts on special devices, which apply a per-activity strategy and clear that wrapper. Each
 * result in onCodeReceived passes an enable flag, a per-source time throttle and a P2P send gate,
 * then splits by flavor. SDK/offline builds forward to the service listener only; other builds
 * notify, play audio, send over serial, report and may query or show the pay result. After that
 * split, every registered tag listener receives the result.
 */
package app.codescan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.belvelio.utils.ActivityUtil;

import app.device3.SerialDeviceUtils;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import app.event.EventCodes;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.frontscreen.model.FaceUserInfo;
import app.backscreen.listener.CodeListener;
import app.backscreen.listener.DetectListener;
import app.backscreen.listener.ScanResultListener;
import app.camera.model.CameraSupportInfo;
import app.camera2.CameraController;
import app.device.control.NetworkMonitor;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device2.CryptoUtil;
import app.device2.FaceDebugEnv;
import app.device2.IdNumberUtils;
import app.device2.ProcessUtils3;
import facepay.AuthInfo;
import facepay.FacePayController;
import facepay.LposAuthInfoManager;
import app.torrovex.TorroVexManager2;
import app.lifecycle.ActivityTracker;
import app.network.p2p.P2PIpcCenter;
import app.network.p2p.P2PScannerController;
import app.pay.query.PayResultManager;
import pay.toast.ToastWrapper;
import app.proxy.AppModuleProxy;
import app.proxy.LposModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.StringIds;
import app.scan.util.CodeScanAudioPlayer;
import app.scan.util.CodeStatusBarUtils;
import app.session.BaseActivity;
import scan.ScanModeSelector;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 扫码控制器
 */
public class CodeScannerController2 implements CodeListener
{
    private final static String TAG = "CodeScannerControllerProxy";
    /**
     * Elapsed-realtime stamp of the last result that got past the throttle; -1 lets the first
     * result through because elapsedRealtime is far larger than any interval.
     */
    public long lastScanTime = -1;
    /**
     * 从服务开启扫码（SDK模式）的标记
     */
    public volatile boolean sdkModeOpen = false;

    /**
     * Keyed by tag with weak keys, so an entry can disappear once its tag string has no other
     * strong reference.
     */
    public WeakHashMap<String, CodeListener> resultListeners = new WeakHashMap<>();
    /**
     * Non-null only while a service has scanning open; onCodeReceived forwards SDK/offline results
     * through it, and onActivityStarted or a new service start clears it.
     */
    public ServiceScanResultWrap sdkScanWrapper;

    public WeakReference<ScanResultListener> payResultListener; //支付结果

    public WeakReference<DetectListener> faceDetectListener; // 识别监听器

    /**
     * When false, onCodeReceived drops every result before throttling, so lastScanTime is not
     * touched either.
     */
    public boolean scanEnabled = true;

    /**
     * Simple class names of activities for which onActivityStarted began detection; duplicates
     * collapse in the set.
     */
    public static Set<String> scannedActivities = new HashSet<>();

    public static CodeScannerController2 getInstance()
    {
        return INSTANCE;
    }

    public CodeScannerController2()
    {
        // Constructing the controller registers it as CodeScannerController's result callback,
        // which is how onCodeReceived gets called.
        CodeScannerController.getInstance().setResultCallback(this); // 设置回调
    }

    /**
     * 注册扫码监听器
     */
    public synchronized void registerListener(String tag, CodeListener listener)
    {
        if (TextUtils.isEmpty(tag) || listener == null) return;
        // Removing first makes the WeakHashMap hold the newly passed tag object as its weak key; a
        // plain put on an equal key would keep the earlier key object.
        resultListeners.remove(tag);
        resultListeners.put(tag, listener);
    }

    /**
     * 卸载扫码监听器
     */
    public synchronized void unregisterListener(String tag)
    {
        if (TextUtils.isEmpty(tag)) return;
        resultListeners.remove(tag);
    }

    /**
     * 按码的类型上报
     */
    public final void reportCodeType(String code)
    {
        // Maps the classifier result to a report type: 0 gives 2, 1 gives 3, 2 gives 4, and any
        // other value leaves type at 0, e.g. classify result 7 reports type 0.
        int typeId = IdNumberUtils.classifyIdNumber(code);
        int type = 0;
        switch (typeId) {
            case 0:
                type = 2;
                break;
            case 1:
                type = 3;
                break;
            case 2:
                type = 4;
                break;
        }
        FacePayController.getInstance().reportFaceCode(type, code); // 上报Code的Type
    }

    /**
     * 开启识别检测时，更新扫码配置
     */
    public void updateSdkConfigOnOpenFaceDetect(String from)
    {
        XlogHelper.logInfo(TAG, "updateSdkScanConfigWhenOpenFaceDetect from: " + from + " isSdkModeOpenCodeScan: " + sdkModeOpen);
        // Outside service-opened scanning nothing changes, so face detection alone never turns
        // code scanning on.
        if (!sdkModeOpen) return;
        // 当SDK模式打开时 开启扫码
        ScanModeSelector selector = new ScanModeSelector(ENABLE_TYPE_DEFAULT_OPEN_CODE_SCAN);
        ScannerConfig config = selector.selectConfig();
        CodeScannerController.getInstance().startDetect("updateSdkScanConfigWhenOpenFaceDetect", config);
    }

    /**
     * Mode flags passed to ScanModeSelector by the open-detect and app-launch paths.
     */
    private static final int ENABLE_TYPE_DEFAULT_OPEN_CODE_SCAN = 0b00000010; // 默认开启

    /**
     * APP启动时停止掉SDK的扫码
     */
    public void stopSdkCodeScannerOnAppLaunch()
    {
        XlogHelper.logInfo(TAG, "stopSdkCodeScannerWhenAppLaunch");
        // Only the main process in an SDK-mode build runs this; there the controller is
        // initialized with the default selector config before detection is stopped and the light
        // switched off.
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (!SdkFlavor.isSdkMode()) {
            return;
        }
        CodeScannerController.getInstance().initController(new ScanModeSelector(ENABLE_TYPE_DEFAULT_OPEN_CODE_SCAN).selectConfig());
        CodeScannerController.getInstance().stopDetect(TAG);
        CodeScannerController.getInstance().setSerialScannerLight(false);
    }

    /**
     * 当开启识别完成后，更新扫码配置
     */
    public void updateSdkConfigOnFaceDetectComplete(String from)
    {
        XlogHelper.logInfo(TAG, "updateSdkScanConfigWhenFaceDetectComplete from: " + from + " isSdkModeOpenCodeScan: " + sdkModeOpen);
        if (!sdkModeOpen) return;
        // 当SDK模式打开时， 开启扫码
        ScanModeSelector selector = new ScanModeSelector(3);
        ScannerConfig config = selector.selectConfig();
        CodeScannerController.getInstance().startDetect("updateSdkScanConfigWhenOpenFaceDetect", config);
    }

    /**
     * SDK 模式下从服务中关闭扫码
     */
    public void stopSdkScannerFromService()
    {
        XlogHelper.logInfo(TAG, ">>>>> stopSdkScannerFromService");
        // Special devices are driven by onActivityStarted, so service stop requests are ignored on
        // them.
        if (DeviceUtils.isSpecialDevice()) return;
        if (!sdkModeOpen) {
            XlogHelper.logInfo(TAG, "<<<<< sdk mode not open code scan");
            return;
        }
        // Cleared before stopping hardware so any late result is no longer forwarded to the
        // service listener.
        sdkModeOpen = false;
        sdkScanWrapper = null;
        // 摄像头支持常开时，不关闭视频流
        CameraSupportInfo cameraInfo = CameraController.getInstance().getCameraSupportInfo(TAG);
        // A null support info is treated like a camera that cannot stay open, so the stream is
        // stopped.
        if (cameraInfo == null || !cameraInfo.isSupportAlwaysOpen) {
            CameraController.getInstance().stopStream(TAG);
        }
        CodeScannerController.getInstance().stopDetect(TAG);
        CodeScannerController.getInstance().setSerialScannerLight(false);
    }

    public boolean isSdkModeOpen()
    {
        return sdkModeOpen;
    }

    /**
     * Activity 启动时打开扫码
     *
     */
    public void onActivityStarted(Activity activity)
    {
        // Activity-driven scanning applies only to special devices; every other device scans only
        // through the service path.
        if (!DeviceUtils.isSpecialDevice()) return;
        if (MiniAppScanHelper.isMiniAppScanActive()) {
            XlogHelper.logErrorMessage(TAG, "当前页面扫码状态由mini app 直接控制");
            return;
        }

        // An activity whose strategy has scanning off actively stops detection, so scanning
        // started for a previous activity does not carry over.
        if (!CodeScanStrategy.getInstance().isActivityCodeScanOpen(activity)) {
            CodeScannerController.getInstance().stopDetect(TAG);
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        XlogHelper.logInfo(TAG, "onActivityStarted : " + activityName);
        scannedActivities.add(activityName);
        // Drops any service listener so results in this activity are not forwarded to a service.
        sdkScanWrapper = null; // 清除 sdk
        CodeScannerController.getInstance().startDetect(TAG, CodeScanStrategy.getInstance().getScanStrategy(activity));
        //更新扫码器的状态
        CodeStatusBarUtils.updateScannerState(true);
    }

    /**
     * 分发结果到对应的listener
     */
    public final synchronized void dispatchCodeScanResultToListener(int resultCode, String resultMsg, int codeFrom)
    {
        XlogHelper.logInfo(TAG, "dispatchCodeScanResultToListener");
        if (resultListeners == null) return;
        Set<Map.Entry<String, CodeListener>> resultListenerEntries = resultListeners.entrySet();
        if (resultListenerEntries == null) return;
        for (Map.Entry<String, CodeListener> entry : resultListenerEntries) {
            CodeListener resultListener = entry.getValue();
            if (resultListener == null) continue;
            // Runs while holding this object's lock, the same one used by register and unregister,
            // so listeners cannot be added or removed mid-dispatch from those methods.
            resultListener.onCodeReceived(resultCode, resultMsg, codeFrom);
        }
    }

    /**
     *
     * 从服务打开的时候 接受一个扫码结果监听器，收到回调后 将回调分发给结果监听器
     */
    public void startScannerFromService(CodeListener codeListener)
    {
        // Cleared before the early returns, so a rejected start on a special device or during
        // firmware upgrade also stops forwarding to a previous listener.
        sdkScanWrapper = null;
        //特殊设备屏蔽 二维码
        if (DeviceUtils.isSpecialDevice()) return;
        /**
         * 固件升级中，进行弹窗提示
         */
        if (TorroVexManager2.getInstance().isUpgrading()) {
            XlogHelper.logInfo(TAG, "startScannerFromService but is fw upgrading...");
            Context context = AppGlobal.getContext();
            // The upgrade subtitle string is formatted with the number 6.
            ToastWrapper.makeToast(context, String.format(
                            context.getString(StringIds.fw_upgrade_subtitle_upgrading), 6), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // The flag and the wrapper are set before detection starts so the first result is already
        // routed to the service listener.
        sdkModeOpen = true;
        sdkScanWrapper = new ServiceScanResultWrap(codeListener);
        // The default strategy is applied twice: once to initialize the controller, then to start
        // detection.
        CodeScannerController.getInstance().initController(CodeScanStrategy.getInstance().getDefaultScanStrategy());
        CodeScannerController.getInstance().startDetect(TAG, CodeScanStrategy.getInstance().getDefaultScanStrategy());
        CodeScannerController.getInstance().setSerialScannerLight(true); // 开始SDK模式之后需要开启补光灯
    }

    @Override
    public void onCodeReceived(int resultCode, String resultMsg, int dataSource)
    {
        if(AppModuleProxy.getApi().isDebug()){
            XlogHelper.logInfo(TAG,"onCodeScanResult, result code : " + resultCode + " resultMsg: " + resultMsg);
        }
        // Logs the current activity name, or an empty string when none is tracked.
        if (!scanEnabled) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            XlogHelper.logInfo(TAG, "can not scan code, current activity: " + (activity == null ? "" : activity.getClass().getSimpleName()));
            return;
        }
        XlogHelper.logInfo(TAG, "code from : " + dataSource + " time interval : " + ScannerConfig.getIntervalForType(dataSource));
        // The interval comes from the current result's source, not the previous one: with source 1
        // the window is 250 ms, so a code 100 ms after the last accepted one is dropped, while
        // source 2 needs 2000 ms.
        if (SystemClock.elapsedRealtime() - lastScanTime < ScannerConfig.getIntervalForType(dataSource)) {
            return;
        }
        // The stamp is updated before the P2P gate, so a result blocked there still starts a new
        // throttle window.
        lastScanTime = SystemClock.elapsedRealtime();

        // When sending is not allowed, the result is swallowed here and the order home page is
        // shown instead; registered listeners are not called.
        if (!P2PScannerController.getInstance().isEnableSendCode()) { // 是否允许发送结果
            P2PIpcCenter.getInstance().noteShowOrderHomePage();
            return;
        }

        // SDK and offline builds skip all local handling; without a service wrapper the result
        // goes only to registered listeners.
        if (SdkFlavor.isSdkMode() || SdkFlavor.isOfflineMode()) { //SDK 模式 单独处理
            if (sdkScanWrapper != null) {
                sdkScanWrapper.onCodeReceived(resultCode, resultMsg, dataSource); // 分发给Service
                // Only successful results are reported, with 2 as the serial report mode; failures
                // still reach the service listener.
                if (resultCode == 0) {
                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo("sdk.facecode.scan.success", "", 0, 0, "", 0L,
                            "face_run");
                    reporter.setErrorMsgAndCost("codeFrom", dataSource);
                    reporter.reportAsync();
                    SerialDeviceUtils.reportCodeResult(dataSource, resultMsg, 2);
                }
            }
        } else {
            // The local path acts only on success with a non-empty code; other results fall
            // through to listener dispatch alone.
            if (resultCode == 0 && !TextUtils.isEmpty(resultMsg)) {

                reportCodeType(resultMsg);

                notifyCodeScanned(resultMsg);

                CodeScanAudioPlayer.playScanCompleteAudio(dataSource);

                notifyActivityScanStop(); // 退出滤镜窗

                SerialDeviceUtils.sendPayCode(dataSource, resultMsg, 1); // 通过串口发送数据

                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo("face.app.lpos.scan.code.success", "",
                        0, 0, "", 0L,
                        "face_run");
                reporter.setErrorMsgAndCost("codeFrom", dataSource);
                reporter.reportAsync();
                /**
                 * 判断证件类型
                 */
                int type = IdNumberUtils.classifyIdNumber(resultMsg);
                // Logs at most the first five characters, e.g. a 3-character code logs all 3.
                XlogHelper.logDebug(TAG, "onQRCodeDetectResult"
                        + " codeType: " + type + " codeFrom : " + dataSource
                        + " code length: " + resultMsg.length()
                        + " codeHeader: " + resultMsg.substring(0, Math.min(resultMsg.length(), 5))
                );

                boolean isPayResultSwitch = GlobalSettings.isLposScanPayResultSwitch(); // 扫一扫结果开关
                // A pay query or result page happens only with network ready and classifier type
                // 0; otherwise only a no-query counter is reported.
                if (NetworkMonitor.getInstance().isNetworkReady() && type == 0) { // 网络可用，查询
                    // 查询支付结果
                    Boolean isLposPayResult = CodeScanStrategy.getInstance().isCurrentLposPayResult();
                    // The whitelisted current activity with the switch on gets the result-page
                    // intent; all other cases query the pay result.
                    if (isPayResultSwitch && CodeScanStrategy.getInstance().isCurrentActivityInQueryWhitelist()) {
                        sendLposPayResult(resultMsg, isLposPayResult);
                    } else {
                        doQueryPayResult(resultMsg, isLposPayResult); // 查询结果
                    }

                } else {
                    StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.no.query.count");
                }
            }
        }
        // Reached for failures too, unless an earlier gate returned.
        dispatchCodeScanResultToListener(resultCode, resultMsg, dataSource); // 分发结果到监听器
    }

    /**
     * 通知收款码被扫描
     */
    public final void notifyCodeScanned(String code)
    {
        if (TextUtils.isEmpty(code)) {
            XlogHelper.logErrorMessage(TAG, "[notifyCodeScanned] empty code");
            return;
        }
        Intent data = new Intent();
        data.putExtra("code", code);
        // The event carries the code under the extra key "code", and the front screen is then sent
        // empty face data.
        EventBus.getInstance().post(EventCodes.CODE_SCANNED, 13002, data);
        FrontScreenIpcCenter.getInstance().noteFaceData(FaceUserInfo.EMPTY);
    }

    /**
     * 构造支付结果页的Intent，分发给支付监听器或直接打开结果页
     */
    public final void sendLposPayResult(String resultMsg, Boolean isCodePayResult)
    {
        // The code is encrypted from its default-charset bytes, and the intent carries it both in
        // plain and in encrypted form.
        String encryptCode = CryptoUtil.encrypt(
                AppGlobal.getContext(),
                resultMsg.getBytes(),
                CryptoUtil.DEFAULT_KEY
        );
        Intent intent = LposModuleProxy.getInstance().buildPayResultIntent(AppGlobal.getContext());
        intent.putExtra("lpos_pay_result_page_mode", 10);
        intent.putExtra("lpos_result_pay_code", resultMsg);
        intent.putExtra("lpos_encrypt_result_code", encryptCode);
        AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        if (authInfo != null) {
            intent.putExtra("authinfo", authInfo.getAuthInfo());
        }
        intent.putExtra("lpos_result_page_mode", "RETPAGE_LPOS_NORMAL");
        // With the flag set the intent goes to the pay listener as a non-result-page call;
        // otherwise the detect listener is notified and the page is started directly.
        if (isCodePayResult) {
            forwardToPayListener(false, intent, "", 0); // 分发
        } else {
            notifyFaceDetectListener(); // 通知检测监听器
            ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
        }
    }

    /**
     * 分发数据到PayListener
     */
    public final void forwardToPayListener(boolean isPayResultPage, Intent intent, String payCode, int payType)
    {
        // Both the weak reference and its referent may be gone; either case skips delivery.
        if (payResultListener == null) return;
        ScanResultListener resultListener = payResultListener.get();
        if (resultListener == null) return;
        resultListener.onScanResult(isPayResultPage, intent, payCode, payType);
    }

    /**
     *
     * 查询支付结果
     */
    public void doQueryPayResult(String resultMsg, boolean isCodePayResult)
    {
        XlogHelper.logInfo(TAG, "doQueryPayResult");
        String aesEncode = CryptoUtil.encrypt(AppGlobal.getContext(), resultMsg.getBytes(), CryptoUtil.DEFAULT_KEY);
        String queryJson;
        int payType;
        AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        // With auth info, the merchant and app ids fill the query and payType is 5; without it,
        // those fields are empty strings and payType is 4.
        if (authInfo != null) {
            queryJson = PayResultManager.getInstance().buildQueryJson(
                    aesEncode,
                    1,
                    1,
                    DeviceUtils.getSerialNumber(),
                    "",
                    authInfo.getAuthInfo(),
                    authInfo.getMchId(),
                    authInfo.getSubMchId(),
                    "",
                    authInfo.getAppId(),
                    authInfo.getSubAppId(),
                    "",
                    "");
            payType = 5;
        } else {
            payType = 4;
            queryJson = PayResultManager.getInstance().buildQueryJson(
                    aesEncode,
                    1,
                    1,
                    DeviceUtils.getSerialNumber(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
        }
        // A pay listener receives the query JSON with a null intent and isPayResultPage true;
        // otherwise PayResultManager waits for the result itself.
        if (isCodePayResult) {
            forwardToPayListener(true, null, queryJson, payType);
        } else {
            PayResultManager.getInstance().startWaitResult(resultMsg, queryJson, payType, true);
        }
    }

    /**
     * 通知activity 退出扫码 ，广播退出
     */
    public final void notifyActivityScanStop()
    {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Only BaseActivity instances have the mask view to fade out; other activities are left as
        // they are.
        if (activity == null || !(activity instanceof BaseActivity)) return;
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.fadeOutMaskView();
    }

    /**
     * 通知检测被命中了 通知监听器命中
     */
    public final void notifyFaceDetectListener()
    {
        // Does nothing if no listener was set or it has been collected.
        if (faceDetectListener != null) {
            DetectListener listener = faceDetectListener.get();
            if (listener == null) return;
            listener.onDetect();
        }
    }

    /**
     * Inner class so it can use the outer TAG; plays the completion sound for successes and
     * forwards every result, failed ones included, to the wrapped listener.
     */
    public class ServiceScanResultWrap implements CodeListener
    {
        public CodeListener wrappedListener;

        public ServiceScanResultWrap(CodeListener listener)
        {
            wrappedListener = listener;
        }

        @Override
        public void onCodeReceived(int resultCode, String resultMsg, int dataSource)
        {
            XlogHelper.logInfo(TAG, "ServiceScanResultListenerWrap, onCodeScanResult"
                    + ", mScanResultListener != null ? " + (wrappedListener != null));
            if (resultCode == 0) {
                CodeScanAudioPlayer.playScanCompleteAudio(dataSource);
            }
            if (wrappedListener != null) {
                wrappedListener.onCodeReceived(resultCode, resultMsg, dataSource);
            }
        }
    }

    /**
     * Created during class initialization, which runs the constructor and so registers the result
     * callback on first use of this class.
     */
    public static CodeScannerController2 INSTANCE = new CodeScannerController2();



    public boolean isPreviewOpen()
    {
        // Non-debug builds always report preview off, whatever value setPreviewOpen stored.
        if (!FaceDebugEnv.isDebugBuild()) return false;
        Context context = CameraController.getInstance().getContext();
        return SharePrefUtils.getBoolean(
                context,
                "com.tencent.belvelio.business.qrdetect.preview.open",
                false);
    }

    public void setPreviewOpen(boolean open)
    {
        Context context = CameraController.getInstance().getContext();
        SharePrefUtils.putBoolean(
                context,
                "com.tencent.belvelio.business.qrdetect.preview.open",
                open);
    }

}
