/*
 * Runs a keep-alive service that drives periodic device chores through self-rescheduling handler
 * messages. onCreate creates the handler and queues the first messages. On each message, the
 * handler queues the next run and calls the matching static run helper, which calls an instance
 * method: log flushing and chain reporting every minute, app update reminders every five minutes,
 * firmware reminders hourly, and auth repair at the interval stored in heartBeatPeriod. It also
 * reports hardware info and two cycle actions once on create. An extra on the start intent can
 * trigger a chain report at once. Failed chain report batches go back into the long-lived
 * chainReporter.
 */
package com.tencent.belvelio.iotservice.deamon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.report.ReportConstants$HbOperation;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.ota.OTAProxy;

import app.log2.LogFacade;
import app.location.ReqCallback;
import app.report2.ChainReporter;
import app.util.ApkUtils;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import wxpay.ilink.prepare.ILinkPrepareManager;
import wxpay.report.format.ReportUtils;
import app.ilink.auth.KeyStoreUtil;
import app.keepalive.KeepAliveService;
import app.feature.util.JsonParser2;

import java.lang.ref.WeakReference;

/**
 * 心跳保活服务
 *
 */
public class HeartBeatService extends KeepAliveService {
    /**
     * Any exception thrown while starting the service is logged and swallowed, so callers never
     * see a failure.
     */
    public static void startHeartBeatService() {
        try {
            Intent startIntent = new Intent(GlobalContext.getContext(), HeartBeatService.class);
            GlobalContext.getContext().startService(startIntent);
        } catch (Exception ex) {
            LogFacade.errorWithStack("HeartBeatService", "startService exception", ex);
        }
    }

    @Override
    public String getActionName() {
        return "com.tencent.belvelio.iotservice.heartbeat";
    }

    /**
     * The service is held only weakly, so queued messages do not keep a destroyed service
     * reachable.
     */
    public static class HeartBeatHandler extends Handler {
        public final WeakReference<HeartBeatService> serviceRef;

        public HeartBeatHandler(HeartBeatService heartBeatService) {
            serviceRef = new WeakReference<>(heartBeatService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the service is gone, the message is dropped without being queued again, which
            // ends that periodic loop.
            HeartBeatService heartBeatService = serviceRef.get();
            if (null == heartBeatService) {
                LogFacade.debug("HeartBeatService", "HeartBeatService has been killed");
                return;
            }
            switch (msg.what) {
                // Heartbeat, OTA and chain report cases queue their next run before doing the
                // work, at a fixed delay per message type.
                case MSG_HEAER_BEAT:
                    LogFacade.debug("HeartBeatService", "MSG_HEAER_BEAT");
                    getHandler(heartBeatService).sendEmptyMessageDelayed(MSG_HEAER_BEAT, DELAY_HEAER_BEAT);
                    runHeartBeat(heartBeatService);
                    break;
                case MSG_OTA_REMIND_FIRMWARE:
                    LogFacade.debug("HeartBeatService", "MSG_OTA_REMIND_FIRMWARE");
                    getHandler(heartBeatService).sendEmptyMessageDelayed(MSG_OTA_REMIND_FIRMWARE, DELAY_OTA_REMIND_FIRMWARE);
                    runRemindUpdate(heartBeatService, IoTProtocol.UpgradeType.FIRMWARE);
                    break;
                // Unlike the other cases, the repair runs first because it rewrites
                // heartBeatPeriod, which then sets the delay before the next repair. For example,
                // a retry interval of 30000 queues the next repair 30000 ms later.
                case MSG_REMIND_FIXED:
                    LogFacade.debug("HeartBeatService", "MSG_REMIND_FIXED");
                    runFixAuthedError(heartBeatService);
                    getHandler(heartBeatService).sendEmptyMessageDelayed(MSG_REMIND_FIXED, getHeartBeatPeriod());
                    break;
                case MSG_OTA_REMIND_APP:
                    LogFacade.debug("HeartBeatService", "MSG_OTA_REMIND_APP");
                    getHandler(heartBeatService).sendEmptyMessageDelayed(MSG_OTA_REMIND_APP, DELAY_OTA_REMIND_APP);

                    runRemindUpdate(heartBeatService, IoTProtocol.UpgradeType.APK);

                    break;

                case MSG_CHAIN_REPORT:
                    LogFacade.debug("HeartBeatService", "MSG_CHAIN_REPORT");
                    getHandler(heartBeatService).sendEmptyMessageDelayed(MSG_CHAIN_REPORT, DELAY_CHAIN_REPORT);
                    runChainReport(heartBeatService, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets ILinkPrepareManager repair its state if needed. Its retry interval then becomes the
     * shared period used for the next MSG_REMIND_FIXED delay.
     */
    public final void fixAuthedError() {
        LogFacade.debug("HeartBeatService", "doFixAuthedError");
        ILinkPrepareManager.getInstance().repairIfNeeded();
        int period = ILinkPrepareManager.getInstance().getRetryInterval();
        LogFacade.debug("HeartBeatService", "doFixAuthedError next period" + period);
        heartBeatPeriod = period;
    }

    private static final int MSG_HEAER_BEAT = 0x01;
    private static final int MSG_OTA_REMIND_FIRMWARE = 0x05;
    private static final int MSG_OTA_REMIND_APP = 0x4;
    private static final int MSG_CHAIN_REPORT = 0x03;
    private static final int MSG_REMIND_FIXED = 0x06;
    /**
     * Static and mutable: it defaults to one hour in milliseconds and is overwritten by each
     * repair. The value is passed straight to sendEmptyMessageDelayed as milliseconds, and it
     * lasts across service instances in the same process.
     */
    public static int heartBeatPeriod = 60 * 60 * 1000;
    private static final int DELAY_HEAER_BEAT = 60 * 1000;
    private static final int DELAY_OTA_REMIND_FIRMWARE = 60 * 60 * 1000;
    private static final int DELAY_OTA_REMIND_APP = 5 * 60 * 1000;

    /**
     * 链路上报周期
     */
    private static final int DELAY_CHAIN_REPORT = 60 * 1000;

    public HeartBeatHandler handler;
    // Held for the service's life, so its cache keeps a failed chain report batch for a later tick.
    public final ChainReporter chainReporter = ChainReporter.create();

    /**
     * Sends the hardware snapshot asynchronously. The reply's ret_code decides whether a success
     * or an error chain node is submitted. Each node goes through its own new ChainReporter, not
     * the service's cached one.
     */
    public final void reportHardwareInfo() {
        LogFacade.debug("HeartBeatService", "doHardwareInfoReport");

        JsonObject root = new JsonObject();
        root.addProperty("business_name", "BelveLioReportUniDevice");
        root.addProperty("device_sn", DeviceUtils.getDeviceSerial());
        JsonObject reportObj = getHardwareInfo();
        root.add("report_data", reportObj);

        ReportUtils.doCommReport(root.toString(), new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogFacade.info("HeartBeatService", "reportHardwareInfo onReqSuccess, result:" + result);
                JsonParser2 jsonParser2 = new JsonParser2(result);
                int retCode = jsonParser2.getInt("ret_code", -1);
                String returnMsg = jsonParser2.getString("return_msg");
                // A missing ret_code reads as -1, so a reply without it is reported as an error
                // together with its return_msg.
                if (retCode == 0) {
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.report.hardware", "", 0, 0, "", 0, "face_success");
                    reporter.submit();
                } else {
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.report.hardware", "", retCode, 2, returnMsg, 0, "face_error");
                    reporter.submit();
                }
            }

            @Override
            public void onReqFailed(String errCode) {
                LogFacade.error("HeartBeatService", "reportHardwareInfo onReqFailed:" + errCode);
            }
        });

    }

    public final void flushLog() {
        LogFacade.flushAppender(false);
    }

    /**
     * Every property goes through emptyIfNull, so no value is null. If a lookup throws, the object
     * built so far is returned partly filled rather than null.
     */
    public JsonObject getHardwareInfo() {
        LogFacade.info("HeartBeatService", "getHardwareInfo");
        String deviceSn = DeviceUtils.getDeviceSerial();
        String bluetoothMac = DeviceUtils.getBluetoothMac();
        JsonObject object = new JsonObject();
        try {
            object.addProperty("device_sn", emptyIfNull(deviceSn));
            object.addProperty("version", emptyIfNull(ApkUtils.getVersionName()));
            object.addProperty("imei", emptyIfNull(DeviceUtils.getGlobalImei(GlobalContext.getContext())));
            object.addProperty("mac_online", emptyIfNull(DeviceUtils.getEthernetMac(GlobalContext.getContext())));
            object.addProperty("mac_wifi", emptyIfNull(DeviceUtils.getWifiMac(GlobalContext.getContext())));
            // A Bluetooth MAC equal to this fixed string is replaced with "" before reporting.
            object.addProperty("mac_bluetooth", emptyIfNull(TextUtils.equals(bluetoothMac, "02:00:00:00:00:00") ? "" : bluetoothMac));
            object.addProperty("hardware_id", emptyIfNull(DeviceUtils.getCpuSerial()));
            object.addProperty("iot_public_key", emptyIfNull(KeyStoreUtil.getPublicKeyString()));
            LogFacade.info("HeartBeatService", "getHardwareInfo:" + object.toString());
            return object;
        } catch (Exception e) {
            LogFacade.errorWithStack("HeartBeatService", "getHardwareInfo", e);
        }
        return object;
    }

    public static HeartBeatHandler getHandler(HeartBeatService service) {
        return service.handler;
    }

    public static void runHeartBeat(HeartBeatService service) {
        service.flushLog();
    }

    public static void runFixAuthedError(HeartBeatService service) {
        service.fixAuthedError();
    }

    public static int getHeartBeatPeriod() {
        return heartBeatPeriod;
    }

    /**
     * The handler must exist before any message is sent. The heartbeat fires at once, while chain
     * reporting and auth repair first fire after 60 seconds, and the OTA reminders after their own
     * delays.
     */
    @Override
    public void onCreate() {
        LogFacade.debug("HeartBeatService", "onCreate");
        super.onCreate();
        handler = new HeartBeatHandler(this);
        handler.sendEmptyMessage(MSG_HEAER_BEAT);
        handler.sendEmptyMessageDelayed(MSG_CHAIN_REPORT, 60 * 1000);
        handler.sendEmptyMessageDelayed(MSG_OTA_REMIND_APP, DELAY_OTA_REMIND_APP);
        handler.sendEmptyMessageDelayed(MSG_OTA_REMIND_FIRMWARE, DELAY_OTA_REMIND_FIRMWARE);
        handler.sendEmptyMessageDelayed(MSG_REMIND_FIXED, 60 * 1000);
        reportHardwareInfo();

        // Two one-off chain actions mark that a heartbeat cycle started. The second carries the
        // installed version name of the iotbase package as its module key.
        ChainReporter cycleReporter = ChainReporter.create();
        cycleReporter.withAction("face.iotservice.heartbeat.cycle");
        cycleReporter.submit();
        ChainReporter baseReporter = ChainReporter.create();
        baseReporter.withAction("iot.iotbase.heartbeat.cycle");
        baseReporter.withModuleKey(ApkUtils.getVersionNameOf("com.tencent.belvelio.iotbase"));
        baseReporter.submit();
    }

    /**
     * Clearing every callback and message stops all periodic loops. Dropping the handler leaves
     * nothing that can requeue them.
     */
    @Override
    public void onDestroy() {
        LogFacade.debug("HeartBeatService", "onDestroy");
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * 启动服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogFacade.debug("HeartBeatService", "call onStartCommand");
        if (intent != null && intent.getExtras() != null) {
            String action = null;
            try {
                // A missing key yields "", which matches no operation, so a plain start from
                // startHeartBeatService only reaches the base class.
                action = intent.getExtras().getString("iot.service.heartbeat.operation", "");
                LogFacade.debug("HeartBeatService", "call onStartCommand, action = " + action);

                // Only the UploadLogNow operation is acted on. It runs the same chain report as
                // the periodic tick, at once and outside the handler schedule.
                if (TextUtils.equals(action, ReportConstants$HbOperation.UploadLogNow.name())) { //需要立即上传日志
                    LogFacade.debug("HeartBeatService", "call onStartCommand, uploadLogNow");
                    doChainReport(false);
                }
            } catch (Exception e) {
                LogFacade.error("HeartBeatService", "call onStartCommand, ex =" + e.getMessage());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void runChainReport(HeartBeatService heartBeatService, boolean isNow) {
        heartBeatService.doChainReport(isNow);
    }

    /**
     * The flag is passed straight to chainReporter.buildPayload. Nodes that fail to send are
     * handed back to the reporter's cache so a later call can include them.
     */
    public final void doChainReport(boolean immediately) {
        LogFacade.debug("HeartBeatService", "doChainReport  isCache:" + immediately);
        final JsonArray nodes = chainReporter.buildPayload(immediately);
        // Sends nothing when there are no nodes, so an idle tick makes no network request.
        if (null == nodes || nodes.size() == 0) {
            LogFacade.debug("HeartBeatService", "array is empty");
            return;
        }
        LogFacade.debug("HeartBeatService", "array size : " + nodes.size());
        JsonObject chainJsonObj = new JsonObject();
        chainJsonObj.add("nodes", nodes);
        try {
            JsonObject root = new JsonObject();
            root.addProperty("business_name", "WxpayChainReport");
            // The nodes are wrapped as {"nodes": [...]} and parsed again so
            // ReportUtils.addGlobalData can merge global fields into root. The parsed object then
            // becomes report_data.
            JsonParser2 jsonParser = new JsonParser2(chainJsonObj.toString());
            ReportUtils.addGlobalData(root, jsonParser);
            root.add("report_data", jsonParser.getJsonObject());

            ReportUtils.doCommReport(root.toString(), new ReqCallback<String>() {
                @Override
                public void onReqSuccess(String result) {
                    LogFacade.debug("HeartBeatService", "doChainReportApi onReqSuccess result:" + result);
                }

                @Override
                public void onReqFailed(String errCode) {
                    // Puts the failed batch back into the shared reporter's cache. A successful
                    // reply is only logged.
                    chainReporter.cacheReport(nodes);
                    LogFacade.error("HeartBeatService", "doChainReportApi onReqFailed, " + (TextUtils.isEmpty(errCode) ? "" : errCode));
                }
            });
        } catch (Exception e) {
            LogFacade.errorWithException("HeartBeatService", e);
        }
    }

    /**
     * Maps both null and "" to "", so JSON fields are always present as strings.
     */
    public final String emptyIfNull(String obj) {
        return TextUtils.isEmpty(obj) ? "" : obj;
    }

    /**
     * Delegates to the OTA proxy, which checks for an update of the given type: APK or FIRMWARE.
     */
    public final void remindUpdate(IoTProtocol.UpgradeType type) {
        OTAProxy.getImpl().remindUpdateCheck(type);
    }

    public static void runRemindUpdate(HeartBeatService service, IoTProtocol.UpgradeType type) {
        service.remindUpdate(type);
    }

}
