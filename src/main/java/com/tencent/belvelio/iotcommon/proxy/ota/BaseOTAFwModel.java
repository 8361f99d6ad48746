/*
 * Drives a firmware over-the-air upgrade. register sends a firmware registration request through
 * OTAProxy, stores the returned firmware id, and passes this object to saveFwInfo as the callback
 * whose onResponse then expects upgrade info. onResponse stores the task id and hands the upgrade
 * to the subclass's receiveUpgradeTask, while performOTA sends status reports tagged with the
 * stored firmware and task ids. A failed registration is cached and retried after a delay, over
 * and over until one succeeds. mFirmwareId, mTaskId and mCacheRegisterModel are shared state
 * written by these callbacks, and performOTA reads the ids they set.
 */
package com.tencent.belvelio.iotcommon.proxy.ota;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.client.ClientInfo;
import iot.api.base.ProtoHelper;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.report2.ChainReporter;

import org.json.JSONObject;

public abstract class BaseOTAFwModel implements IOTAApi.IOTACallback {
    public static final String TAG = "BaseOTAFwModel";
    /**
     * Set from a successful registration response; every perform request carries it.
     */
    public String mFirmwareId;
    /**
     * Holds the last failed registration request for the delayed retry; it is set back to null
     * once a registration succeeds, which makes a pending retry do nothing.
     */
    public IoTProtocol.OtaFirmwareRegisterReq mCacheRegisterModel;

    /**
     * Overwritten by each upgrade info that reaches onResponse, even when empty, so a later
     * performOTA reports against that task.
     */
    public String mTaskId;
    /**
     * Retry delay in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
     */
    public final long VALUE_RE_REGISTER_DELAY = 5 * 60 * 1000;

    public final String ERR_TIP_TASK_EMPTY = "\u6267\u884c\u56fa\u4ef6\u4efb\u52a1\u5347\u7ea7\u5931\u8d25";

    /**
     * Called only after onResponse has stored a non-empty task id.
     */
    public abstract void receiveUpgradeTask(IoTProtocol.OtaUpgradeInfo otaUpgradeInfo);

    @Override
    public void onResponse(int code, String msg, GeneratedMessage resp) {
        LogFacade.info(TAG, "call onResponse");
        // A non-zero code only logs: nothing is reported through performOTA and mTaskId keeps its
        // previous value.
        if (code != 0) {
            LogFacade.error(TAG, "receive error upgrade info, code = " + code);
            return;
        }
        try {
            // A response of another message type, or a null resp, raises an exception that the
            // catch below turns into an ACTION_FAIL report.
            IoTProtocol.OtaUpgradeInfo model = (IoTProtocol.OtaUpgradeInfo) resp;
            mTaskId = model.getUpgradeTaskId();
            LogFacade.info(TAG, "call onResponse, taskId = " + filterStr(mTaskId));
            // An empty task id is reported as a failed action instead of reaching the subclass.
            if (TextUtils.isEmpty(mTaskId)) {
                LogFacade.error(TAG, "call onResponse, upgrade task is null/empty");
                performOTA(IoTProtocol.PerformStatus.ACTION_FAIL, ERR_TIP_TASK_EMPTY, 271378820, "upgrade task is null/empty");
                return;
            }
            receiveUpgradeTask(model);
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
            performOTA(IoTProtocol.PerformStatus.ACTION_FAIL, ERR_TIP_TASK_EMPTY, 271378821, "handle onResponse task id error");
        }
    }

    /**
     * Builds the perform request from the stored firmware and task ids plus the given status,
     * text, code and message, and sends it through OTAProxy.
     */
    public void performOTA(IoTProtocol.PerformStatus status, String msgContent, int code, String msg) {
        IoTProtocol.OtaPerformUpgradeReq req = IoTProtocol.OtaPerformUpgradeReq.newBuilder()
                .setCommonReq(ProtoHelper.DEFAULT_REQ)
                .setId(mFirmwareId)
                .setTaskId(mTaskId)
                .setContentType(IoTProtocol.UpgradeType.FIRMWARE)
                .setPerformStatus(status)
                .setPerformInfo(msgContent)
                .setPerformCode(code)
                .setPerformMsg(msg)
                .build();
        // A code of 0 is a normal report; any other code is also sent to ChainReporter before the
        // request goes out.
        if (code != 0) {
            ChainReporter create = ChainReporter.create();
            create.withAction("iot.service.ota.v2.fw.perform.result");
            create.withErrorCode(code);
            create.withErrorMsg(msg);
            create.submit();
        }
        // Only a non-zero response code is handled, and it is reported to ChainReporter under the
        // same action name as a local failure.
        OTAProxy.getImpl().performUpgrade(req, new IOTAApi.IOTACallback() {
            @Override
            public void onResponse(int code, String msg, GeneratedMessage resp) {
                if (code != 0) {
                    ChainReporter create = ChainReporter.create();
                    create.withAction("iot.service.ota.v2.fw.perform.result");
                    create.withErrorCode(code);
                    create.withErrorMsg(msg);
                    create.submit();
                    IoTProtocol.OtaPerformUpgradeReq.newBuilder()
                            .setId(mFirmwareId)
                            .setTaskId(mTaskId)
                            .setContentType(IoTProtocol.UpgradeType.FIRMWARE)
                            .setPerformStatus(IoTProtocol.PerformStatus.ACTION_FAIL)
                            .setPerformInfo(ERR_TIP_TASK_EMPTY)
                            .setPerformCode(code)
                            .setPerformMsg(msg)
                            .build();
                }
            }
        });
    }

    /**
     * Turns the bundle into JSON and puts it, the two reboot flags, uwt as the upgrade waste time
     * and the alias into a request with system control on and perform mode HANDLE_NONE, then sends
     * it.
     */
    public void register(String alias, Bundle extraInfo, boolean isNeedReboot, boolean isRebootImmediate, long uwt) {
        LogFacade.debug(TAG, "call registerFW, bundle = " + extraInfo);
        LogFacade.debug(TAG, "call registerFW, isNB = " + isNeedReboot + ", isURI = " + isRebootImmediate + ", uwt = " + uwt);
        IoTProtocol.OtaFirmwareRegisterReq model = IoTProtocol.OtaFirmwareRegisterReq.newBuilder()
                .setCommonReq(ProtoHelper.DEFAULT_REQ)
                .setPerformMode(IoTProtocol.PerformMode.HANDLE_NONE)
                .setExtraInfo(getBundleInfoJson(extraInfo))
                .setIsSysControl(true)
                .setIsNeedReboot(isNeedReboot)
                .setIsUpgradeRebootImmediately(isRebootImmediate)
                .setUpgradeWasteTime(uwt)
                .setAlias(alias)
                .build();
        register(model);
    }

    /**
     * Sends the request for the FIRMWARE type; the callback below records the outcome.
     */
    public void register(IoTProtocol.OtaFirmwareRegisterReq otaFirmwareRegisterReq) {
        LogFacade.debug(TAG, "call register real");
        OTAProxy.getImpl().register(
                IoTProtocol.UpgradeType.FIRMWARE,
                new ClientInfo(null, "", "", ""),
                otaFirmwareRegisterReq,
                new IOTAApi.IOTACallback() {
                    @Override
                    public void onResponse(int code, String msg, GeneratedMessage resp) {
                        // On success, clearing the cached request stops any pending retry from
                        // resending it, and the new firmware id is saved with this object as its
                        // callback.
                        if (code == 0) {
                            mCacheRegisterModel = null;
                            IoTProtocol.OtaFirmwareRegisterRsp model = (IoTProtocol.OtaFirmwareRegisterRsp) resp;
                            mFirmwareId = model.getFirmwareId();
                            OTAProxy.getImpl().saveFwInfo(mFirmwareId, BaseOTAFwModel.this);
                        } else {
                            // On failure the request is cached and a retry is scheduled, so each
                            // failed retry schedules another one.
                            mCacheRegisterModel = otaFirmwareRegisterReq;
                            handleReRegisterFW();
                        }

                        // Each registration outcome, success or failure, is reported with its
                        // code.
                        ChainReporter create = ChainReporter.create();
                        create.withAction("iot.service.ota.v2.fw.register.result");
                        create.withErrorCode(code);
                        create.withBsErrorCode(code);
                        create.withErrorMsg(msg);
                        create.submit();

                        LogFacade.info(TAG, "firmwareId = " + filterStr(mFirmwareId) + ", code = " + code + ", msg = " + filterStr(msg));
                    }
                }
        );
    }

    /**
     * Copies each bundle entry into a JSON object; a null bundle yields an empty string, and if a
     * put throws, the entries copied before it are kept.
     */
    private String getBundleInfoJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject result = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                result.put(key, bundle.get(key));
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        return result.toString();
    }

    private String filterStr(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * Schedules one retry after VALUE_RE_REGISTER_DELAY; the null check at run time skips it if a
     * registration succeeded in the meantime.
     */
    private void handleReRegisterFW() {
        LogFacade.debug(TAG, "call handleReRegisterFW");
        ThreadManager.getInstance().postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                LogFacade.debug(TAG, "call handleReRegisterFW, trigger run");
                if (mCacheRegisterModel != null) {
                    register(mCacheRegisterModel);
                }
            }
        }, VALUE_RE_REGISTER_DELAY);
    }
}
