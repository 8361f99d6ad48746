/*
 * Runs a background Android service that keeps the device in regular contact with its server
 * through a heartbeat request, a configuration pull, several report uploads and a runtime check.
 * Each of these is a self-rescheduling message on HeartBeatHandler. onCreate gets the heartbeat
 * thread, loads the merchant identifiers into static fields and registers for the unbind event. It
 * then posts setup work to that thread, which creates the handler, registers local broadcast
 * receivers and config types, and queues the first message of each cycle. Intervals live in static
 * fields: a server-supplied value goes into an ACTUAL_ field, and the handler adopts it on its
 * next tick, a tick that only reschedules. Heartbeat responses carry typed orders (config
 * download, ads, log upload, member card config) that the success callback dispatches.
 */
package com.tencent.belvelio.deamon;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.StartupActivity;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.report.ReportManager;

import app.media.AppRuntimeWrapper;
import ui.banner.BannerWindowManager;
import interact.InteractUpdateManager;
import d.d.v.netreq.BelveLioApiManager;
import app.util.ApkUtils;
import app.camera2.CameraController;
import app.operation.json.JsonElementHolder;
import app.card.debug.CardMemberConfigDebugUtils;
import app.card.member.CardConfigManager;
import app.card.json.CardMemberRequest;
import app.faceid.config.ConfigDataModel;
import app.faceid.config.ConfigDataWrapper;
import app.faceid.config.IoTConfigWrapper;
import app.faceid.config.WxFileDownloader;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import app.event.EventSources;
import d.d.v.featureconv.IdentityStore;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.HeartBeatLogUploader;
import d.d.v.log.XlogHelper;
import app.device.control.LinkPrepareManager;
import app.device.control.NetworkMonitor;
import app.face.core.network.NetworkProbe;
import app.proxy.AppModuleProxy;
import app.proxy.LocalRecoOfflineModuleProxy;
import app.proxy.LposModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import report.function.FunctionReportImpl;
import com.tencent.wxpayface.deamon.SilenceHelper;
import app.location.LocationService;
import app.location.ReqCallback;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.LooperThread;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.face.res.R;

import java.lang.ref.WeakReference;

/**
 * 心跳Service, 负责心跳请求以及一系列后台数据上报与配置更新
 */
public class WxHeartBeatService extends Service implements EventCenter.EventListener2 {

    /**
     * 日志标签
     */
    private static final String TAG = "WxHeartBeatService";

    /**
     * 消息类型(Handler)
     */
    private static final int MSG_HEAERT_HEAT_GAP = 1;           //心跳请求
    /**
     * Each code serves both as the message what and as the key for removeMessages, so a cycle can
     * be cancelled or restarted by its code alone.
     */
    private static final int MSG_STATISTI_REPORT = 2;           //统计数据上报
    private static final int MSG_CHAIN_REPORT = 3;              //链式日志上报
    private static final int MSG_RUNTIME_CHECK = 5;             //运行环境检查
    private static final int MSG_FUN_REPORT = 6;                //功能点上报
    private static final int MSG_CONFIG_QUERY_GAP2 = 10;        //配置拉取
    private static final int MSG_REPORT_FLUSH = 11;             //定时上报

    /**
     * 解绑商户号事件
     */
    private static final int EVENT_UNTIE_MCH_ID = 11025;

    /**
     * 请求默认的时间间隔值
     */
    private static int DEFAULT_HEAERT_HEAT_GAP = 60000;         //心跳间隔
    /**
     * All intervals are in milliseconds because they go straight into sendEmptyMessageDelayed or
     * postTaskOnSingleThreadDelay; for example REPORT_FLUSH_GAP is 60 * 60000 = 3,600,000 ms.
     */
    private static int DEFAULT_CHAIN_REPORT_GAP = 60000;        //链式日志上报间隔
    private static int REPORT_FLUSH_GAP = 60 * 60000;           //定时上报间隔(60min)
    private static int DEFAULT_STATISTI_REPORT_GAP = 60000;     //统计数据上报间隔
    private static int DEFAULT_FUN_REPORT_GAP = 60000;          //功能点上报间隔
    private static int DEFAULT_CONFIG_QUERY_GAP2 = 3 * 60000;   //配置拉取间隔
    /**
     * reinitILink waits this long before each of its link checks, so the checks fall at about 60
     * s, 120 s and 180 s after setup.
     */
    private static int DEFAULT_REINIT_DELAY = 60000;            //I链重新初始化延迟
    private static int FINAL_TIME_CHECK = 5 * 60000;            //I链初始化结果检查延迟
    /**
     * 350,000 ms is roughly 5.8 minutes between runtime checks.
     */
    private static int RUNTIME_CHECK_GAP = 350000;              //运行环境检查间隔

    /**
     * 服务端下发的时间间隔值
     */
    private static int ACTUAL_HEAERT_HEAT_GAP = DEFAULT_HEAERT_HEAT_GAP;        //心跳间隔
    /**
     * The ACTUAL_ values are written from responses through setHeartbeatGapAlt and setRetryGap.
     * When one differs from its DEFAULT_ partner, the next tick only reschedules with the new
     * value and copies it across. Example: the default is 60000 and the server says 30, so the
     * actual value becomes 30000; the next tick waits 30000 ms without a request, and from then on
     * every tick sends one.
     */
    private static int ACTUAL_CON_QUERY_GAP = DEFAULT_CONFIG_QUERY_GAP2;        //配置拉取间隔

    /**
     * 统计上报参数
     */
    private static int DEFAULT_CHAIN_REPORT_DELAY;
    /**
     * Both values are passed unchanged into every reportStatistic call.
     */
    private static int FORCE_REPORT_STATISTIC = 237;
    private static int FORCE_STATISTIC_TYPE = 2;

    /**
     * These static fields are shared by every instance. setMchInfoWithStore may write them from
     * outside, and the heartbeat reads them on its own thread. They start empty, and initMchInfo
     * overwrites them in onCreate.
     */
    private static String sMchId = "";                            //商户号
    private static String sChannelId = "";
    private static String sStoreId = "";                          //门店id

    /**
     * Equals wall-clock time minus uptime, which is the wall-clock moment of boot; for example a
     * clock reading of 5,000,000 ms and an uptime of 1,000,000 ms give 4,000,000.
     */
    private static long FALLBACK_COUNTING_OFFSET;               //系统时间与开机时长的差值（离线模式使用）

    /**
     * Stays null until the setup runnable posted in onCreate runs, and is null again after
     * onDestroy; the report methods and the receiver path check it for that reason.
     */
    private HeartBeatHandler mHandler;                          //心跳handler引用

    private LocalBroadcastManager mBroadcastManager;            //广播工具类

    /**
     * Obtained from ThreadManager, which may return null; in that case no cycle is ever scheduled.
     */
    private LooperThread heartBeatThread;                       //心跳线程

    /**
     * Used only to post the one-time setup in onCreate. HeartBeatHandler is created inside that
     * runnable and therefore binds to this thread's looper.
     */
    private Handler heartBeatLooperHandler;                     //心跳线程handler

    /**
     * Read once when the service object is constructed and reused for every heartbeat.
     */
    private String deviceSn = DeviceUtils.getSerialNumber();    //设备sn码

    private String romInfo = Build.BRAND + "|" + Build.DISPLAY + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT + "|" + Build.MODEL; //rom信息

    /**
     * Sent as the "version" array of every heartbeat; updateAppVersionOrderJson appends one APP
     * entry per call.
     */
    private JsonArray mOrderDataJson = new JsonArray();         // app版本json

    /**
     * The counter runs 0 to 9. The tenth success sees 9 == MAX_REINIT_COUNT, reports its duration
     * and resets, so one success in ten is timed.
     */
    private int MAX_REINIT_COUNT = 9;                           //每隔多少次心跳成功上报一次耗时
    private int mHeartBeatReportCount = 0;                      //心跳成功计数
    private int mReinitCount = 0;                               //I链重新初始化计数
    /**
     * Caps reinitILink: the chain stops after the third initILink call.
     */
    private int MAX_REINIT_MONITOR_COUNT = 3;                   //I链重新初始化次数上限
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * When the firmware-upgrade action arrives, the service moves to the foreground with an
     * upgrade notification.
     */
    private BroadcastReceiver mFwBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            XlogHelper.logInfo(TAG, "mFwBroadcastReceiver onReceive, action: " + intent.getAction());
            if (intent != null && intent.getAction().equals("com.tencent.belvelio.torrovex.BEGIN_FW_UPGRADE_IN_SERVICE")) {
                startServiceFront();
            }
        }
    };
    /**
     * Lets other components force the chain, statistic and function reports to run at once by
     * sending "send_report_immediate" through LocalBroadcastManager.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "send_report_immediate")) {
                doSendReportImmediate();
            }
        }
    };

    /**
     * 设备硬件类型（用于心跳请求）：1海外版，0其他
     */
    public int getHardwareType() {
        // The result goes into the heartbeat as hardware_type: 1 in overseas mode, otherwise 0.
        return SdkFlavor.isOverseasMode() ? 1 : 0;
    }

    /**
     * 静态函数，设置商户信息（由外部调用）
     *
     * @param mchId
     * @param channelId
     * @param storeId
     */
    public static void setMchInfo(final String mchId, final String channelId, final String storeId) {
        // Delegates with a null orgId.
        setMchInfoWithStore(mchId, channelId, storeId, null);
    }

    /**
     * Keeps only the first three values and posts code 27001 on "Config" so listeners can react.
     * The pending heartbeat is not restarted, so the new values go out on its next tick.
     */
    public static void setMchInfoWithStore(final String mchId, final String channelId, final String storeId, final String orgId) {
        sMchId = mchId;
        sChannelId = channelId;
        sStoreId = storeId;

        EventBus.getInstance().post("Config", 27001);
    }

    /**
     * Builds a notification whose tap opens StartupActivity and passes it to startForeground,
     * which raises the service's priority while a firmware upgrade runs.
     */
    private void startServiceFront(){
        XlogHelper.logInfo(TAG, "startServiceFront");
        Intent nfIntent = new Intent(this, StartupActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplication(), 0, nfIntent, 0);
        Notification notification = new Notification.Builder(this.getApplication()).setAutoCancel(true)
                .setSmallIcon(R.drawable.facepay)
                .setTicker("固件升级中")
                .setContentTitle("固件升级中")
                .setContentText("固件升级中")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        startForeground(88, notification);
    }

    /**
     * 重置mch信息
     */
    private void updateMchInfoByUntieMchId() {
        // Clears the merchant fields and IdentityStore, then fires a heartbeat at once so the
        // server sees the empty merchant without waiting a full interval.
        XlogHelper.logDebug(TAG, "[updateMchInfoByUntieMchId]");

        sMchId = "";
        sChannelId = "";
        sStoreId = "";

        IdentityStore.reset();

        /**
         * 立即重新发起心跳
         */
        synchronized (WxHeartBeatService.class) {
            // The class lock guards the read of mHandler against onDestroy clearing it. If setup
            // has not run yet there is no handler, and the method returns after the reset.
            HeartBeatHandler handler = mHandler;
            if (handler == null) {
                return;
            }
            // Removing the pending tick first prevents two heartbeat cycles from running side by
            // side, because the immediate message re-arms itself in handleMessage.
            handler.removeMessages(MSG_HEAERT_HEAT_GAP);

            handler.sendEmptyMessage(MSG_HEAERT_HEAT_GAP);
        }
    }

    @Override
    public void onEvent(EventMessage eventMsg) {
        // Only EVENT_UNTIE_MCH_ID is registered in registerEventBus, so other codes fall through.
        switch (eventMsg.code) {
            case EVENT_UNTIE_MCH_ID:
                updateMchInfoByUntieMchId();
                break;

            default:
                break;
        }
    }

    /**
     * 心跳消息处理
     */
    public static class HeartBeatHandler extends Handler {
        /**
         * Holds the service weakly so queued delayed messages do not keep a finished service
         * reachable.
         */
        private final WeakReference<WxHeartBeatService> mWeakRef;

        public HeartBeatHandler(WxHeartBeatService service) {
            mWeakRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WxHeartBeatService service = mWeakRef.get();

            // Once the service has been collected, the message is dropped without being re-posted,
            // so that cycle ends.
            if(service == null) {
                return;
            }
            switch (msg.what) {
                // 心跳请求，间隔变化时先按新间隔重新计时
                case MSG_HEAERT_HEAT_GAP:
                    // The next tick is queued before the work, so the spacing is counted from the
                    // start of this tick rather than from the end of the request.
                    XlogHelper.logDebug(TAG, "MSG_HEAERT_HEAT_GAP : " + DEFAULT_HEAERT_HEAT_GAP);
                    if (DEFAULT_HEAERT_HEAT_GAP != ACTUAL_HEAERT_HEAT_GAP) {
                        service.mHandler.sendEmptyMessageDelayed(MSG_HEAERT_HEAT_GAP, ACTUAL_HEAERT_HEAT_GAP);
                        DEFAULT_HEAERT_HEAT_GAP = ACTUAL_HEAERT_HEAT_GAP;
                    } else {
                        service.mHandler.sendEmptyMessageDelayed(MSG_HEAERT_HEAT_GAP, DEFAULT_HEAERT_HEAT_GAP);
                        service.doHeartBeat();
                    }
                    break;
                // 每隔数据统计间隔值发送数据统计
                case MSG_STATISTI_REPORT:
                    XlogHelper.logDebug(TAG, "MSG_STATISTI_REPORT");
                    // Each case below re-arms itself first with its fixed interval and then does
                    // its work, so the cycle continues until removeMessages or onDestroy clears
                    // it.
                    service.mHandler.sendEmptyMessageDelayed(MSG_STATISTI_REPORT, DEFAULT_STATISTI_REPORT_GAP);
                    service.doStatisticReport();
                    break;
                case MSG_CHAIN_REPORT:
                    service.mHandler.sendEmptyMessageDelayed(MSG_CHAIN_REPORT, DEFAULT_CHAIN_REPORT_GAP);
                    service.doChainReport();
                    break;
                case MSG_RUNTIME_CHECK:
                    service.mHandler.sendEmptyMessageDelayed(MSG_RUNTIME_CHECK, RUNTIME_CHECK_GAP);
                    service.doRuntimeCheck();
                    break;
                case MSG_REPORT_FLUSH:
                    service.mHandler.sendEmptyMessageDelayed(MSG_REPORT_FLUSH, REPORT_FLUSH_GAP);
                    service.doFlushReport();
                    break;
                case MSG_FUN_REPORT:
                    service.mHandler.sendEmptyMessageDelayed(MSG_FUN_REPORT, DEFAULT_FUN_REPORT_GAP);
                    service.doFunctionReport();
                    break;
                case MSG_CONFIG_QUERY_GAP2:
                    // This mirrors the heartbeat case with its branches swapped: on a change the
                    // tick only reschedules with ACTUAL_CON_QUERY_GAP and adopts it, and the query
                    // resumes on the following tick.
                    XlogHelper.logDebug(TAG, "DEFAULT_CONFIG_QUERY_GAP : " + DEFAULT_CONFIG_QUERY_GAP2);
                    // 如果默认间隔时间和实际更新的间隔时间一致则按照默认值 否则按照修改的间隔时间
                    if (DEFAULT_CONFIG_QUERY_GAP2 == ACTUAL_CON_QUERY_GAP){
                        service.mHandler.sendEmptyMessageDelayed(MSG_CONFIG_QUERY_GAP2, DEFAULT_CONFIG_QUERY_GAP2);
                        service.doConfigQuery();
                    } else {
                        service.mHandler.sendEmptyMessageDelayed(MSG_CONFIG_QUERY_GAP2, ACTUAL_CON_QUERY_GAP);
                        DEFAULT_CONFIG_QUERY_GAP2 = ACTUAL_CON_QUERY_GAP;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        XlogHelper.logDebug(TAG, "onCreate");
        super.onCreate();

        /**
         *  日志上报（Create）
         */
        ChainReporter chainReporter = ChainReporter.newInstance();
        // Reports the service start before any setup, so the creation is recorded even if later
        // steps fail.
        chainReporter.setAction("facebase.init.wxheartbeat.onCreate");
        chainReporter.reportAsync();

        // Called again before every heartbeat request in doHeartBeat.
        LposModuleProxy.getInstance().createModule();

        /**
         * Handler and Thread
         */
        initHeartBeatThread();

        /**
         * 商户信息初始化
         */
        initMchInfo();

        /**
         * eventbus注册
         */
        registerEventBus();

        // Without a looper handler none of the setup below runs: mHandler stays null, the
        // receivers are never registered and no cycle starts.
        if (heartBeatLooperHandler != null) {
            heartBeatLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 检查上一次app更新结果
                     */
                    ApkUtils.checkInstallResult();

                    /**
                     * handler初始化
                     */
                    setHandler(WxHeartBeatService.this, new HeartBeatHandler(WxHeartBeatService.this));

                    /**
                     * 更新app版本资讯
                     */
                    updateAppVersionOrderJson();

                    /**
                     * 初始化广播监听
                     */
                    initBroadcastReceiver();

                    /**
                     * 注册运营配置
                     */
                    registerOperateConfigs();

                    // First ticks are staggered. Heartbeat, config query, runtime check and flush
                    // start after 10 s. Chain, statistic and function reports start after their
                    // own intervals, which is 60 s with the defaults.
                    mHandler.sendEmptyMessageDelayed(MSG_HEAERT_HEAT_GAP, 10000L);
                    mHandler.sendEmptyMessageDelayed(MSG_CHAIN_REPORT, DEFAULT_CHAIN_REPORT_GAP);
                    mHandler.sendEmptyMessageDelayed(MSG_STATISTI_REPORT, getStatisticReportGap());
                    mHandler.sendEmptyMessageDelayed(MSG_FUN_REPORT, DEFAULT_FUN_REPORT_GAP);
                    // 消息9、7、8没有对应的处理
                    mHandler.sendEmptyMessageDelayed(9, 10000L);
                    mHandler.sendEmptyMessageDelayed(7, 300000L);
                    mHandler.sendEmptyMessageDelayed(8, 3600000L);
                    mHandler.sendEmptyMessageDelayed(MSG_CONFIG_QUERY_GAP2, 10000L);
                    mHandler.sendEmptyMessageDelayed(MSG_RUNTIME_CHECK, 10000L);
                    mHandler.sendEmptyMessageDelayed(MSG_REPORT_FLUSH, 10000L);

                    // Reports the device environment once at startup; doRuntimeCheck later
                    // refreshes the runtime parameters and probes the network each cycle.
                    AppRuntimeWrapper.getInstance().reportDeviceEnv();

                    /**
                     * 延迟检查I链状态，未就绪则重新初始化
                     */
                    reinitILink();
                    /**
                     * 延迟上报I链最终初始化结果
                     */
                    runFinalTimeCheck();
                }
            });
        }
    }

    /**
     * Does nothing if the thread was already obtained, so repeated calls keep the same thread and
     * handler.
     */
    private void initHeartBeatThread() {
        if (heartBeatThread == null) {
            heartBeatThread = ThreadManager.getInstance().getHandlerThread("HeartBeatThread");
            if (heartBeatThread != null) {
                heartBeatLooperHandler = heartBeatThread.getHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in the opposite direction to setup: the event listener first, then the two
        // message queues, then the local receivers.
        XlogHelper.logDebug(TAG, "onDestroy");
        super.onDestroy();

        EventBus.getInstance().unregister(this);

        /**
         * 消息队列注销
         */
        if (mHandler != null) {
            // Clearing all messages is what stops the self-rescheduling cycles. Setting mHandler
            // to null turns doSendReportImmediate and the unbind path into no-ops.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (heartBeatLooperHandler != null) {
            heartBeatLooperHandler.removeCallbacksAndMessages(null);
            heartBeatLooperHandler = null;
        }

        /**
         * 广播注销，置空
         */
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            // Both receivers are removed together because initBroadcastReceiver registers them
            // together on the same manager.
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastManager.unregisterReceiver(mFwBroadcastReceiver);
            mBroadcastReceiver = null;
            mBroadcastManager = null;
        }
    }

    /**
     * 获取数据上报间隔
     */
    public static int getStatisticReportGap() {
        // Returns the fixed statistic interval that onCreate uses for the first statistic tick.
        return DEFAULT_STATISTI_REPORT_GAP;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        XlogHelper.logDebug(TAG, "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs as a started service.
        return null;
    }

    /**
     * 设置HeartBeatHandler
     */
    private static HeartBeatHandler setHandler(WxHeartBeatService service, HeartBeatHandler HeartBeatHandler) {
        // Stores the handler on the given service and returns it.
        service.mHandler = HeartBeatHandler;
        return HeartBeatHandler;
    }

    /**
     * 设置系统时间与开机时长的差值
     */
    private static long setFallbackCounting(long timeCounting) {
        // Written only by the heartbeat success path in offline mode, and only when the offset has
        // changed.
        FALLBACK_COUNTING_OFFSET = timeCounting;
        return timeCounting;
    }

    /**
     * 返回系统时间与开机时长的差值
     */
    public static long getFallbackCounting() {
        return FALLBACK_COUNTING_OFFSET;
    }

    /**
     * 返回心跳间隔
     */
    public static int getHeartBeatGap() {
        // Returns the interval the handler currently uses, which lags a server change by one tick.
        return DEFAULT_HEAERT_HEAT_GAP;
    }

    /**
     * 返回配置拉取间隔
     */
    public static int getPullingGap() {
        // Returns the config interval in effect; doConfigQuery divides it by 1000 as the default
        // for pulling_period.
        return DEFAULT_CONFIG_QUERY_GAP2;
    }

    /**
     * 返回服务端下发的配置拉取间隔
     */
    public static int getRetryGap() {
        // Returns the latest server-supplied config interval in milliseconds, which may not be
        // adopted yet.
        return ACTUAL_CON_QUERY_GAP;
    }

    /**
     * 设置拉取间隔
     */
    public static int setPullingGap(int pullingGap) {
        // Writing the in-effect value directly: if it then differs from ACTUAL_CON_QUERY_GAP, the
        // next tick reverts it to the actual value instead of querying.
        return DEFAULT_CONFIG_QUERY_GAP2 = pullingGap;
    }

    /**
     * 设置服务端下发的配置拉取间隔
     */
    public static int setRetryGap(int retryGap) {
        // Expects milliseconds; doConfigQuery converts the server's seconds before calling this.
        return ACTUAL_CON_QUERY_GAP = retryGap;
    }

    /**
     * 设置心跳间隔
     */
    public static int setHeartbeatGap(int heartbeatGap) {
        // The same rule applies to the heartbeat: a value that differs from ACTUAL_HEAERT_HEAT_GAP
        // is replaced on the next tick, and that tick sends no request.
        return DEFAULT_HEAERT_HEAT_GAP = heartbeatGap ;
    }

    /**
     * 设置服务端下发的心跳间隔
     */
    public static int setHeartbeatGapAlt(int heartbeatGapAlt) {
        // Expects milliseconds; the heartbeat response's "interval" is multiplied by 1000 before
        // it arrives here.
        return ACTUAL_HEAERT_HEAT_GAP = heartbeatGapAlt;
    }

    /**
     * 更新app版本资讯
     */
    private void updateAppVersionOrderJson() {
        // Each call appends another APP entry to the shared array. onCreate calls it once, so the
        // heartbeat normally carries a single entry with the current version name.
        JsonObject appVersionJson = new JsonObject();
        appVersionJson.addProperty("type", "APP");
        appVersionJson.addProperty("version", ApkUtils.getCurrentVersionName());
        mOrderDataJson.add(appVersionJson);
    }

    /**
     * 注册运营配置
     */
    private void registerOperateConfigs() {
        // Registers an empty ConfigDataModel for each type so that ConfigDataWrapper.toJsonString,
        // which the heartbeat sends as terminal_conf_req, covers all of them. parseTerminalConfig
        // later fills them from the response's conf_data.
        String[] configTypes = {
                "operate_ads",
                "operate_facepay_delay",
                "operate_adb",
                "operate_result_config",
                "camera_config",
                "operate_upgrade",
                "operate_offline_config",
                "silence_face_detect",
                "pos_config",
                "ui_config",
                "service_announcement_global",
                "service_announcement",
                "TorroVexConfig",
                "lpos_home_button_config",
                "FaceDetectConfig",
                "GoMerchantServiceWhiteList",
                "SdkReleaseCamera",
                "psensor_config",
                "sdk_face_enter_config",
                "operate_gl_shader_binary_opt"
        };
        for (String configType : configTypes) {
            ConfigDataModel adapter = new ConfigDataModel();
            adapter.setType(configType);
            ConfigDataWrapper.getInstance().putConfig(configType, adapter);
        }
    }

    /**
     * 注册GlobalEvent
     */
    private void registerEventBus() {
        // Subscribes only to the unbind code, which onEvent handles.
        EventBus.getInstance().register(this, EventSources.SOURCE, new int[]{EVENT_UNTIE_MCH_ID});
    }

    /**
     * 初始化mch信息
     */
    private void initMchInfo() {
        // Any values set through setMchInfo before onCreate are replaced here by what
        // IdentityStore currently holds.
        sMchId = IdentityStore.getAccountId();
        sChannelId = IdentityStore.getDeviceId();
        sStoreId = IdentityStore.getSessionId();
    }

    /**
     * 统计数据上报
     */
    @Deprecated
    private void doStatisticReport() {
        // The first argument is true only when the reporter holds cached data and the handler
        // still exists; the other arguments are the static merchant fields and fixed statistic
        // parameters.
        boolean reportIsCache = StatisticReporter.getInstance().hasCachedData();
        XlogHelper.logDebug(TAG, "[doStatisticReport] reportIsCache:" + reportIsCache);
        if (reportIsCache && mHandler != null) {
            ReportManager.getInstance().reportStatistic(true, sMchId, sChannelId, sStoreId,
                    DEFAULT_CHAIN_REPORT_DELAY, FORCE_REPORT_STATISTIC, FORCE_STATISTIC_TYPE);
        } else {
            ReportManager.getInstance().reportStatistic(false, sMchId, sChannelId, sStoreId,
                    DEFAULT_CHAIN_REPORT_DELAY, FORCE_REPORT_STATISTIC, FORCE_STATISTIC_TYPE);
        }
    }

    /**
     * 运行环境检查
     */
    private void doRuntimeCheck() {
        // Refreshes the runtime parameters used in later risk-control requests, then probes the
        // network.
        AppRuntimeWrapper.getInstance().initParams();
        NetworkProbe.probe();
    }

    /**
     * 函数功能点上报
     */
    private void doFunctionReport() {
        // Follows the same pattern as doStatisticReport: true only when cached function data
        // exists and the handler is alive.
        boolean hasCached = FunctionReportImpl.getInstance().hasCachedData();
        XlogHelper.logDebug(TAG, "[doFunctionReport] reportIsCache:" + hasCached);
        if (hasCached && mHandler != null) {
            ReportManager.getInstance().reportFunction(true);
        } else {
            ReportManager.getInstance().reportFunction(false);
        }
    }

    /**
     * 定时上报
     */
    private void doFlushReport() {
        // Runs hourly under the default REPORT_FLUSH_GAP.
        ReportManager.getInstance().flushReports();
    }

    /**
     * 链式接口上报
     */
    private void doChainReport() {
        // A fresh ChainReporter is created only to ask whether cached reports exist.
        boolean reportIsCache = ChainReporter.newInstance().hasCachedReports();
        XlogHelper.logDebug(TAG, "[doChainReport] reportIsCache:" + reportIsCache);
        if (reportIsCache && mHandler != null) {
            ReportManager.getInstance().reportChain(true);
        } else {
            ReportManager.getInstance().reportChain(false);
        }
    }

    /**
     * 外部调用即时数据上报
     */
    private void doSendReportImmediate() {
        XlogHelper.logDebug(TAG, "report immediate");

        // Each case re-arms itself when handled, so removing and resending restarts all three
        // cycles from now. Example: a chain report due in 50 s runs immediately instead, and its
        // next run is 60 s later.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHAIN_REPORT);
            mHandler.removeMessages(MSG_STATISTI_REPORT);
            mHandler.removeMessages(MSG_FUN_REPORT);

            this.mHandler.sendEmptyMessage(MSG_CHAIN_REPORT);
            this.mHandler.sendEmptyMessage(MSG_STATISTI_REPORT);
            this.mHandler.sendEmptyMessage(MSG_FUN_REPORT);
        }
    }

    /**
     * 心跳上报（Android）
     */
    private void doHeartBeat() {
        // Verifies the stored config package before the request, so a failing package is deleted
        // before a CONF order in the response can decide whether to download.
        doCheckConf();

        String sVersion = mOrderDataJson.toString();
        XlogHelper.logDebug(TAG, "sMchId:" + sMchId + " sStoreId:" + sStoreId + " version:"
                + sVersion + " sn:" + deviceSn);

        // The 16-character nonce and the start time tag this request's timing report, on both the
        // success and the failure path.
        final String nonceStr = StringUtils.generateNonce(16);
        final long startTime = System.currentTimeMillis();

        // 包装请求参数
        final JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("device_sn", deviceSn);
        paramsJson.addProperty("device_type", "ANDROID"); // 设备类型：固定值，ANDROID
        paramsJson.addProperty("mch_id", sMchId);
        paramsJson.addProperty("store_id", sStoreId);
        paramsJson.addProperty("hardware_type", getHardwareType());
        paramsJson.addProperty("rom", romInfo); // 格式为：品牌|显示版本|安卓版本|SDK版本|型号
        paramsJson.addProperty("device_brand", Build.BRAND); // 设备品牌
        paramsJson.addProperty("device_display", Build.DISPLAY); // 设备显示版本
        paramsJson.addProperty("device_release", Build.VERSION.RELEASE); // 安卓版本
        paramsJson.addProperty("device_model", Build.MODEL); // 设备型号
        paramsJson.addProperty("android_version", Build.VERSION.SDK_INT); // SDK版本
        paramsJson.addProperty("camera_sn", CameraController.getInstance().getCachedSerialNumber());
        paramsJson.addProperty("camera_version", CameraController.getInstance().getCachedSdkVersion());
        paramsJson.addProperty("network_state", NetworkMonitor.getInstance().queryNetworkState());
        paramsJson.addProperty("app_scene", String.valueOf(SdkFlavor.getSdkId()));
        paramsJson.addProperty("start_mode", DeviceUtils.getSpecialDeviceFlag());
        // Adds the shared mOrderDataJson array itself, listing the app version.
        paramsJson.add("version", mOrderDataJson); // app当前版本号
        paramsJson.addProperty("req_mkt_member_json", CardMemberRequest.buildHeartBeatJson());
        // This carries the config types registered in registerOperateConfigs along with whatever
        // state ConfigDataWrapper holds for them.
        paramsJson.addProperty("terminal_conf_req", ConfigDataWrapper.getInstance().toJsonString()); // 终端配置上报
        XlogHelper.logDebug(TAG, "doHeartBeatApi paramsJson:" + paramsJson);
        LposModuleProxy.getInstance().createModule();

        BelveLioApiManager.getInstance().sendHeartbeat(paramsJson.toString(),
                AppRuntimeWrapper.getInstance().getRiskControlParam(),
                new ReqCallback<Object>() {
                    @Override
                    public void onReqSuccess(Object object) {
                        // Counted before the body is parsed, so every successful transport,
                        // including a non-SUCCESS return code, advances the timing counter.
                        recordHeartbeatResult(startTime, nonceStr);
                        EventBus.getInstance().post("LposHomeButton", 29004);

                        String sResult = object.toString();
                        XlogHelper.logDebug(TAG, "doHeartBeatApi onReqSuccess sResult:" + sResult);

                        try {
                            JsonElement jsonElement = new JsonParser().parse(sResult);
                            if (jsonElement == null)
                                return;

                            // A body that is not an object, or that lacks a field read below,
                            // throws; the catch logs it, and the rest of the order handling is
                            // skipped.
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            String sRetCode = jsonObject.get("return_code").getAsString();
                            String sRetMsg = jsonObject.get("return_msg").getAsString();

                            // "interval" is in seconds; for example "30" becomes 30000 ms. It is
                            // applied before the return code is checked, so even a non-SUCCESS
                            // reply changes the heartbeat cadence on the next tick.
                            setHeartbeatGapAlt(Integer.parseInt(jsonObject.get("interval").getAsString()) * 1000);
                            if (TextUtils.equals(sRetCode, "SUCCESS")) {
                                LocalRecoOfflineModuleProxy.getInstance().refresh();

                                /*离线模式记录系统时间与开机时长的差值*/
                                if (SdkFlavor.isOfflineMode()) {
                                    // In offline mode the boot-time offset is refreshed on each
                                    // successful heartbeat.
                                    long backtrackFallbackGap = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                                    if(backtrackFallbackGap != getFallbackCounting()) {
                                        setFallbackCounting(backtrackFallbackGap);
                                    }
                                }
                                // order_data is required on SUCCESS. Entries of type APP are
                                // skipped, and the remaining types are dispatched by exact string
                                // match.
                                JsonArray orderDatas = jsonObject.get("order_data").getAsJsonArray();
                                JsonElementHolder elementHolder = null;
                                boolean isRefreshAdsPost = false;   //是否收到广告数据
                                boolean isRefreshInteract = false; // 是否刷新互动广告
                                for (int i = 0; i < orderDatas.size(); i++) {
                                    JsonObject orderData = (JsonObject) orderDatas.get(i);
                                    if (!TextUtils.equals(orderData.get("type").getAsString(), "APP")) {
                                        if (TextUtils.equals(orderData.get("type").getAsString(), "CONF")){
                                            String downloadUrl = orderData.get("download_url").getAsString();
                                            String sign = orderData.get("download_mac").getAsString();

                                            // 本地无配置则直接更新
                                            if(TextUtils.isEmpty(SilenceHelper.readFile(
                                                    SilenceHelper.PACKAGE_CONF_PATH))){
                                                XlogHelper.logDebug(TAG, "CONF need to update , conf is empty or null");
                                                saveConfig(downloadUrl, sign, null, false);
                                                continue;
                                            }
                                            // 签名相同则不更新
                                            if(!TextUtils.equals(sign, SilenceHelper.readFile(
                                                    SilenceHelper.PACKAGE_SIGN_PATH))){
                                                XlogHelper.logDebug(TAG, "CONF need to update , sign is no equals");
                                                saveConfig(downloadUrl, sign, null, false);
                                            } else {
                                                XlogHelper.logDebug(TAG, "CONF no need to update");
                                            }
                                        }else if (TextUtils.equals(orderData.get("type").getAsString(), "Medium")) {
                                            XlogHelper.logDebug(TAG, "APP show ad operating activity");

                                            // medium_conf is itself a JSON string, so it is parsed
                                            // a second time; only act_type "ADS" is handled.
                                            String mediumConf = orderData.get("medium_conf").getAsString();
                                            if (!TextUtils.isEmpty(mediumConf)) {
                                                JsonObject mediumConfJson = new JsonParser().parse(mediumConf).getAsJsonObject();
                                                if (mediumConfJson != null) {
                                                    if (TextUtils.equals(mediumConfJson.get("act_type").getAsString(), "ADS")) {
                                                        JsonElement mediaInfoList = mediumConfJson.get("medium_info_list");
                                                        if (mediaInfoList == null) {
                                                            XlogHelper.logDebug(TAG, "medium_info_list is null");
                                                        } else {
                                                            JsonArray mediaInfoJson = mediaInfoList.getAsJsonArray();
                                                            XlogHelper.logDebug(TAG, "APP show ads medium activity mediaInfoList" + mediaInfoJson);
                                                            // A nonzero flag from checkAdModeChanged means the
                                                            // ad mode changed and is broadcast. isRefreshAdsPost
                                                            // is set whenever a list was present, even if
                                                            // nothing changed.
                                                            int adChangeFalg = GlobalSettings.checkAdModeChanged(mediaInfoJson);
                                                            if (adChangeFalg != 0) {
                                                                notifyAdChange(adChangeFalg);
                                                            }
                                                            isRefreshAdsPost = true;
                                                        }
                                                        // Interaction materials are read only on
                                                        // dual-display devices; elsewhere isRefreshInteract
                                                        // stays false, and the post-loop step clears them.
                                                        if (DeviceManager.isDualDisplay()) {
                                                            JsonElement interactInfoList = mediumConfJson.get("material_info_list");
                                                            if (interactInfoList == null) {
                                                                XlogHelper.logDebug(TAG, "material_info_list is null");
                                                            } else {
                                                                JsonArray interactInfoJson = interactInfoList.getAsJsonArray();
                                                                XlogHelper.logDebug(TAG, "APP show ads medium activity interactInfoList" + interactInfoJson);
                                                                if (null != interactInfoJson) {
                                                                    InteractUpdateManager.getInstance().updateInteractInfo(interactInfoJson);
                                                                    isRefreshInteract = true;
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (TextUtils.equals(orderData.get("type").getAsString(), "UPLOAD")) {
                                            XlogHelper.logDebug(TAG, "heart type = UPLOAD");
                                            XlogHelper.logDebug(TAG, "Begin upload xlog file,from heart cmd");
                                            HeartBeatLogUploader.postUpload(orderData, getApplicationContext());
                                        } else if (TextUtils.equals(orderData.get("type").getAsString(), "Card")) {
                                            // elementHolder is created lazily and reused, so with
                                            // several Card orders the last card_conf is the one
                                            // applied.
                                            if (orderData.has("card_conf")) {
                                                JsonElement member_config = orderData.get("card_conf");
                                                if (elementHolder == null){
                                                    elementHolder = new JsonElementHolder();
                                                }
                                                elementHolder.setElement(member_config);
                                            }

                                        }
                                    }
                                }

                                // 调试模式下存在本地调试配置时优先使用本地配置
                                if (AppModuleProxy.getInstance().isDebug() && CardMemberConfigDebugUtils.debugConfigExists()) {
                                    CardMemberConfigDebugUtils.loadDebugConfig();
                                } else {
                                    // 会员营销配置
                                    CardConfigManager.getInstance().applyMemberConfig(elementHolder);
                                }
                                JsonElement confElement = jsonObject.get("conf_data");
                                // conf_data is optional; a missing or non-object value skips the
                                // terminal config update.
                                JsonObject conf_data = (confElement != null && confElement.isJsonObject()) ? confElement.getAsJsonObject() : null;
                                if (null != conf_data) {
                                    ConfigDataWrapper.getInstance().parseTerminalConfig(conf_data);
                                }

                                if(!TextUtils.isEmpty(BannerWindowManager.getOperateAdsJson())) {
                                    XlogHelper.logDebug(TAG, "use new str operate json");
                                }
                                // Posts code 15002 on "RemoteConfig" after every SUCCESS reply,
                                // whether or not any order arrived.
                                EventBus.getInstance().post("RemoteConfig", 15002);
                                // When this reply carried no ad list, checking with null lets
                                // GlobalSettings report a change, so posts shown earlier are
                                // cleared.
                                if (!isRefreshAdsPost) {
                                    XlogHelper.logDebug(TAG, "posts are cleared");
                                    int adChangeFalg = GlobalSettings.checkAdModeChanged(null);
                                    if (adChangeFalg != 0) {
                                        notifyAdChange(adChangeFalg);
                                    }
                                }
                                // Likewise, interaction info is cleared when this reply supplied
                                // none.
                                if (!isRefreshInteract) {
                                    InteractUpdateManager.getInstance().updateInteractInfo(null);
                                }
                            }
                        } catch (Exception e) {
                            XlogHelper.logErrorTrace(TAG, "error happens at onReqSuccess:", e);
                        }

                        // Sits outside the try, so location is started after each successful
                        // transport, even when parsing failed or the code was not SUCCESS.
                        LocationService.getInstance().startLocationByHeartBeat(AppGlobal.getContext());
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failure records the elapsed time and the error message under the same
                        // nonce; nothing is retried, and the next heartbeat tick is already
                        // queued.
                        final long durationMillis = System.currentTimeMillis() - startTime;
                        final ChainReporter chainReporter = ChainReporter.newInstance();
                        chainReporter.setFullInfo("face.app.process.heartbeat.request.timecost",
                                nonceStr, 271378523,
                                2, errorMsg,
                                durationMillis, "face_error");
                        chainReporter.reportAsync();
                        Log.e(TAG, "doHeartBeatApi onReqFailed");
                    }
                });
    }

    /**
     * 记录心跳成功次数，每隔MAX_REINIT_COUNT次上报一次耗时
     */
    private void recordHeartbeatResult(long startTime, String tradeNo) {

        // Duration is measured from the moment the request was built to the arrival of the success
        // callback.
        final long durationMillis = System.currentTimeMillis() - startTime;
        if (mHeartBeatReportCount == MAX_REINIT_COUNT) {
            final ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setFullInfo("face.app.process.heartbeat.request.timecost",
                    tradeNo, 0, 0, "",
                    durationMillis, "face_success");
            chainReporter.reportAsync();
            mHeartBeatReportCount = 0;
        } else {
            mHeartBeatReportCount++;
        }
    }

    /**
     * 校验本地Silence配置
     *
     */
    private void doCheckConf() {
        try {
            // Only a FAIL result deletes the package files and reports the error with the current
            // version name; exceptions are printed and the heartbeat continues.
            SilenceHelper.VERIFY_RESULT vResult = SilenceHelper.verifyStoredPackageList();
            Log.e(TAG, "docheckConf:" + vResult);
            if(vResult == SilenceHelper.VERIFY_RESULT.FAIL) {
                // 校验不通过，删除本地文件并上报
                SilenceHelper.deletePackageFiles();
                BelveLioApiManager.getInstance().reportError("VERIFY_RESULT.FAIL", 1, ApkUtils.getCurrentVersionName());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 下载并保存配置
     *
     * @param desc_url
     * @param md5sum
     * @param size
     * @param isInteractUpdate
     */
    private void saveConfig(final String desc_url, final String md5sum, Integer size, final boolean isInteractUpdate) {
        // Callers in this class pass a null size and false for isInteractUpdate.
        WxFileDownloader.downloadFile(desc_url, md5sum, size, isInteractUpdate);
    }

    /**
     * 请求拉取配置
     */
    private void doConfigQuery() {
        // Sends the current IoT config state as QUERY_UNICONFIG; the start time is kept for the
        // timing report below.
        String paramJson = IoTConfigWrapper.getInstance().toJsonString();
        long time = System.currentTimeMillis();
        WxpayIlinkApiManager.getInstance().sendCommonRequest("QUERY_UNICONFIG", paramJson, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String rspJson) {
                XlogHelper.logInfo(TAG, "onReqSuccess doQueryConfig " + rspJson);

                JsonObjectWrapper2 rsp = new JsonObjectWrapper2(rspJson);
                // A missing ret_code reads as -1 and is handled like any nonzero code: it is
                // reported and then returned, leaving the interval and configs unchanged.
                int ret_code = rsp.getInt("ret_code",-1);
                if(ret_code != 0) {
                    final ChainReporter chainReporter = ChainReporter.newInstance();
                    chainReporter.setFullInfo("face.app.config.rsp.err", "", ret_code,
                            2, "",
                            0L, "face_run");
                    chainReporter.reportAsync();
                    XlogHelper.logErrorMessage(TAG, "onReqSuccess fail ret_code " + ret_code);
                    return;
                }

                // pulling_period is in seconds and defaults to the current interval. Example: with
                // 180000 ms in effect, a missing field gives 180, which becomes 180000 again, so
                // the cadence is unchanged. A value of 300 gives 300000, and the next tick adopts
                // it.
                int pullingGap = rsp.getInt("pulling_period", getPullingGap()/1000);
                setRetryGap(pullingGap * 1000);

                JsonObjectWrapper2[] arr = rsp.getJsonArray("configs");
                // An empty or missing configs array leaves the stored configs untouched.
                if (arr != null && arr.length > 0) {
                    IoTConfigWrapper.getInstance().updateConfigs(arr);
                } else {
                    XlogHelper.logErrorMessage(TAG, "onReqSuccess doQueryConfig arry is null ");
                }
                long finishTime = System.currentTimeMillis();
                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("faceapp.config.query.timecost");
                // Reports the round-trip time in milliseconds through setTimestamp.
                chainReporter.setTimestamp(finishTime - time);
                chainReporter.reportAsync();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Nothing is retried here; the next MSG_CONFIG_QUERY_GAP2 tick is already queued.
                XlogHelper.logErrorMessage(TAG, "onReqFailed doNothing ");
            }
        });
   }

    /**
     * 上报I链最终初始化结果
     */
    private void runFinalTimeCheck() {
        // Runs once, FINAL_TIME_CHECK (300,000 ms) after setup, and reports linkReady as the text
        // "true" or "false".
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean initStatus = LinkPrepareManager.getInstance().linkReady;
                        ChainReporter chainReporter = ChainReporter.newInstance();
                        chainReporter.setFullInfo("face.app.ilink.final.ini.success", "", 0, 2, "" + initStatus , 0L,"face_error");
                        chainReporter.reportAsync();
                    }
                },
                FINAL_TIME_CHECK);
    }

    /**
     * 发送广播
     *
     * @param adChangeFalg
     */
    private void notifyAdChange(int adChangeFalg) {
        // Sent through the application-wide LocalBroadcastManager with the flag from
        // checkAdModeChanged as ad_change_type.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.setAction("ACTION_ON_CHANGE_AD_POST");
        intent.putExtra("ad_change_type", adChangeFalg);
        localBroadcastManager.sendBroadcast(intent);

        XlogHelper.logDebug(TAG, "sendBroadcast ACTION_ON_CHANGE_AD_POST， adChangeType " + adChangeFalg);
    }

    /**
     * 重新打开I链
     */
    private void reinitILink() {
        // Builds a chain of delayed checks. Each one that finds the link not ready calls initILink
        // and queues the next check, until mReinitCount reaches 3. Example: not ready at 60 s and
        // at 120 s leaves the count at 2, and the check at 180 s makes the third call and stops. A
        // check that finds the link ready ends the chain.
        XlogHelper.logInfo(TAG, "try to reinitilink after 1min");
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {

            @Override
            public void run() {
                if(!LinkPrepareManager.getInstance().linkReady) {
                    XlogHelper.logInfo(TAG, "cq: reinitilink after 1min");
                    LinkPrepareManager.getInstance().initILink();
                    mReinitCount++;

                    if(mReinitCount < MAX_REINIT_MONITOR_COUNT) {
                        reinitILink();
                    }
                }
            }
        }, DEFAULT_REINIT_DELAY);
    }

    /**
     * 初始化广播监听
     */
    private void initBroadcastReceiver() {
        // Called from the setup runnable on the heartbeat thread. LocalBroadcastManager delivers
        // to both receivers on the main thread, and they only post to mHandler or start the
        // foreground state.
        XlogHelper.logInfo(TAG, "initBroadcastReceiver");
        if (mBroadcastManager == null) {
            mBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        IntentFilter reportIntentFilter = new IntentFilter();
        reportIntentFilter.addAction("send_report_immediate");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, reportIntentFilter);
        IntentFilter fwIntentFilter = new IntentFilter();
        fwIntentFilter.addAction("com.tencent.belvelio.torrovex.BEGIN_FW_UPGRADE_IN_SERVICE");
        mBroadcastManager.registerReceiver(mFwBroadcastReceiver, fwIntentFilter);
    }
}
