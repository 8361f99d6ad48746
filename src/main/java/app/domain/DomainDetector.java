/*
 * Probes which of two server domains is reachable and switches the app to it. A detect() call
 * passes enable, in-progress, network and rate checks, then doDetect() sends a request to the
 * primary detect URL. If that fails, it falls back to the legacy URL, and it arms a 30-second
 * timeout on the single-thread executor. A generation counter shared by the callbacks and the
 * timeout lets only the first outcome of each run take effect. On success, onDetectSuccess applies
 * the new domain type only when cloud config and the enabled flag allow, syncs it through the
 * injected listener and updates the link and IoT services.
 */
package app.domain;

import android.os.SystemClock;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tencent.belvelio.business.environment.domain.ServerDomainType;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;

import app.device.control.LinkPrepareManager;
import app.device.control.NetworkMonitor;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import d.d.v.domainwatch.config.CloudConfigManager;
import d.d.v.domainwatch.config.DomainCloudConfig;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import env.domain.preset.ServerDomainUtil;
import pay.toast.ToastWrapper;

import java.util.concurrent.TimeUnit;

public class DomainDetector implements DomainDetectTarget {
    /**
     * 30 seconds, so 30000 ms; the whole run, fallback request included, must reach a final
     * callback within it.
     */
    public static final long detectTimeoutMillis = TimeUnit.SECONDS.toMillis(30);
    public static final String newDetectUrl = ServerDomainUtil.primaryUrls.getBaseUrl() + "device/detect";
    public static final String oldDetectUrl = ServerDomainUtil.legacyUrls.getBaseUrl() + "device/detect";
    /**
     * Counts runs started by doDetect; once it is above 5, detect() starts enforcing
     * detectIntervalMillis.
     */
    public long detectCount;
    /**
     * Set by doDetect and cleared by onDetectSuccess or onDetectFail; while true, detect() returns
     * early, and the timeout is what clears it if neither request answers.
     */
    public boolean detecting = false;
    /**
     * Minimum gap between runs once throttling applies; 60 minutes by default, changeable through
     * setIntervalMillis.
     */
    public long detectIntervalMillis = TimeUnit.MINUTES.toMillis(60);
    public boolean enabled = true;
    /**
     * elapsedRealtime() at the start of the last run, so wall-clock changes don't affect
     * throttling; it is also the base for the time cost in every reported event.
     */
    public long lastDetectTime;
    public final RequestResultListener domainSyncer;
    public final Runnable timeoutRunnable;
    /**
     * Identifies the current run. doDetect increments it and its callbacks capture the value;
     * endDetect and the timeout increment it again, so a callback still holding an older value
     * sees a mismatch and returns without effect.
     */
    private long detectGeneration;

    public DomainDetector(RequestResultListener domainSyncer) {
        // Fires when neither domain answered within the detect timeout
        this.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Bumping the generation first makes request callbacks that arrive after the
                // timeout ignore themselves, so a late success cannot override this failure.
                synchronized (DomainDetector.this) {
                    DomainDetector.this.detectGeneration++;
                }
                DomainDetector.this.onDetectFail("detect time out");
                DomainDetector.this.showDebugToast("域名探测超时");
                DomainDetector.this.reportEvent("facebase.domain.detect.timeout", 268452002, 0, "", DomainDetector.getDetectTimeoutMillis());
            }
        };
        this.domainSyncer = domainSyncer;
    }

    /**
     * Entry point for a run; synchronized so the checks and doDetect's field updates happen
     * atomically against concurrent callers.
     */
    @Override
    public synchronized void detect() {
        if (!this.enabled) {
            XlogHelper.logWarnMessage("DomainDetector", "startDetect but function is not enable, return");
            return;
        }
        if (this.detecting) {
            XlogHelper.logWarnMessage("DomainDetector", "startDetect but already detecting, return");
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            XlogHelper.logWarnMessage("DomainDetector", "startDetect but no network, return");
            return;
        }
        XlogHelper.logDebug("DomainDetector", "current detect total: " + this.detectCount + "current time: " + SystemClock.elapsedRealtime() + "last detect time: " + this.lastDetectTime);
        // Throttling only starts after more than five runs. With detectCount 6, a 60-minute
        // interval and the last run 20 minutes ago, 20 < 60, so the call is skipped. The first six
        // calls, or any call 60 or more minutes later, reach doDetect.
        if (this.detectCount > 5 && this.lastDetectTime != 0 && SystemClock.elapsedRealtime() - this.lastDetectTime < this.detectIntervalMillis) {
            XlogHelper.logWarnMessage("DomainDetector", "startDetect but too frequent, return");
        } else {
            doDetect();
        }
    }

    /**
     * Disabling does not cancel a run in progress; onDetectSuccess checks enabled again before
     * applying a result.
     */
    @Override
    public void setEnabled(boolean enabled) {
        XlogHelper.logDebug("DomainDetector", "setEnabled: " + enabled);
        if (!enabled) {
            showDebugToast("域名探测功能关闭");
        }
        this.enabled = enabled;
    }

    /**
     * The argument is in minutes despite its name; values below 10 are rejected and the previous
     * interval stays. For example, 15 gives 900000 ms, while 5 only logs an error.
     */
    @Override
    public void setIntervalMillis(long timeoutMinutes) {
        XlogHelper.logDebug("DomainDetector", "setLimitTime: " + timeoutMinutes);
        if (timeoutMinutes >= 10) {
            this.detectIntervalMillis = TimeUnit.MINUTES.toMillis(timeoutMinutes);
            XlogHelper.logDebug("DomainDetector", "setLimitTime success! current interval: " + this.detectIntervalMillis);
            return;
        }
        XlogHelper.logErrorMessage("DomainDetector", "setLimitTime error! current interval: " + this.detectIntervalMillis);
    }

    /**
     * Starts one run; detect() calls it while holding the lock, so these field updates don't race
     * with other detect() calls. The timeout is posted after the first request is issued.
     */
    public final void doDetect() {
        XlogHelper.logDebug("DomainDetector", "do detect");
        this.detecting = true;
        this.detectCount++;
        this.lastDetectTime = SystemClock.elapsedRealtime();
        final long generation = ++this.detectGeneration;
        // Try the new domain first, fall back to the old one on failure
        requestDomain(newDetectUrl, ServerDomainUtil.primaryUrls.host(), new DetectCallback() {
            @Override
            public void onSuccess() {
                // endDetect consumes the generation, so whichever of success, final failure or
                // timeout comes first wins and the others return.
                if (!DomainDetector.this.endDetect(generation)) {
                    return;
                }
                XlogHelper.logDebug("DomainDetector", "NEW_URL detect success");
                DomainDetector.this.onDetectSuccess(ServerDomainType.NEW);
                DomainDetector.this.showDebugToast("新域名探测成功");
                DomainDetector.this.reportEvent("facebase.domain.detect.new.result", 0, 0, "", SystemClock.elapsedRealtime() - DomainDetector.this.lastDetectTime);
            }

            @Override
            public void onFailed(String message) {
                // Only checks the generation without consuming it, because the run continues with
                // the legacy URL; consuming it here would make the fallback's callbacks drop out.
                if (!DomainDetector.this.isCurrentDetect(generation)) {
                    return;
                }
                XlogHelper.logWarnMessage("DomainDetector", "NEW_URL detect failed: " + message);
                DomainDetector.this.reportEvent("facebase.domain.detect.new.result", 268452000, 0, message, SystemClock.elapsedRealtime() - DomainDetector.this.lastDetectTime);
                // Fallback request against the legacy domain, keyed by its host.
                DomainDetector.this.requestDomain(DomainDetector.getOldDetectUrl(), ServerDomainUtil.legacyUrls.host(), new DetectCallback() {
                    @Override
                    public void onSuccess() {
                        if (!DomainDetector.this.endDetect(generation)) {
                            return;
                        }
                        XlogHelper.logDebug("DomainDetector", "OLD_URL detect success");
                        DomainDetector.this.onDetectSuccess(ServerDomainType.OLD);
                        DomainDetector.this.showDebugToast("旧域名探测成功");
                        DomainDetector.this.reportEvent("facebase.domain.detect.old.result", 0, 0, "", SystemClock.elapsedRealtime() - DomainDetector.this.lastDetectTime);
                    }

                    @Override
                    public void onFailed(String oldMessage) {
                        if (!DomainDetector.this.endDetect(generation)) {
                            return;
                        }
                        XlogHelper.logWarnMessage("DomainDetector", "OLD_URL detect fail: " + oldMessage);
                        DomainDetector.this.onDetectFail("detect failed");
                        DomainDetector.this.showDebugToast("域名探测失败");
                        DomainDetector.this.reportEvent("facebase.domain.detect.old.result", 268452001, 0, oldMessage, SystemClock.elapsedRealtime() - DomainDetector.this.lastDetectTime);
                    }
                });
            }
        });
        // Arms the timeout; onDetectSuccess and onDetectFail remove it, so it fires only when no
        // final callback came in time.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(this.timeoutRunnable, detectTimeoutMillis);
    }

    /**
     * Clears the in-progress state and the timeout first. Then it applies domainType only when the
     * cloud config is absent or its forceDomain is 1, detection is still enabled, and the type
     * differs from the current one.
     */
    public final void onDetectSuccess(ServerDomainType domainType) {
        XlogHelper.logDebug("DomainDetector", "onDetectSuccess: " + domainType);
        this.detecting = false;
        ThreadManager.getInstance().removeTaskOnSingleThread(this.timeoutRunnable);
        DomainCloudConfig config = CloudConfigManager.getInstance().getConfig();
        // Any forceDomain value other than 1 drops the detected result; DomainManager applies the
        // values 2 and 3 as fixed domains.
        if (config != null && config.getForceDomain() != 1) {
            XlogHelper.logWarnMessage("DomainDetector", "domain is force, skip");
        } else if (!this.enabled) {
            XlogHelper.logWarnMessage("DomainDetector", "function is disabled, skip");
        } else if (domainType != ServerDomainUtil.getDomainType()) {
            XlogHelper.logDebug("DomainDetector", "domain is changed, apply!");
            ServerDomainUtil.setDomainType(domainType);
            // Pushes the new type to the other processes; DomainSyncer does this only when running
            // in the main process.
            this.domainSyncer.onSuccess();
            XlogHelper.logDebug("DomainDetector", "isInit: " + ILinkInterfaceManager.getInstance().isInit() + "isILinkReady: " + LinkPrepareManager.getInstance().linkReady);
            // If the link layer is not initialised yet, it is started now, after the domain type
            // has been set.
            if (!ILinkInterfaceManager.getInstance().isInit()) {
                XlogHelper.logInfo("DomainDetector", "try to init ilink");
                LinkPrepareManager.getInstance().doInitIlink();
            }
            if (IoTManager.getInstance().isActivated()) {
                XlogHelper.logInfo("DomainDetector", "try to set domain to iot service");
                // The IoT service takes the domain as the text "old" or "new".
                IoTManager.getInstance().getLinkApi().setDomain(domainType == ServerDomainType.OLD ? "old" : "new");
            }
        }
    }

    private synchronized boolean isCurrentDetect(long generation) {
        return generation == this.detectGeneration;
    }

    /**
     * Succeeds only for the current run, and advances the generation so that no second outcome of
     * that run can pass.
     */
    private synchronized boolean endDetect(long generation) {
        if (generation != this.detectGeneration) {
            return false;
        }
        this.detectGeneration++;
        return true;
    }

    /**
     * Shared by the final failure and the timeout; unlike onDetectSuccess it changes no domain, so
     * the current type stays.
     */
    public final void onDetectFail(String message) {
        XlogHelper.logDebug("DomainDetector", "onDetectFail: " + message);
        this.detecting = false;
        ThreadManager.getInstance().removeTaskOnSingleThread(this.timeoutRunnable);
    }

    /**
     * Sends one chain report per outcome. The elapsed time of the run goes into the timestamp
     * field, a null appSession is passed through nullToEmpty, and the active domain type is
     * attached.
     */
    public final void reportEvent(String event, int bsErrorCode, int errorCode, String appSession, long timeCost) {
        ChainReporter chainReport = ChainReporter.newInstance();
        chainReport.setAction(event);
        chainReport.setBsErrorCode(bsErrorCode);
        chainReport.setErrorCode(errorCode);
        chainReport.setAppSession(StringUtils.nullToEmpty(appSession));
        chainReport.setTimestamp(timeCost);
        chainReport.putInt("domain_type", ServerDomainUtil.getDomainType().getValue());
        chainReport.reportAsync();
    }

    /**
     * Always logs the message with the current domain type appended. Only debug builds also show
     * it as a long toast, posted to the main thread because the timeout calls this from the
     * single-thread executor.
     */
    public final void showDebugToast(String msg) {
        final String msgWithDomain = msg + "\uff0c当前域名:" + ServerDomainUtil.getDomainType().toString();
        XlogHelper.logDebug("DomainDetector", msgWithDomain);
        if (AppModuleProxy.getApi().isDebug()) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastWrapper.makeToast(AppGlobal.getContext(), msgWithDomain, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sends {"device_sn": serial} to detectUrl and forwards the outcome to the callback; encodeKey
     * is the host that doDetect passes for that domain.
     */
    public final void requestDomain(String detectUrl, String encodeKey, final DetectCallback callback) {
        JsonObject data = new JsonObject();
        data.addProperty("device_sn", DeviceUtils.getSerialNumber());
        BelveLioApiManager.getInstance().detectDomain(detectUrl, encodeKey, data.toString(), new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String message) {
                XlogHelper.logDebug("DomainDetector", "onReqSuccess: " + message);
                callback.onSuccess();
            }

            @Override
            public void onReqFailed(String message) {
                XlogHelper.logDebug("DomainDetector", "onReqFailed: " + message);
                callback.onFailed(message);
            }
        });
    }

    public static long getDetectTimeoutMillis() {
        return detectTimeoutMillis;
    }

    public static String getOldDetectUrl() {
        return oldDetectUrl;
    }

    /**
     * Final outcome of one detect request; onFailed receives the failure message.
     */
    public interface DetectCallback {
        void onFailed(String str);

        void onSuccess();
    }
}
