/*
 * Fetches the merchant authorization with a remote GET_LPOS_AUTH_INFO request, caches it, and
 * tells registered listeners of each outcome on the main thread. doUpdate runs through updateTask
 * on a main-looper Handler. A success reschedules the task after a random one-to-two-hour delay,
 * while failures go through runUpdate, which retries a few times after short, growing delays. A
 * listener registering, the network returning, or a remote event each also trigger a fetch, but
 * only while no auth info is cached. Every notification also passes the error code and the current
 * auth info to the front-screen IPC center.
 */
package facepay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.resources.drawable2.AppStrings;
import app.resources.drawable2.JsonObjectWrapper2;
import app.util.ApkUtils;
import app.device2.AuthInfoProvider;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import app.event.EventSources;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import app.device.control.NetworkMonitor;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.location.ReqCallback;
import app.device.util.DeviceUtils;
import app.device.util.ThreadManager;
import app.resources.StringIds;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * 使用监听者模式维护授权信息，使用延期重试队列缓冲授权信息的更新。
 */
public class LposAuthInfoManager implements NetworkMonitor.NetworkChangedListener, EventCenter.EventListener2 {
    /**
     * Base step for retry delays, in milliseconds, and the interval given to the rate limiter.
     */
    private static final int RETRY_INTERVAL = 1000;
    /**
     * One hour in milliseconds; randomDelay adds up to one more hour on top of it.
     */
    private static final int MIN_RETRY_DELAY = 3600 * 1000;
    /**
     * Retry limit per round, checked by runUpdate.
     */
    private static final int MAX_RETRY_COUNT = 3;
    public Set<LposAuthInfoListener> listeners;
    public AuthInfo authInfo;
    public String statusMessage;
    public int errorCode;
    /**
     * Retries in the current round; runUpdate resets it once it reaches MAX_RETRY_COUNT.
     * getAuthInfo also increments it each time it returns null, which shortens the next round of
     * retries.
     */
    public int retryCount;
    public long lastUpdateTime;
    /**
     * Counts every scheduled retry since the last success. Once it passes 100, doUpdate and
     * onRemoteEvent no longer fetch, and only a successful response sets it back to 0.
     */
    public long totalRetryCount;
    public Handler handler;
    public FrequencyLimiter rateLimiter;
    /**
     * Each run fetches once, then schedules itself one to two hours ahead. The response callbacks
     * in doUpdate replace that pending run with their own schedule.
     */
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            doUpdate();
            handler.removeCallbacks(this);
            handler.postDelayed(this, randomDelay());
        }
    };


    public static LposAuthInfoManager getInstance() {
        return LposAuthInfoManager.LposAuthInfoManagerHolder.get();
    }

    public static class LposAuthInfoManagerHolder {
        public static LposAuthInfoManager INSTANCE = new LposAuthInfoManager();

        public static LposAuthInfoManager get() {
            return INSTANCE;
        }
    }

    public LposAuthInfoManager() {
        listeners = new HashSet<>();
        rateLimiter = new FrequencyLimiter(RETRY_INTERVAL);
        // The fetches and their retries run on the main thread, where the listeners are told.
        handler = new Handler(Looper.getMainLooper());
        EventBus.getInstance().register(this, EventSources.SOURCE, new int[]{11005});
        // A network that comes back fetches the auth info when none is held (onNetworkStateChanged).
        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * The result lies between 3,600,000 and 7,199,999 ms. For example, nextInt returning 1,800,000
     * gives a wait of 5,400,000 ms, or 1.5 hours. A new Random is created on every call.
     */
    public final int randomDelay() {
        int base = MIN_RETRY_DELAY;
        return base + new Random().nextInt(base);
    }

    /**
     * Besides returning the cache, a null result counts as a retry in retryCount.
     */
    public AuthInfo getAuthInfo() {
        if (authInfo == null) {
            retryCount++;
        }
        return authInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void onNetworkStateChanged(int networkStatus) {
        // While auth info is cached, a network change triggers no fetch.
        if (NetworkMonitor.getInstance().isNetworkReady() && authInfo == null) {
            requestUpdate();
        }
    }

    /**
     * Drops any pending run and runs now.
     */
    public void requestUpdate() {
        // Removing first keeps at most one pending run, so several requests in a row collapse into
        // a single immediate fetch on the main looper.
        if (handler != null) {
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }
    }

    public void addListener(LposAuthInfoListener listener) {
        // A listener is stored once; adding the same object again changes nothing, though it may
        // still trigger a fetch below.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // With no auth info cached, a new listener starts an immediate fetch. With auth info
        // cached, the listener hears nothing until the next notification.
        if (authInfo == null) {
            requestUpdate();
        }
    }

    public void removeListener(LposAuthInfoListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Null is logged and ignored. An AuthInfo equal to the cache in all seven fields leaves
     * lastUpdateTime unchanged. Listeners are not notified from here.
     */
    public void updateAuthInfo(AuthInfo authInfo) {
        if (authInfo == null) {
            XlogHelper.logErrorMessage("LposAuthInfoManager", "LposAuthInfo is null!");
            return;
        }
        if (authInfo.equals(this.authInfo)) return;
        setAuthInfo(authInfo);
    }

    public final void doUpdate() {
        XlogHelper.logDebug("LposAuthInfoManager", "doUpdate, mTotalRetryCount: " + totalRetryCount);
        // Still notifies listeners: success when auth info is cached, otherwise failure with the
        // too-many-failures message.
        if (totalRetryCount > 100) {
            XlogHelper.logErrorMessage("LposAuthInfoManager", "doUpdate but too much failed, return");
            notifyListeners(authInfo != null, 271378489, AppStrings.getString(StringIds.mch_info_req_fail_and_retry));
            return;
        }

        // With no network, the cache is cleared and failure is reported, but no retry is
        // scheduled; onNetworkStateChanged handles recovery.
        if (!NetworkMonitor.getInstance().isNetworkReady()) {
            XlogHelper.logErrorMessage("LposAuthInfoManager", "doUpdate but no network, return");
            setAuthInfo(null);
            notifyListeners(false, 271378578, AppStrings.getString(StringIds.network_disconnect));
            return;
        }


        // When the local device data is missing, invalid or has empty raw data, the cache is
        // cleared and failure is reported without a retry.
        AuthInfoProvider.AuthInfo localAuthInfo = AuthInfoProvider.getAuthInfo();
        if (localAuthInfo == null || !localAuthInfo.valid || TextUtils.isEmpty(localAuthInfo.rawData)) {
            XlogHelper.logErrorMessage("LposAuthInfoManager", "doUpdate but rawdata error, return");
            setAuthInfo(null);
            notifyListeners(false, 271378491, AppStrings.getString(StringIds.device_info_init_error));
            return;
        }


        // When throttled, the cache is kept and the outcome is reported from it: success if auth
        // info is cached, failure otherwise.
        if (rateLimiter.isThrottled()) {
            XlogHelper.logErrorMessage("LposAuthInfoManager", "doUpdate but too frequent, return");
            notifyListeners(authInfo != null, 271378489, AppStrings.getString(StringIds.user_info_req_too_frequency));
            return;
        }


        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("rawdata", localAuthInfo.rawData);
        jsonParams.addProperty("device_sn", DeviceUtils.getSerialNumber());
        jsonParams.addProperty("app_version", ApkUtils.getCurrentVersionName());
        // Whichever callback runs replaces any pending updateTask. onReqSuccess does so directly,
        // and onReqFailed through runUpdate, which removes the pending run in both of its
        // branches.
        WxpayIlinkApiManager.getInstance().sendCommonRequest("GET_LPOS_AUTH_INFO", jsonParams.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqFailed(String error) {
                XlogHelper.logErrorMessage("LposAuthInfoManager", "doLposAuthInfoApi onReqFailed:" + error);
                // A transport failure clears the cache, reports a generic request failure and
                // schedules a retry.
                setAuthInfo(null);
                notifyListeners(false, 271378489, AppStrings.getString(StringIds.req_fail));
                runUpdate();
            }


            @Override
            public void onReqSuccess(Object obj) {
                String data = obj.toString();
                boolean success = false;
                // These defaults are used when the body fails to parse, or when the return code is
                // SUCCESS but authinfo is empty.
                int errorCode = 271378490;
                String promptMsg = AppStrings.getString(StringIds.device_state_exception);
                XlogHelper.logDebugConsole("LposAuthInfoManager", "doLposAuthInfoApi onReqSuccess:" + data, AppModuleProxy.getApi().isDebug());
                try {
                    JsonObjectWrapper2 json = new JsonObjectWrapper2(new JsonParser().parse(data).getAsJsonObject());
                    String retCode = json.getString("return_code"); //业务返回状态码 SUCCESS=成功
                    String retMsg = json.getString("return_msg"); //返回信息
                    // Only return_code SUCCESS with a non-empty authinfo counts as success.
                    // storeId and remark are not read from the response and stay empty.
                    if (TextUtils.equals(retCode, "SUCCESS")) {
                        AuthInfo newAuthInfo = new AuthInfo();
                        newAuthInfo.setAuthInfo(json.getString("authinfo", ""));
                        newAuthInfo.setAppId(json.getString("appid", ""));
                        newAuthInfo.setSubAppId(json.getString("sub_appid", ""));
                        newAuthInfo.setMchId(json.getString("mch_id", ""));
                        newAuthInfo.setSubMchId(json.getString("sub_mch_id", ""));
                        success = newAuthInfo.isValid();
                        if (success) {
                            XlogHelper.logDebug("LposAuthInfoManager", "authinfo update isSuccess");
                            setAuthInfo(newAuthInfo);
                        } else {
                            XlogHelper.logDebug("LposAuthInfoManager", "authinfo update is not Valid");
                            setAuthInfo(null);
                        }

                    } else {
                        XlogHelper.logErrorMessage("LposAuthInfoManager", "authinfo update failed, retCode: " + retCode + ", retMsg: " + retMsg);
                        // For any other return code, the error code and prompt come from the
                        // response, with each "|" in the prompt turned into a line break; success
                        // stays false.
                        errorCode = json.getInt("err_code", 0);
                        promptMsg = json.getStringWithReplace("prompt_msg", "|", "\n", promptMsg); //提示消息
                    }
                } catch (Exception ex) {
                    // A parse exception leaves success false, so the failure branch below still
                    // runs with the default code and message.
                    ex.printStackTrace();
                }

                // A success resets both counters and replaces any pending run with one after
                // randomDelay.
                if (success) {
                    notifyListeners(true, 0, "");
                    retryCount = 0;
                    totalRetryCount = 0;
                    handler.removeCallbacks(updateTask);
                    handler.postDelayed(updateTask, randomDelay());

                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo("faceapp.lpos.get.authinfo.result", "", 0,
                            0, "", 0L, "face_run");
                    reporter.reportAsync();
                } else {
                    // Any failure clears the cache, so listeners and getAuthInfo see null until a
                    // later success.
                    setAuthInfo(null);
                    notifyListeners(false, errorCode, promptMsg);
                    runUpdate();
                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo("faceapp.lpos.get.authinfo.result", "", errorCode,
                            errorCode, "", 0L, "face_run");
                    reporter.reportAsync();
                }
            }
        });
    }

    /**
     * Delays grow within a round: retryCount 1, 2 and 3 wait 1 s, 2 s and 3 s. When retryCount has
     * already reached 3, it is reset to 0 and the pending run is cancelled, so the next fetch
     * waits for a listener, a network change or a remote event.
     */
    public final void runUpdate() {
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            totalRetryCount++;
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, retryCount * RETRY_INTERVAL);
        } else {
            retryCount = 0;
            handler.removeCallbacks(updateTask);
        }
    }

    /**
     * lastUpdateTime changes on every set, including clearing to null.
     */
    public final void setAuthInfo(AuthInfo newAuthInfo) {
        authInfo = newAuthInfo;
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Listeners run on the main thread. errorCode and statusMessage are updated inside the loop,
     * so they change only when at least one non-null listener exists. The auth info passed along
     * is read when the runnable runs, not when this method is called, and the IPC notes are sent
     * even with no listeners.
     */
    public final void notifyListeners(final boolean isSuccess, final int errCode, final String statusMsg) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    Iterator<LposAuthInfoListener> it = listeners.iterator();
                    while (it.hasNext()) {
                        LposAuthInfoListener listener = it.next();
                        if (listener != null) {
                            if (isSuccess) {
                                errorCode = 0;
                                statusMessage = "";
                                listener.onAuthInfoUpdated(authInfo, lastUpdateTime);
                            } else {
                                errorCode = errCode;
                                statusMessage = statusMsg;
                                listener.onAuthInfoFailed(errCode, statusMsg);
                            }
                        }
                    }
                }
                //与IPC模块进行对接
                FrontScreenIpcCenter.getInstance().noteSettingInt(3, errCode);
                FrontScreenIpcCenter.getInstance().noteAuthInfoData(authInfo);
            }
        });
    }

    @Override
    public void onRemoteEvent(EventMessage message) {
        // 11005 is the only code registered in the constructor. With auth info cached, it is
        // re-sent to the front screen. Otherwise a fetch starts, unless more than 100 retries have
        // failed.
        if (message.code == 11005) {
            XlogHelper.logDebug("LposAuthInfoManager", "receive remote request to update authInfo");
            if (totalRetryCount > 100) {
                return;
            }

            if (authInfo != null) {
                FrontScreenIpcCenter.getInstance().noteAuthInfoData(authInfo);
            } else {
                requestUpdate();
            }
        }
    }

    public interface LposAuthInfoListener {
        void onAuthInfoFailed(int errorCode, String statusMessage);

        void onAuthInfoUpdated(AuthInfo authInfo, long responseTime);
    }

}
