/*
 * Runs the device block check and the factory-registration check, and turns their results into a
 * device-management screen. startDeviceCheck sends a QUERY_BLOCK request over the ilink channel
 * and subscribes to PUSH_BLOCK pushes. Both paths validate the JSON in checkBlockResult, which
 * also persists needDeviceBlock, and then store the raw result in GlobalSettings. checkDeviceBlock
 * later reads that stored result and, one second later on the main thread, opens
 * DeviceManagementActivity through showDeviceBlockUi. queryRegistration keeps its HTTP response in
 * registResponse for checkRegistration. Whether a query succeeds or fails, uiListener is told that
 * it has finished.
 */
package app.device.control;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.DeviceManagementActivity;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import app.util.ApkUtils;
import env.domain.EnvironmentManager;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.report3.ChainReporter;
import okhttp3.Request;

public class DeviceControlManager implements
        WxpayIlinkApiManager.IlinkObserverCallback {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    public static volatile DeviceControlManager sInstance = null;
    /**
     * Set from outside; while it is null, dispatchUiAction drops every event without calling
     * anything.
     */
    public DeviceControlListener uiListener;

    /**
     * Becomes true once showDeviceBlockUi launches the activity. While it is false, a non-blocking
     * result is ignored because there is no screen to close. Nothing in this class resets it.
     */
    public boolean blockUiShown = false;
    /**
     * Raw body of the last successful registration query. checkRegistration parses this field, so
     * it must be assigned before that call.
     */
    private String registResponse = "";

    /**
     * Starts true, unlike blockUiShown, so the first showNotRegistUi call with next 1 still
     * launches the activity.
     */
    public boolean notRegistUiShown = true;

    public static DeviceControlManager getInstance() {
        if ( sInstance == null ) {
            synchronized (DeviceControlManager.class) {
                if ( sInstance == null ) {
                    sInstance = new DeviceControlManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps a status code to exactly one listener callback: 1 closes, 1002 means registration is
     * done, 1001 means the block check is done, and any other value shows the UI. For example,
     * notifyBlockPass passes 1001, which reaches onBlockPass.
     */
    private void dispatchUiAction(int status ) {
        if ( uiListener != null ) {
            if( status == 1 ) {
                XlogHelper.logInfo("DeviceContorlManager", "onCloseUI");
                uiListener.onCloseUi();
            } else if( status == 1002 ) {
                XlogHelper.logInfo("DeviceContorlManager", "onDeviceRegistPass");
                uiListener.onRegistPass();
            } else if( status ==  1001 ) {
                XlogHelper.logInfo("DeviceContorlManager", "onDeviceBlockPass");
                uiListener.onBlockPass();
            } else {
                XlogHelper.logInfo("DeviceContorlManager", "onShowUI");
                uiListener.onShowUi();
            }
        }
    }

    public interface DeviceControlListener {
        void onShowUi();
        void onCloseUi();
        void onBlockPass();
        void onRegistPass();
    }

    /**
     * The request goes out first and the push listener is added afterwards. A block result can
     * therefore arrive either as the QUERY_BLOCK reply or later through onNotify.
     */
    public void startDeviceCheck() {
        XlogHelper.logInfo("DeviceContorlManager", "startDeviceCheck startDeviceBlockRequest ");
        queryDeviceBlock();
        registerPushListener();
    }

    /**
     * Reports app, camera SDK, ROM and Android versions plus the start mode. Success and failure
     * both end in notifyBlockPass, so the UI is released whatever the server answers. Only a reply
     * that passes checkBlockResult is saved for checkDeviceBlock.
     */
    private void queryDeviceBlock() {
        JsonObject item = new JsonObject();
        item.addProperty("app_version", ApkUtils.getCurrentVersionName());
        item.addProperty("app_scene", String.valueOf(SdkFlavor.getSdkId()));
        item.addProperty("camera_version", CameraController
                .getInstance().getCachedSdkVersion());
        item.addProperty("rom_version", Build.DISPLAY);
        item.addProperty("android_version", Build.VERSION.SDK_INT);
        item.addProperty("start_mode", DeviceUtils.getSpecialDeviceFlag());

        WxpayIlinkApiManager.getInstance().sendCommonRequest(
                "QUERY_BLOCK", item.toString(),
                new ReqCallback<String>() {
                    @Override
                    public void onReqSuccess(String responseStr) {
                        if( checkBlockResult(responseStr, false) ) {
                            GlobalSettings.setDeviceBlock(responseStr);
                            XlogHelper.logInfo("DeviceContorlManager",
                                    "startDeviceBlockRequest");
                        }
                        notifyBlockPass();
                    }

                    @Override
                    public void onReqFailed(String response) {
                        XlogHelper.logErrorMessage("DeviceContorlManager",
                                "startDeviceBlockRequest isAutoStart direct excetipn ");
                        notifyBlockPass();
                    }
                });
    }

    /**
     * Loaded from shared preferences when the class initialises. checkBlockResult rewrites both
     * this field and the stored preference.
     */
    public static boolean needDeviceBlock = SharePrefUtils.getBoolean(AppGlobal
            .getContext(), "need_device_block", false);

    /**
     * Returns true only for a JSON object that has every required field. A pulled reply must also
     * have ret_code 0; pushes skip that check. The block flag is persisted before the remaining
     * checks, so a result rejected later still updates needDeviceBlock. For example,
     * {"ret_code":0,"block":100} stores false and returns false. A missing field makes get return
     * null, the call on it throws, and the method returns false.
     */
    private boolean checkBlockResult(String jsonStr, boolean isNotification ) {

        if( TextUtils.isEmpty(jsonStr) ) {
            return false;
        }
        XlogHelper.logDebug("DeviceContorlManager",
                "doPreCheckBlockResult: " + jsonStr);
        try {
            JsonObject obj = new JsonParser().parse(jsonStr).getAsJsonObject();
            if( !isNotification ) {
                int retCode = obj.get("ret_code").getAsInt();
                if ( retCode != 0 ) {
                    return false;
                }
            }
            int block = obj.get("block").getAsInt();
            // Only codes 1, 2 and 3 count as blocking; for example, block 0 or 100 stores false.
            needDeviceBlock = (block == 1 || block == 2 || block == 3);
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "need_device_block", needDeviceBlock);
            // Code 100 is rejected outright, so the caller stores nothing and shows no UI for it.
            if (block == 100) {
                return false;
            }
            // the result is only accepted when all of these fields are present
            obj.get("rule_code").getAsString();
            obj.get("first_hint").getAsString();
            obj.get("second_hint").getAsString();
            obj.get("qrcode").getAsString();
            obj.get("intf_hint").getAsString();
            // update_time must also parse as an int, or the whole result is rejected.
            obj.get("update_time").getAsInt();
        } catch (Exception e) {
            XlogHelper.logError("DeviceContorlManager",
                    "doPreCheckBlockResult exception ", e);
            return false;
        }
        return true;
    }

    /**
     * Turns the two-character sequence backslash-n in server text into a real line break, so
     * "a\nb" as sent becomes two lines.
     */
    private String unescapeNewlines(String msg) {
        if (msg.contains("\\n")) {
            return msg.replace("\\n", "\n");
        } else {
            return msg;
        }
    }

    /**
     * next_action tells the activity whether to keep the block screen (0) or close it (1). For
     * example, block 2 gives 0 and always launches the activity. Block 0 gives 1 and launches only
     * if a block screen was shown before.
     */
    public void showDeviceBlockUi(String firstHint, String secondHint,
                                     String qrcode, int block) {
        XlogHelper.logInfo("DeviceContorlManager", "startDeviceBlockUI");
        int next = 1;
        if ( block == 3 || block == 2 || block == 1) {
            // blocking codes keep the UI open, any other code closes it
            next = 0;
        }

        if ( next == 1 && !blockUiShown ) {
            XlogHelper.logInfo("DeviceContorlManager", "has not show block ui no need to close");
            return;
        }
        // Set even when closing, so every later result, blocking or not, reaches the activity.
        blockUiShown = true;


        String second = unescapeNewlines(secondHint);
        String first = unescapeNewlines(firstHint);

        Intent intent = new Intent(AppGlobal.getContext(), DeviceManagementActivity.class);
        intent.putExtra("first_tx", first);
        intent.putExtra("second_tx", second);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("next_action", next);
        // MODE 0 marks the block screen; showNotRegistUi uses MODE 1.
        intent.putExtra("MODE", 0);

        ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
    }

    /**
     * Marks the device as registered, starts ilink initialisation only if it is not yet
     * initialised, and persists the flag under "regist".
     */
    public void passFactoryCheck() {
        XlogHelper.logInfo("DeviceContorlManager", "doFactoryPass");
        registered = true;

        if ( !ILinkInterfaceManager.getInstance().isInit() ) {
            XlogHelper.logInfo("DeviceContorlManager", "cq: doFactoryPass success init ilink");
            LinkPrepareManager.getInstance().doInitIlink();
        }
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "regist", registered);
    }

    /**
     * Defaults to true; passFactoryCheck and checkRegistration overwrite it.
     */
    public static boolean registered = true;

    /**
     * Reads the stored block result, reports its block and rule code, then schedules the screen
     * one second later on the main thread. If nothing is stored it returns early. A parse failure
     * clears the stored value, so the next call also returns early.
     */
    public void checkDeviceBlock() {
        XlogHelper.logErrorMessage("DeviceContorlManager", "doCheckDeviceBlock");

        String deviceBlock = GlobalSettings.getDeviceBlock();
        if (TextUtils.isEmpty(deviceBlock)) {
            return;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(deviceBlock).getAsJsonObject();

            final int block = jsonObject.get("block").getAsInt();
            String ruleCode = jsonObject.get("rule_code").getAsString();
            final String firstHint = jsonObject.get("first_hint").getAsString();
            final String secondHint = jsonObject.get("second_hint").getAsString();
            final String qrcode = jsonObject.get("qrcode").getAsString();

            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.device.control.block", "", block, 2, "rule_code：" + ruleCode, 0, "face_error");
            reporter.reportAsync();

            XlogHelper.logDebug("DeviceContorlManager", "startDeviceBlockRequest: "
                    + deviceBlock);
            // The parsed values are captured as finals, so the delayed task does not depend on
            // GlobalSettings changing in the meantime.
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    showDeviceBlockUi(firstHint, secondHint, qrcode, block);
                }
            }, 1 * 1000L);

        } catch (Exception e) {
            XlogHelper.logError("DeviceContorlManager", "doCheckRegistLogic exception ", e);
            GlobalSettings.setDeviceBlock("");
        }
    }

    /**
     * Receives the PUSH_BLOCK payload. It is validated without a ret_code check and stored. Only
     * in overseas mode is it shown at once; otherwise it waits for a later checkDeviceBlock call.
     */
    @Override
    public void onNotify(String method) {
        if ( !checkBlockResult(method, true) ) {
            return;
        }
        GlobalSettings.setDeviceBlock(method);
        XlogHelper.logInfo("DeviceContorlManager",
                                    "onNotify startDeviceBlockRequest");
        if( SdkFlavor.isOverseasMode() ) {
            XlogHelper.logInfo("DeviceContorlManager",
                    "onNotify startDeviceBlockRequest isAutoStart direct dealwith ");
            checkDeviceBlock();
        }
    }

    private void notifyBlockPass() {
        dispatchUiAction(1001);
    }

    private void notifyRegistPass() {
        dispatchUiAction(1002);
    }

    /**
     * Registers this object for PUSH_BLOCK pushes, which arrive in onNotify.
     */
    public void registerPushListener() {
        WxpayIlinkApiManager.getInstance().addListener(
                "PUSH_BLOCK", this);
    }

    /**
     * next is the server's registration value: 0 keeps the not-registered screen open and 1 closes
     * it. Because notRegistUiShown starts true, a value of 1 still launches the activity.
     */
    public void showNotRegistUi(int next, String qrcode) {
        XlogHelper.logInfo("DeviceContorlManager",
                "startDeviceNotRegistUI is not registate: " + (next == 0));

        if ( next == 1 && !notRegistUiShown ) {
            XlogHelper.logInfo("DeviceContorlManager", "has not show not regist ui no need to close");
            return;
        }
        notRegistUiShown = true;

        Intent intent = new Intent(AppGlobal.getContext(), DeviceManagementActivity.class);
        String first = "设备尚未经过出厂检测";
        String second = "请联系设备供应商进行出厂检测\n\r或扫描设备二维码反馈";
        intent.putExtra("first_tx", first);
        intent.putExtra("second_tx", second);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("next_action", next);
        intent.putExtra("MODE", 1);

        ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
    }

    /**
     * Posts the device serial number to device/queryregistration. On success it stores the body,
     * evaluates it, then notifies the listener and the callback. On failure it only notifies, and
     * registered keeps its value. The callback is called on both paths, so it must not be null.
     */
    public void queryRegistration(final RegistCallback callback, final boolean showUI) {
        JsonObject json = new JsonObject();

        json.addProperty("device_sn", DeviceUtils.getSerialNumber());
        String degradeUrl = EnvironmentManager.getInstance().getBaseUrl() + "iotpconn/degrade";
        String queryRegist = EnvironmentManager.getInstance().getBaseUrl() + "device/queryregistration";

        Request request = IoTNativeInterface.buildRequest(json.toString(), queryRegist);
        BelveLioApiManager.getInstance().sendCyneFenRequest(queryRegist, request, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String responseStr) {
                XlogHelper.logInfo("DeviceContorlManager",
                        "startDeviceCheckRegistRequest onReqSuccess");
                registResponse = responseStr;
                // Runs before notifyRegistPass so that registered is already updated when the
                // listener hears the query is done.
                checkRegistration(showUI);
                notifyRegistPass();
                callback.onComplete();
            }

            @Override
            public void onReqFailed(String code) {
                XlogHelper.logInfo("DeviceContorlManager",
                        "startDeviceCheckRegistRequest onReqFailed " + code);
                notifyRegistPass();
                callback.onComplete();
            }
        });
    }

    public interface RegistCallback {
        void onComplete();
    }

    /**
     * Reads data.registration and data.qrcode from registResponse. Value 1 sets registered to true
     * and any other value sets it to false. If parsing fails, the stored device registration is
     * cleared and registered is left unchanged.
     */
    public void checkRegistration(boolean showUI) {
        XlogHelper.logErrorMessage("DeviceContorlManager", "doCheckRegistLogic");

        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(registResponse).getAsJsonObject();
            JsonObject data = jsonObject.getAsJsonObject("data");

            final int registration = data.get("registration").getAsInt();
            final String qrcode = data.get("qrcode").getAsString();

            XlogHelper.logDebug("DeviceContorlManager", "doCheckRegistLogic: " + registResponse);

            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.device.control.regist", "", registration, 2, "registation：" + registration, 0, "face_error");
            reporter.reportAsync();

            // For example, registration 0 makes the device unregistered, and the screen later
            // opens with next_action 0.
            registered = registration == 1;

            if (showUI) {
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNotRegistUi(registration, qrcode);
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            XlogHelper.logError("DeviceContorlManager", "doCheckRegistLogic exception ", e);
            GlobalSettings.setDeviceRegist("");
        }
    }
}
