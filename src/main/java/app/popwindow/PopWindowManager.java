/*
 * Drives a one-time pop-up flow: once the ilink link is ready it queries a remote config, and if
 * that config asks for a pop-up it opens PopWindowActivity, subscribes to PUSH_POP_WINDOW_SESSION
 * pushes and polls the session every 5 seconds. Push and poll results both pass through
 * updateCheckResponse, which keeps the highest session status seen and, when status 1 or 2
 * arrives, stops polling, removes the push listener and sends a ChainReporter event.
 * startPopWindowCheck must run first, since it sets the initialized flag the query path requires.
 * markPendingShow lets other code ask for the activity to be shown again on a later poll tick. All
 * state lives in the single instance and is touched from the scheduler thread and whatever threads
 * deliver the ilink callbacks.
 */
package app.popwindow;

import android.content.Intent;

import com.tencent.belvelio.business.popwin.model.PopWindowCheckRequest;
import com.tencent.belvelio.business.popwin.model.PopWindowCheckResponse;
import com.tencent.belvelio.business.popwin.model.PopWindowInfo;
import com.tencent.belvelio.business.popwin.model.PopWindowQueryRequest;
import com.tencent.belvelio.business.popwin.model.PopWindowQueryResponse;
import com.tencent.belvelio.business.popwin.ui.PopWindowActivity;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;
import app.location.ReqCallback;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GsonUtils2;
import app.device.util.SdkFlavor;
import app.device.control.LinkPrepareManager;
import app.popwin.callback.PopWindowCheckCallback;
import app.popwin.callback.PopWindowQueryCallback;
import app.report3.ChainReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PopWindowManager {

    private static final String TAG = "PopWindowManager";

    /**
     * Action name and keys for the report sent once the session reaches status 1 or 2.
     */
    private static final String REPORTER_ACTION = "facebase.popwindow.update.type";
    private static final String KEY_FROM = "updateFrom";
    private static final String KEY_INFO = "responseInfo";

    public static PopWindowManager getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, that is, on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final PopWindowManager INSTANCE = new PopWindowManager();
        private static PopWindowManager getInstance() {
            return INSTANCE;
        }
    }

    private PopWindowManager() {
    }

    /**
     * Notified from updateCheckResponse only when a later response raises the stored session
     * status; the first stored response does not trigger it.
     */
    public interface CheckResponseListener {
        void onCheckResponse(PopWindowCheckResponse success);
    }

    /**
     * Read and written only inside the synchronized markPendingShow and showIfPending, so the flag
     * and counter change together.
     */
    private boolean pendingShow;
    private int showRequestCount;

    /**
     * Set by startPopWindowCheck; nothing in this class clears it, and startQueryPopWindowInfo
     * returns early while it is false.
     */
    private boolean initialized;

    /**
     * Created in startLoopCheck; updateCheckResponse calls isShutdown on it, so it has to be
     * assigned before a response with status 1 or 2 is handled.
     */
    private ScheduledExecutorService loopExecutor;

    /**
     * Holds the response with the highest session status seen so far from either polling or
     * pushes.
     */
    private PopWindowCheckResponse checkResponse;

    /**
     * -1 means no server timeout is known; the polling loop then stops after 300 seconds.
     * Otherwise it holds PopWindowInfo.getTimeout(), compared against loopCheckCount in seconds.
     */
    private int maxLoopCheckCount = -1;
    // 已轮询的时长(秒)
    private int loopCheckCount = 0;
    /**
     * Set before the asynchronous query is sent and never reset here, so the query runs at most
     * once per instance.
     */
    private boolean queryStarted = false;

    /**
     * Parsed from the first config value of the query response; executeCheck reads its device
     * serial and session id for every poll.
     */
    private PopWindowInfo popWindowInfo;

    // 检查响应的监听
    private CheckResponseListener checkResponseListener;

    public PopWindowCheckResponse getCheckResponse() {
        return checkResponse;
    }

    public PopWindowInfo getPopWindowInfo() {
        return popWindowInfo;
    }

    public void startPopWindowCheck() {
        // The flag is set before the overseas-mode check, so it is true even when this method
        // returns without querying.
        initialized = true;
        if (SdkFlavor.isOverseasMode()) {
            XlogHelper.logDebug(TAG, "lpos mode, return");
            return;
        }

        // When the link is not ready yet, the query is deferred to the InitCallback instead.
        if (LinkPrepareManager.getInstance().linkReady) {
            // 如果 link 已经初始化完成, 直接开始弹框查询
            XlogHelper.logDebug(TAG,"ilink ready, start now");
            startQueryPopWindowInfo();
        } else {
            XlogHelper.logDebug(TAG,"ilink not ready, listen");
            // 如果 link 还未初始化完成, 则监听 link 初始化, 初始化完成后进行查询
            LinkPrepareManager.getInstance().addNetworkListener(new LinkPrepareManager.InitCallback() {
                @Override
                public void onInitCallBack(int retCode, int errorCode, String msg) {
                    XlogHelper.logDebug(TAG,"PopWindowManager start from onInitCallBack");
                    // Runs whatever retCode and errorCode say, so the query is attempted even
                    // after a failed init; the queryStarted guard stops a second query if the
                    // callback fires again.
                    startQueryPopWindowInfo();
                }
            });
        }
    }

    /**
     * 标记待展示, 并记录请求展示的次数
     */
    public synchronized void markPendingShow() {
        pendingShow = true;
        // The counter only grows and is never reset here, so after a second call showIfPending no
        // longer shows the activity.
        showRequestCount++;
    }

    /**
     * 开始查询弹框信息
     */
    public void startQueryPopWindowInfo() {
        XlogHelper.logDebug(TAG,"start query popwindow info");
        if (!initialized) {
            XlogHelper.logDebug(TAG,"start query but not init, return");
            return;
        }
        if (queryStarted) {
            XlogHelper.logDebug(TAG,"start query hasQuery = true, return");
            return;
        }
        // Marked before the request is sent, so a call arriving while the request is in flight is
        // also rejected; every early return below leaves it set, so an empty or unparsable result
        // is not retried.
        queryStarted = true;
        // Cleared so a config without a usable timeout falls back to the 300-second limit in
        // startLoopCheck.
        maxLoopCheckCount = -1;
        queryPopWindowInfo(new PopWindowQueryCallback() {
            @Override
            public void onQuerySuccess(PopWindowQueryResponse result) {
                if (result == null) {
                    XlogHelper.logDebug(TAG, "query result info = null ");
                    return;
                }

                if (result.getConfigs() == null || result.getConfigs().size() == 0) {
                    XlogHelper.logDebug(TAG, "query result info configs = null or size = 0");
                    return;
                }

                // Only the first config's value is read; it is a JSON string parsed into
                // PopWindowInfo.
                String configsValue = result.getConfigs().get(0).getValue();
                PopWindowInfo scanPopInfo = GsonUtils2.fromJson(configsValue, PopWindowInfo.class);
                if (scanPopInfo == null) {
                    XlogHelper.logDebug(TAG, "query result info configs value convert bean fail, value = " + configsValue);
                    return;
                }

                // Stored even when needShow is false, so getPopWindowInfo reflects the latest
                // parsed config.
                popWindowInfo = scanPopInfo;

                if (!popWindowInfo.isNeedShow()) {
                    XlogHelper.logDebug(TAG,"query result popwindow needShow = false");
                    return;
                }

                // Example: a timeout of 30 makes polling stop when loopCheckCount reaches 30,
                // after checks at 0, 5, …, 25 seconds.
                maxLoopCheckCount = popWindowInfo.getTimeout();

                XlogHelper.logDebug(TAG,"query result popwindow show timeout="+ maxLoopCheckCount);

                // 显示弹框页, 监听ilink推送, 开始轮询
                showPopWindowActivity();
                // The activity is started before the push listener and polling begin, so the first
                // status update always follows the activity launch.
                startListenPushPopWindow();
                startLoopCheck();
            }

            @Override
            public void onQueryFailed(String msg) {

            }
        });
    }

    private void startListenPushPopWindow() {
        XlogHelper.logDebug(TAG,"startListenPushPopWindow");
        // The same key is passed to removeListener once the session ends; a push whose message
        // parses to null is dropped inside updateCheckResponse.
        WxpayIlinkApiManager.getInstance().addListener("PUSH_POP_WINDOW_SESSION", new WxpayIlinkApiManager.IlinkObserverCallback() {
            @Override
            public void onNotify(String message) {
                XlogHelper.logDebug(TAG,"startListenPushPopWindow onNotify : message = " + message);
                PopWindowCheckResponse response = GsonUtils2.fromJson(message, PopWindowCheckResponse.class);
                updateCheckResponse("cloudPush", response);
            }
        });
    }

    private void startLoopCheck() {
        XlogHelper.logDebug(TAG,"startLoopCheckPopWindowInfo");

        // A new executor per call; because of the queryStarted guard this path runs at most once
        // per instance.
        loopExecutor = Executors.newSingleThreadScheduledExecutor();

        loopCheckCount = 0;
        // Starting at -5 makes the first tick, which runs with no delay, bring the count to 0;
        // tick n (from 0) sees 5n seconds. A timeout of 0 meets neither stop condition, so polling
        // then continues until updateCheckResponse shuts the executor down.
        loopCheckCount = loopCheckCount - 5;

        loopExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 累计已轮询的时长(秒)
                loopCheckCount = loopCheckCount + 5;
                // 超过了服务端返回的超时时间 || 最大不得超过 5 分钟， 取到数据循环检查的最大值就停止轮询
                if ((maxLoopCheckCount > 0 && loopCheckCount >= maxLoopCheckCount)
                        || (maxLoopCheckCount < 0 && loopCheckCount >= 5 * 60)) {
                    // The executor may already be shut down by updateCheckResponse; shutting it
                    // down stops further ticks after this one returns.
                    if (!loopExecutor.isShutdown()) {
                        loopExecutor.shutdown();
                    }
                    // Stops push updates together with polling so nothing further reaches
                    // updateCheckResponse from the push side.
                    WxpayIlinkApiManager.getInstance().removeListener("PUSH_POP_WINDOW_SESSION");
                    XlogHelper.logDebug(TAG,"loopCheck return because timeout, hasLoopCheckTime = " + loopCheckCount + " maxLoopCheckTime =" + maxLoopCheckCount);
                    return;
                }
                // 每5s检查；
                executeCheck();
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    private void executeCheck() {
        // Without the parsed config there is no device serial or session id to check, so the tick
        // is skipped entirely, including showIfPending.
        if (popWindowInfo == null) {
            XlogHelper.logDebug(TAG,"executeCheck fail because mPopWindowInfo  == null");
            return;
        }
        // The check is asynchronous; its result reaches updateCheckResponse later, and failures
        // are ignored so the next tick simply tries again.
        checkPopWindowInfo(popWindowInfo.getDeviceSn(), popWindowInfo.getSessionId(), new PopWindowCheckCallback() {
            @Override
            public void onCheckSuccess(PopWindowCheckResponse checkResponse) {
                updateCheckResponse("LoopCheck", checkResponse);
            }

            @Override
            public void onCheckFailed(String msg) {

            }
        });
        // Runs right after the request is sent, not after its reply, so a pending show is served
        // on the same 5-second tick.
        showIfPending();
    }

    private void queryPopWindowInfo(PopWindowQueryCallback callback) {
        PopWindowQueryRequest request = new PopWindowQueryRequest();
        // The query identifies the device by its serial number and asks for a single config key
        // with retCode 0.
        request.setDeviceSn(DeviceUtils.getSerialNumber());
        List<PopWindowQueryRequest.ConfigInfo> listConfig = new ArrayList<>();
        PopWindowQueryRequest.ConfigInfo configInfo = request.new ConfigInfo();
        configInfo.setKey("operate_iot_device_popwindow_config");
        configInfo.setRetCode(0);
        listConfig.add(configInfo);

        request.setConfigs(listConfig);
        String reqJson = GsonUtils2.toJson(request);

        XlogHelper.logDebug(TAG,"queryPopWindowInfo request info = " + reqJson);
        WxpayIlinkApiManager.getInstance().sendCommonRequest("QUERY_UNICONFIG", reqJson, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                XlogHelper.logDebug(TAG,"queryPopWindowInfo response info = " + result);
                // fromJson may yield null for an unparsable reply; onQuerySuccess checks for that
                // before reading configs.
                callback.onQuerySuccess(GsonUtils2.fromJson(result, PopWindowQueryResponse.class));
            }

            @Override
            public void onReqFailed(String msg) {
                XlogHelper.logDebug(TAG,"queryPopWindowInfo response error msg = " + msg);
                callback.onQueryFailed(msg);
            }
        });
    }

    private void checkPopWindowInfo(String deviceSn, String sessionId, PopWindowCheckCallback callback) {
        PopWindowCheckRequest request = new PopWindowCheckRequest();
        request.setDeviceSn(deviceSn);
        // Every poll uses the same fixed scene together with the device serial and session id from
        // the queried config.
        request.setScene("scene_boot_address");
        request.setSessionId(sessionId);
        String reqJson = GsonUtils2.toJson(request);
        XlogHelper.logDebug(TAG,"checkPopWindowInfo request info = " + reqJson);
        WxpayIlinkApiManager.getInstance().sendCommonRequest("CHECK_POP_WINDOW_SESSION", reqJson, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                XlogHelper.logDebug(TAG,"checkPopWindowInfo response info = " + result);
                // A null parse result is forwarded as is; updateCheckResponse ignores it.
                PopWindowCheckResponse response = GsonUtils2.fromJson(result, PopWindowCheckResponse.class);
                callback.onCheckSuccess(response);
            }

            @Override
            public void onReqFailed(String msg) {
                XlogHelper.logDebug(TAG,"checkPopWindowInfo response error msg = " + msg);
                callback.onCheckFailed(msg);
            }
        });
    }

    private void showPopWindowActivity() {
        if (popWindowInfo == null) {
            XlogHelper.logDebug(TAG,"startPopWindowActivity but popWindowInfo is null");
            return;
        }
        XlogHelper.logDebug(TAG,"startPopWindowActivity");
        Intent intent = new Intent(AppGlobal.getContext(), PopWindowActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A screen position value of 2 on a dual-display device routes the launch to the front
        // screen; every other case uses startActivityAuto.
        if (DeviceManager.isDualDisplay() && popWindowInfo.getScreenPosition() == 2) {
            ActivityUtil.startActivityOnFrontScreen(AppGlobal.getContext(), intent);
        } else {
            ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
        }
    }

    private synchronized void showIfPending() {
        // Example: one markPendingShow call gives count 1, so the next tick shows the activity;
        // after a second call the count is 2 and this branch never runs again.
        if (pendingShow && showRequestCount == 1) {
            showPopWindowActivity();
        }
        // Cleared whether or not the activity was shown, so each request is served by at most one
        // tick.
        pendingShow = false;
    }

    private void updateCheckResponse(String source, PopWindowCheckResponse rspInfo) {
        // Null responses, such as failed JSON parses from polling or pushes, are ignored.
        if (rspInfo == null) {
            return;
        }

        if (checkResponse != null) {
            // Only a strictly higher status replaces the stored one; example: stored 0 and
            // incoming 1 notifies the listener and stores 1, while an incoming 0 or 1 after that
            // is dropped.
            if (rspInfo.getSessionStatus() > checkResponse.getSessionStatus()) {
                if (checkResponseListener != null) {
                    checkResponseListener.onCheckResponse(rspInfo);
                }
                checkResponse = rspInfo;
            }
        } else {
            checkResponse = rspInfo;
        }

        // Status 1 or 2 ends the watch: polling stops, push listening is removed and the final
        // state is reported, with the source telling whether a poll or a push delivered it.
        if (checkResponse.getSessionStatus() == 1 || checkResponse.getSessionStatus() == 2) {
            XlogHelper.logDebug(TAG,"mPopWindowCheckResponse sessionStatus = " + checkResponse.getSessionStatus() + ", so timer shutdown");
            if (!loopExecutor.isShutdown()) {
                loopExecutor.shutdown();
            }

            WxpayIlinkApiManager.getInstance().removeListener("PUSH_POP_WINDOW_SESSION");

            ChainReporter setting = ChainReporter.newInstance();
            setting.setAction(REPORTER_ACTION);
            setting.setTraceAndSession(KEY_FROM, source);
            // The info value is device serial, session id and session status joined by single
            // spaces.
            setting.setInfoPair(KEY_INFO, checkResponse.getDeviceSn() + " " + checkResponse.getSessionId() + " " + checkResponse.getSessionStatus());
            setting.reportAsync();
        }
    }
}
