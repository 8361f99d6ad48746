/*
 * Registers firmware or bundle upgrades with the IoT OTA API for callers and routes incoming
 * upgrade info back to the StateListener of the matching registration. Each registration is first
 * stored under a temporary random key. When the API answers, the entry is moved to the payload
 * string it returns, or dropped on failure. onOtaInfo looks entries up by the info id, turns the
 * stored Bundle into a JSON string, and passes it with the info to the listener.
 */
package app.ota.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

import app.inspect.listener.StateListener;
import iot.ota.OtaInfo;
import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import d.d.v.log.XlogHelper;
import app.tts.PathConfigHolder;

import java.util.HashMap;
import java.util.UUID;

public class BundleOTAManager implements OtaProgressListener {
    public final String tag = BundleOTAManager.class.getSimpleName();
    /**
     * bundles and callbacks share keys and are written and removed together, first under the
     * temporary key and then under the API's payload.
     */
    public HashMap<String, Bundle> bundles;
    public HashMap<String, StateListener> callbacks;

    public static class BundleHolder {
        public static BundleOTAManager instance = new BundleOTAManager();

        public static BundleOTAManager get() {
            return instance;
        }
    }

    public BundleOTAManager() {
        bundles = new HashMap<>();
        callbacks = new HashMap<>();
    }

    public static BundleOTAManager getInstance() {
        return BundleHolder.get();
    }

    public void registerFirmwareOTA(final Context context, final Bundle info, final StateListener listener) {
        // A temporary key lets the entries exist before the API answers; the random UUID keeps
        // concurrent registrations apart.
        final String taskId = "rd|" + UUID.randomUUID().toString();
        bundles.put(taskId, info);
        callbacks.put(taskId, listener);
        XlogHelper.logDebug(tag, "ota registerFirmwareOTA, use iot, info = " + info);
        IoTManager.getInstance().getOTAApi().performUpgrade(context, OTAEntity.PERFORM_MODE.ONLY_DOWNLOAD, info, this, new ResultCallback<ApiResult<OtaPayload>>() {
            @Override
            public void onSuccess(final ApiResult<OtaPayload> result) {
                Log.d(tag, "onRegisterFinish firmware success");
                // The returned payload becomes the key that later onOtaInfo calls look up.
                updateTaskMapping(taskId, result.getData().getPayload(), info, listener);
            }

            @Override
            public void onFailed(int code, final String msg) {
                Log.e(tag, "onRegisterFinish firmware fail, " + (TextUtils.isEmpty(msg) ? "" : msg));
                // An empty new key means the entries are only removed, not re-added.
                updateTaskMapping(taskId, "", info, listener);
            }
        });
    }

    public final void updateTaskMapping(String oldkey, String newkey, Bundle bundle, StateListener listener) {
        bundles.remove(oldkey);
        callbacks.remove(oldkey);
        if (!TextUtils.isEmpty(newkey)) {
            bundles.put(newkey, bundle);
            callbacks.put(newkey, listener);
        }
    }

    /**
     * 获取升级信息
     *
     * @param updateInfo 升级信息
     */
    @Override
    public void onOtaInfo(OtaInfo updateInfo) {
        if (updateInfo == null) {
            XlogHelper.logErrorMessage(tag, "receiveUpdateInfo fail, updateInfo is null");
            return;
        }
        XlogHelper.logDebug(tag, "ota receiveUpdateInfo, taskId = " + updateInfo.getUpgradeTaskId());

        // 处理回调
        String taskId = updateInfo.getInfoId();
        // Both maps must hold the id; if either one lacks it, any leftover entry is removed so the
        // maps stay in step.
        if (bundles.containsKey(taskId) && callbacks.containsKey(taskId)) {
            StateListener listener = callbacks.get(taskId);
            if (null != listener) {
                // A listener stored as null is skipped, and its entries are left in place.
                PathConfigHolder config = new PathConfigHolder(getBundleInfoJson(bundles.get(taskId)), updateInfo);
                listener.onProcessEvent(config);
            }
        } else {
            bundles.remove(taskId);
            callbacks.remove(taskId);
            XlogHelper.logErrorMessage(tag, "call receiveUpdateInfo fail, because have been unregister");
        }
    }

    /**
     * 升级状态
     *
     * @param taskId            任务ID
     * @param status            状态
     * @param processPercentage 进度百分比
     * @param processValue      进度参数化信息
     */
    @Override
    public void onProcessStatus(String taskId, OTAEntity.PROCESS_STATUS status, int processPercentage, String processValue) {
        if (status == null) {
            Log.d(tag, "call notifyProcessStatus, but processStatus is null");
            return;
        }

        // Status is only logged here; nothing is forwarded to listeners.
        if (null == processValue) {
            processValue = "";
        }
        String detailInfo = status.name() + " | " + processPercentage + " | " + processValue;
        Log.d(tag, detailInfo);
    }

    public final String getBundleInfoJson(Bundle bundle) {
        XlogHelper.logDebug(tag, "call getBundleInfoJson");
        // A null bundle gives an empty string, while an empty bundle gives {}.
        if (bundle == null) {
            return "";
        }

        JsonObject json = new JsonObject();
        try {
            // Each key is read with getString; if an exception occurs, the properties added before
            // it are kept.
            for (String key : bundle.keySet()) {
                json.addProperty(key, bundle.getString(key));
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage(tag, e.getMessage());
        }

        return json.toString();
    }

}
