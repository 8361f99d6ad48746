/*
 * Runs one factory inspection each time reset() is called and reports a FactoryCheckResult to a
 * weakly held callback. init() starts the auth-info fetch and the face-pay controller. reset()
 * clears earlier results, checks the network, the camera and the config, then either starts a
 * face-pay test or goes straight to the upload. Face-pay outcomes arrive in onResult or onError;
 * both record a face_inspect entry, start the activity from SupportModuleProxy's intent, and
 * upload. The upload sends the auth code, hardware info and recorded results, and maps the server
 * outcome to result code 1, 2 or 3.
 */
package app.factory.check;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.belvelio.utils.ActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera2.CameraController;
import app.device.control.DelayPayManager;
import app.device.control.NetworkMonitor;
import app.device.util.AppGlobal;
import app.face.model.FaceResult;
import app.factory.iot.InspectRequester;
import app.factory.login.FactoryCheckPolicy;
import app.proxy.SupportModuleProxy;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;
import facepay.FacePayController;
import facepay.FacePayModel;

public class FactoryChecker implements Lifecycle2, FacePayModel.FacePayCallback {

    private final Context context;
    private final InspectRequester uploader;
    private final FactoryCheckPolicy config;
    /**
     * Maps a check name to its result. For face_inspect, 0 means passed and every failure path
     * stores a non-zero value.
     */
    private final Map<String, Integer> checkResults;
    /**
     * Each entry becomes one prefixed line that buildErrorSummary places before the final reason.
     */
    private final List<String> errorMessages;
    /**
     * Held weakly, so the checker does not keep the callback alive. If the callback has been
     * collected, results are dropped without error.
     */
    private final WeakReference<Callback2> callbackRef;

    public FactoryChecker(Context context, InspectRequester uploader, FactoryCheckPolicy config, Callback2 callback) {
        this.checkResults = new HashMap<>();
        this.errorMessages = new ArrayList<>();
        // Stores the application context, so no Activity is held. A null argument falls back to
        // AppGlobal's context.
        this.context = (context == null ? AppGlobal.getContext() : context).getApplicationContext();
        this.uploader = uploader;
        this.config = config;
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * This requires fetched auth info. Without it, a refetch is triggered and the check fails with
     * code 3 and the last error code. When started, the face-pay result arrives through
     * onResult or onError.
     */
    private boolean doFaceTest() {
        FactoryAuthInfo facePayInfo = FactoryAuthInfoManager.getInstance().getAuthInfo();
        if (facePayInfo != null) {
            XlogHelper.logDebug("FactoryChecker", "doFaceTest");
            // The merchant ids and auth code are set before the face-pay call. notifyResult resets
            // DelayPayManager at the end of every check.
            DelayPayManager.getInstance().setMch(facePayInfo.getMchId(), facePayInfo.getSubMchId());
            DelayPayManager.getInstance().setAuthCode(config.getAuthCode());
            // Passing this as the callback routes the face-pay result to onResult or onError. Each
            // of those then calls doUploadInfo.
            FacePayController.getInstance().startGetFaceCode(facePayInfo, "0", "FACEPAY_DELAY", config.getFaceScreen(), null, this);
        } else {
            int errCode = FactoryAuthInfoManager.getInstance().getErrorCode();
            FactoryAuthInfoManager.getInstance().scheduleUpdate();
            notifyFailure(3, "[检测失败]获取出厂测试信息失败，请稍后重试" + "(错误码: " + errCode + ")");
            return false;
        }
        return true;
    }

    private boolean doUploadInfo() {
        XlogHelper.logDebug("FactoryChecker", "doUploadInfo");

        JsonObject uploadJson = new JsonObject();
        uploadJson.addProperty("mft_auth_code", config.getAuthCode());

        FactoryHardwareCollector.getInstance().collectHardwareInfo(uploadJson, context); /* 获取硬件信息 */

        JsonArray inspectList = new JsonArray();
        // Iterates a HashMap, so the order of inspect_list is not fixed. When the face check is
        // off, nothing was recorded and the list is empty.
        for (String tx : checkResults.keySet()) {
            XlogHelper.logDebug("FactoryChecker", "key= " + tx + " and value= " + String.valueOf(checkResults.get(tx)));
            JsonObject item = new JsonObject();
            item.addProperty("name", tx);
            item.addProperty("result", checkResults.get(tx));
            inspectList.add(item);
        }
        uploadJson.add("inspect_list", inspectList);

        // Sends seconds since the epoch, not milliseconds.
        long currentTime = System.currentTimeMillis() / 1000;
        uploadJson.addProperty("inspect_time", currentTime);
        XlogHelper.logDebug("FactoryChecker", "uploadJson: " + uploadJson.toString());

        uploader.inspect(uploadJson, new InspectRequester.InspectCallback() {
            @Override
            public void onResult(int code, String errMsg, String response, String debugInfo) {
                // Requester code 3 becomes result code 2 without looking at the response. For a
                // response that parses, 1 maps to 1, 2 maps to 3, and anything else maps to 2. A
                // response that does not parse also gives 2, with a system-error message.
                if (code == 3) {
                    notifyResult(new FactoryCheckResult(2, buildErrorSummary() + errMsg, debugInfo));
                    return;
                }
                JsonObjectWrapper2 jsonWrapper = new JsonObjectWrapper2(response);
                JsonObject json = jsonWrapper.getJson();
                if (json != null) {
                    int resultCode;
                    switch (code) {
                        case 1:
                            resultCode = 1;
                            break;
                        case 2:
                            resultCode = 3;
                            break;
                        default:
                            resultCode = 2;
                    }
                    FactoryCheckResult result = new FactoryCheckResult(resultCode, buildErrorSummary() + errMsg, debugInfo);
                    notifyResult(result);
                } else {
                    FactoryCheckResult result = new FactoryCheckResult(2, buildErrorSummary() + "[检测失败]系统错误，请重试或联系微信支付", debugInfo);
                    notifyResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Builds one line per recorded error, each with the same prefix and ending in a newline. With
     * no errors it returns "", so the reason is just the server message.
     */
    private String buildErrorSummary() {
        StringBuilder builder = new StringBuilder();
        for (String error : errorMessages) {
            builder.append("[检测失败]").append(error).append("\n");
        }
        return builder.toString();
    }

    @Override
    public void init() {
        // init is idempotent, so calling it here is harmless. Starting the fetch now gives the
        // auth info time to arrive before reset() needs it for the face test.
        FactoryAuthInfoManager.getInstance().init();
        FactoryAuthInfoManager.getInstance().scheduleUpdate();
        // Starts under the key "FactoryChecker", which release() passes to stop, so the two calls
        // pair up.
        FacePayController.getInstance().start("FactoryChecker");
    }

    @Override
    public void release() {
        FacePayController.getInstance().stop("FactoryChecker");
    }

    @Override
    public void reset() {
        // Clears results first, so nothing from an earlier run reaches this run's upload or
        // summary.
        checkResults.clear();
        errorMessages.clear();
        if (!NetworkMonitor.getInstance().isNetworkReady()) {
            // Network and camera problems report code 3; a missing config reports code 2. None of
            // these early exits uploads anything.
            notifyFailure(3, "[检测失败]网络未连接，请确定网络正常，设备时间正确后重试");
            return;
        }
        if (!CameraController.getInstance().isDeviceOpened()) {
            notifyFailure(3, "[检测失败]摄像头打开失败或正在打开中，请稍等10秒后重试");
            return;
        }
        if (this.config == null) {
            notifyFailure(2, "[检测失败]获取配置选项失败，请重新登录后重试");
            return;
        }
        XlogHelper.logDebug("FactoryChecker", "startCheck: " + this.config.isFaceCheck());
        if (this.config.isFaceCheck()) {
            doFaceTest();
        } else {
            doUploadInfo();
        }
    }

    @Override
    public void onError(int error, String errorMsg, int dialogMode) {
        XlogHelper.logDebug("FactoryChecker", "onGetFaceCodeError: " + error + ", " + errorMsg + " ,dialogMode:" + dialogMode);
        // An error value of 0 is still stored as 1, so the face check always counts as failed on
        // this path.
        checkResults.put("face_inspect", error == 0 ? 1 : error);
        errorMessages.add("刷脸检查失败：" + errorMsg + ", 请重试刷脸");
        ActivityUtil.startActivityAuto(context, SupportModuleProxy.getApi().getIntent(context));
        doUploadInfo();
    }

    @Override
    public void onResult(FaceResult result) {
        // A null result is recorded as a failed face check and still leads to an upload.
        if (result == null) {
            checkResults.put("face_inspect", 1);
            errorMessages.add("刷脸检查返回结果为空, 请重试刷脸");
            ActivityUtil.startActivityAuto(context, SupportModuleProxy.getApi().getIntent(context));
            doUploadInfo();
            return;
        }

        XlogHelper.logDebug("FactoryChecker", "onGetFaceCodeResult");
        if (TextUtils.equals(result.getReturnCode(), "SUCCESS")) {
            /* 成功 */
            XlogHelper.logDebug("FactoryChecker", "刷脸检查成功");
            checkResults.put("face_inspect", 0);
        } else {
            checkResults.put("face_inspect", 1);
            errorMessages.add("刷脸检查返回结果错误：" + result.getReturnMsg() + ", 请重试刷脸");
        }
        ActivityUtil.startActivityAuto(context, SupportModuleProxy.getApi().getIntent(context));
        doUploadInfo();
    }

    private void notifyFailure(int code, String msg) {
        notifyResult(new FactoryCheckResult(code, msg));
    }

    /**
     * Resets DelayPayManager whether or not a callback is still alive to receive the result.
     */
    private void notifyResult(FactoryCheckResult result) {
        XlogHelper.logDebug("FactoryChecker", "notifyResult");
        if (callbackRef != null) {
            Lifecycle2.Callback2 callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
        DelayPayManager.getInstance().reset();
    }

}
