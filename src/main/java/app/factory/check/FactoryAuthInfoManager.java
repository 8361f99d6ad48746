/*
 * Fetches factory auth info from the server and tells the registered listeners, on the main
 * thread, whether the fetch worked. init() must run first: it picks a handler thread and registers
 * for network changes. After that, scheduleUpdate() and network-ready events post doUpdate onto
 * that handler. doUpdate checks the network, the device raw data and a rate limiter, then posts
 * the raw data and serial number. A valid reply replaces authInfo; a failed reply records the
 * error and is retried up to three times with growing delays. errorCode and errorMsg hold the last
 * outcome, so throttled calls and getErrorCode can report it again.
 */
package app.factory.check;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.location.ReqCallback;
import app.device.control.NetworkMonitor;
import app.device2.AuthInfoProvider;
import app.device.util.DeviceUtils;
import app.device.util.LooperThread;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import env.domain.EnvironmentManager;
import app.media.AppRuntimeWrapper;
import d.d.v.netreq.BelveLioApiManager;
import d.d.v.log.XlogHelper;
import d.d.v.invoke2.FrequencyLimiter;
import app.resources.drawable2.JsonObjectWrapper2;

import java.util.HashSet;
import java.util.Set;

public class FactoryAuthInfoManager implements NetworkMonitor.NetworkChangedListener {

    /**
     * Set only when a reply is valid. It keeps the previous value on any failure, so it can be
     * older than the latest error.
     */
    private FactoryAuthInfo authInfo;
    /**
     * Wall-clock milliseconds of the last valid fetch, passed to onSuccess.
     */
    private long lastUpdateTime;
    /**
     * Written only by notifyListeners: 0 after a success, otherwise the last failure code.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Stays null until init(), and scheduleUpdate does nothing while it is null. The reply
     * callback also uses it directly, so a reply that arrives before init() would fail there.
     */
    private Handler handler;
    private Runnable retryRunnable;
    /**
     * Counts automatic retries after failed server replies. It goes back to 0 after a success or
     * once three retries have been used.
     */
    private int retryCount;
    /**
     * Iterated while holding its own lock on the main thread.
     */
    private Set<FactoryAuthInfoListener> listeners;
    /**
     * When it reports throttling, doUpdate repeats the last known outcome instead of calling the
     * server.
     */
    private FrequencyLimiter rateLimiter;

    private FactoryAuthInfoManager() {
        listeners = new HashSet<>();
        rateLimiter = new FrequencyLimiter(1000L);
        // The same Runnable object is used for every post and removeCallbacks, which is what lets
        // a pending update or retry be cancelled.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                doUpdate();
            }
        };
    }

    public static FactoryAuthInfoManager getInstance() {
        return FactoryAuthInfoManagerHolder.getInstance();
    }

    public FactoryAuthInfo getAuthInfo() {
        return authInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private static class FactoryAuthInfoManagerHolder {
        private static FactoryAuthInfoManager INSTANCE = new FactoryAuthInfoManager();

        private static FactoryAuthInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public void init() {
        // This check makes init idempotent, so the network listener is registered only once.
        if (this.handler == null) {
            LooperThread thread = ThreadManager.getInstance().getHandlerThread("NormalThread");
            if (thread != null) {
                this.handler = thread.getHandler();
            } else {
                this.handler = new Handler(Looper.getMainLooper());
            }
            NetworkMonitor.getInstance().addListener(this);
        }
    }

    public void scheduleUpdate() {
        if (this.handler != null) {
            // Cancels any pending retry before posting, so a manual request or network event
            // replaces a scheduled retry instead of adding a second run.
            this.handler.removeCallbacks(retryRunnable);
            this.handler.post(retryRunnable);
        }
    }

    private void doUpdate() {
        // This early failure, like the raw-data check below, does not schedule a retry. A later
        // network-ready event or scheduleUpdate call starts the next try.
        if (!NetworkMonitor.getInstance().isNetworkReady()) {
            XlogHelper.logErrorMessage("FactoryAuthInfoManager", "doUpdate but no network, return");
            notifyListeners(false, 271378578, "网络未连接，请确定网络正常，设备时间正确后重试");
            return;
        }
        AuthInfoProvider.AuthInfo payInfo = AuthInfoProvider.getAuthInfo();
        if (payInfo == null || !payInfo.valid || TextUtils.isEmpty(payInfo.rawData)) {
            XlogHelper.logErrorMessage("FactoryAuthInfoManager", "doUpdate but rawdata error, return");
            notifyListeners(false, 271378697, "设备信息初始化错误, 请稍后重试");
            return;
        }
        // The repeated outcome counts as success whenever authInfo exists. With ret true,
        // notifyListeners clears errorCode and errorMsg even if the last reply failed.
        if (rateLimiter.isThrottled()) {
            XlogHelper.logErrorMessage("FactoryAuthInfoManager", "doUpdate but rawdata error, return");
            notifyListeners(authInfo != null, errorCode, errorMsg);
            return;
        }

        JsonObject postJson = new JsonObject();
        postJson.addProperty("rawdata", payInfo.rawData);
        postJson.addProperty("device_sn", DeviceUtils.getSerialNumber());
        // Chooses the organization by environment. It is sent in the request only in offline or
        // face-id mode, but it is always stored as the remark on a new FactoryAuthInfo.
        String organizationId = EnvironmentManager.getInstance().isBetaEnv()
                ? "YOUR_BETA_ORGANIZATION_ID" : "YOUR_ORGANIZATION_ID";
        final String remark = organizationId;

        if (SdkFlavor.isOfflineOrFaceIdMode()) {
            postJson.addProperty("organization_id", organizationId);
        }

        BelveLioApiManager.getInstance().fetchAuthInfo(postJson.toString(),
                AppRuntimeWrapper.getInstance().getRiskControlParamWithHook(), new ReqCallback<Object>() {
                    @Override
                    public void onReqFailed(String error) {
                        XlogHelper.logErrorMessage("FactoryAuthInfoManager", "doFactoryAuthInfoApi onReqFailed:" + error);
                        // A transport failure reports this fixed code and does not schedule a
                        // retry; only failed server replies are retried.
                        notifyListeners(false, 271378568, "请求失败，请确定网络正常，设备时间正确后重试");
                    }

                    @Override
                    public void onReqSuccess(Object responseObject) {
                        String response = responseObject.toString();
                        boolean ret = false;
                        // These defaults are reported when parsing throws or when a SUCCESS reply
                        // yields invalid auth info, because ret then stays false.
                        int errCode = 271378569;
                        String errMsg = "获取出厂信息错误，\n请与微信支付联系";
                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            JsonObjectWrapper2 json = new JsonObjectWrapper2(jsonObject);
                            String returnCode = json.getString("return_code");
                            String returnMsg = json.getString("return_msg");

                            if (TextUtils.equals(returnCode, "SUCCESS")) {
                                /* 成功 */
                                FactoryAuthInfo authInfo = new FactoryAuthInfo();
                                authInfo.setAuthInfo(json.getString("authinfo", ""));
                                authInfo.setAppId(json.getString("appid", ""));
                                authInfo.setSubAppId(json.getString("sub_appid", ""));
                                authInfo.setMchId(json.getString("mch_id", ""));
                                authInfo.setSubMchId(json.getString("sub_mch_id", ""));
                                authInfo.setRemark(remark);
                                // Invalid data is dropped and the previous authInfo is kept.
                                if (authInfo.isValid()) {
                                    XlogHelper.logDebug("FactoryAuthInfoManager", "factory authinfo update isSuccess");
                                    FactoryAuthInfoManager.this.authInfo = authInfo;
                                    lastUpdateTime = System.currentTimeMillis();
                                    ret = true;
                                }
                            } else {
                                /* 失败 */
                                XlogHelper.logErrorMessage("FactoryAuthInfoManager", "factory authinfo update failed, retCode: " + returnCode + ", retMsg: " + returnMsg);
                                // A missing err_code gives 0, which is then reported as a failure
                                // code of 0.
                                errCode = json.getInt("err_code", 0);
                                // Uses prompt_msg with each "|" replaced by a newline, or the
                                // default message when prompt_msg is missing.
                                errMsg = json.getStringWithReplace("prompt_msg", "|", "\n", "获取出厂信息错误，\n请与微信支付联系");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears any pending run before deciding whether to schedule a new one, so
                        // at most one retry is queued.
                        handler.removeCallbacks(retryRunnable);
                        if (ret) {
                            FactoryAuthInfoManager.this.notifyListeners(true, 0, "");
                            retryCount = 0;
                        } else {
                            FactoryAuthInfoManager.this.notifyListeners(false, errCode, errMsg);
                            if (retryCount < 3) {
                                // The delay grows with each attempt. After the first failed reply
                                // retryCount becomes 1 and the delay is 1000 ms, then 2000 ms,
                                // then 3000 ms. A fourth failure finds retryCount at 3, resets it
                                // and stops retrying.
                                handler.postDelayed(retryRunnable, ++retryCount * 1000);
                            } else {
                                retryCount = 0;
                            }
                        }
                    }
                });
    }

    /**
     * The error fields are updated on the calling thread right away. Listeners are called later on
     * the main thread with the captured code and message.
     */
    private void notifyListeners(final boolean ret, final int errorCode, final String errorMsg) {
        if (ret) {
            this.errorCode = 0;
            this.errorMsg = "";
        } else {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (FactoryAuthInfoManager.this.listeners) {
                    for (FactoryAuthInfoListener listener : listeners) {
                        if (listener != null) {
                            if (ret) {
                                // authInfo and lastUpdateTime are read when this runnable runs,
                                // not when notifyListeners was called.
                                listener.onSuccess(authInfo, lastUpdateTime);
                            } else {
                                listener.onFailure(errorCode, errorMsg);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNetworkStateChanged(int networkStatus) {
        // Only events that find the network ready trigger a fetch. Repeated events collapse,
        // because scheduleUpdate removes the pending run first.
        if (NetworkMonitor.getInstance().isNetworkReady()) {
            scheduleUpdate();
        }
    }

    public interface FactoryAuthInfoListener {
        void onSuccess(FactoryAuthInfo authInfo, long updateTime);
        void onFailure(int errorCode, String errMsg);
    }

}
