/*
 * Keeps an SE config in step with a server. It reads the config's hash from the SE, sends it as
 * the version of key se_chip_config in a QUERY_UNICONFIG request, and writes any returned Base64
 * value back to the SE. pullRunnable drives the cycle: pullSeConfig sends the request, then
 * schedulePoll re-posts the runnable on the handler five hours later. The async callback either
 * parses the reply or schedules a short backoff retry, and both paths release the wake lock that
 * startPull takes. If the SE hash cannot be read, legacyVersion stops all scheduling.
 * onNetworkChanged restarts the cycle while the last write has not returned 0.
 */
package app.rom.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;
import com.tencent.belvelio.se.SEApi;

import app.device4.NetworkMonitor;
import app.feature.FeatureSwitch;
import app.feature.util.JsonParser2;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.se.payload.TextPayload;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import iot.api.RequestCallback;

public class SeConfigPuller implements NetworkMonitor.NetworkChangedListener {

    public static class InstanceHolder {

        /**
         * Built with the application context from GlobalContext when the holder class is first
         * loaded.
         */
        public static final SeConfigPuller instance = new SeConfigPuller(GlobalContext.getContext());

        public static SeConfigPuller getInstance() {
            return instance;
        }
    }

    public static SeConfigPuller getInstance() {
        return SeConfigPuller.InstanceHolder.getInstance();
    }

    private static final String SE_CONFIG_KEY = "se_chip_config";
    private static final String SE_CONFIG_UNICONFIG_CMD = "QUERY_UNICONFIG";
    /**
     * 5*60*60*1000 = 18,000,000 ms, which is five hours between regular polls.
     */
    private static final long POLL_SE_CONFIG_INTERVAL_MS = 5*60 * 60 * 1000L;
    /**
     * The retry delay grows by this unit: 5 s, 10 s, 15 s, 20 s, 25 s for retries 1 to 5.
     */
    private static final long POLL_RETRY_INTERVAL_UNIT_MS = 5 * 1000L;
    /**
     * Delay used once retryCount has reached MAX_RETRY_COUNT. It equals the five-hour poll
     * interval.
     */
    private static final long POLL_RETRY_INTERVAL_MAX_MS = 5 * 60 * 60 * 1000L;
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Default for a missing ret_code, so an absent code counts as a failure.
     */
    private static final int TIME_OUT_VALUE_NEGATIVE_VALUE = -1;

    public final PowerManager.WakeLock wakeLock;
    public final Handler handler;

    /**
     * Set when a request is sent. updateSeConfig subtracts it to report how long the request and
     * write took.
     */
    public long lastRequestTime;
    /**
     * Result of the last writeSeConfig. It is -1 before any write and after a failed request, and
     * onNetworkChanged keeps re-pulling while it is not 0.
     */
    public int writeResult;

    /**
     * Number of failed requests in a row. It is reset to 0 on any successful response.
     */
    public int retryCount;

    /**
     * Hash read from the SE in pullSeConfig and sent as the config version.
     */
    public String seSm3Hash;
    /**
     * Set when the SE hash cannot be read. While it is true, schedulePoll and scheduleRetry do
     * nothing.
     */
    public boolean legacyVersion;

    public SeConfigPuller(final Context context) {
        lastRequestTime = 0;
        writeResult = -1;
        legacyVersion = false;
        // Partial wake lock that keeps the CPU running while a request is outstanding. startPull
        // acquires it with a timeout.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SEConfigPull::SEConfigPull");
        Looper singleThreadLooper = ThreadManager.getInstance().getSingleThreadLooper();
        // Uses the main looper if ThreadManager has no single-thread looper. Delayed polls,
        // retries and requestUpdate all run on this looper.
        handler = new Handler(singleThreadLooper == null ? Looper.getMainLooper() : singleThreadLooper);
        retryCount = 0;
    }

    /**
     * Removes only pending posts of pullRunnable. A run already in progress or a request in flight
     * is not stopped.
     */
    public void cancelPoll() {
        LogFacade.warn("SeIoTJava-SEConfigPull", "removeCallBack");
        if (handler != null) {
            handler.removeCallbacks(pullRunnable);
        }
    }

    /**
     * The wake lock times out after 60 s even if no callback arrives. This first pull runs on a
     * new thread, while later polls and retries run on the handler's looper.
     */
    public synchronized void startPull() {
        LogFacade.info("SeIoTJava-SEConfigPull", "start pull se config");
        wakeLock.acquire(60000L);
        new Thread(pullRunnable).start();
    }

    /**
     * Builds {"configs":[{"key":"se_chip_config","version":<hash>}]} and sends it, and the reply
     * arrives through responseCallback. An exception while building or sending is only logged; no
     * retry is scheduled here.
     */
    public final void sendRequest() {
        LogFacade.info("SeIoTJava-SEConfigPull", "sendRequest");
        try {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("key", SE_CONFIG_KEY);
            jsonObject1.addProperty("version", seSm3Hash);
            JsonArray configs = new JsonArray();
            configs.add(jsonObject1);
            JsonObject reqJson = new JsonObject();
            reqJson.add("configs", configs);
            String reqJsonString = reqJson.toString();
            LogFacade.info("SeIoTJava-SEConfigPull", "reqJsonString: " + reqJsonString);
            lastRequestTime = SystemClock.elapsedRealtime();
            IoTIlinkApiManager.getInstance().sendCommonRequest(SE_CONFIG_UNICONFIG_CMD, reqJsonString, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.errorWithException("SeIoTJava-SEConfigPull", e);
        }
    }

    /**
     * Both paths release the wake lock first.
     */
    public final RequestCallback<String> responseCallback = new RequestCallback<String>() {

        @Override
        public void onReqSuccess(String successString) {
            releaseWakeLock();
            // Success resets the backoff, so the next failure starts again at 5 s.
            retryCount = 0;
            if (FeatureSwitch.isEnabled()) {
                LogFacade.debug("SeIoTJava-SEConfigPull", "onReqSuccess result: " + successString);
            }
            parseServerConfig(successString);
        }

        @Override
        public void onReqFailed(String errorMsg) {
            releaseWakeLock();
            LogFacade.error("SeIoTJava-SEConfigPull", "errorMsg: " + errorMsg);
            // Marks the config as not written, so a later network change triggers a new pull.
            writeResult = -1;
            scheduleRetry();
        }
    };

    /**
     * Cancels any pending delayed pull and posts one to run at once on the handler's looper.
     */
    public void requestUpdate() {
        LogFacade.info("SeIoTJava-SEConfigPull", "update");
        if (handler != null) {
            handler.removeCallbacks(pullRunnable);
            handler.post(pullRunnable);
        }
    }

    public final void releaseWakeLock() {
        // Releasing a wake lock that is no longer held throws, and it may already have timed out
        // after 60 s; hence the check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void parseServerConfig(final String successString) {
        try {
            LogFacade.info("SeIoTJava-SEConfigPull", "parseServerReturnConfig");
            JsonParser2 jsonObject = new JsonParser2(successString);
            int retCode = jsonObject.getInt("ret_code", TIME_OUT_VALUE_NEGATIVE_VALUE);
            JsonParser2[] jsonParser2s = jsonObject.getArray("configs");
            // The whole reply fails when ret_code is not 0 (a missing code reads as -1) or when
            // configs is missing or empty. That case is reported through ChainReporter and nothing
            // is written.
            if ((retCode != 0 || jsonParser2s == null) || jsonParser2s.length <= 0) {
                ChainReporter chainReporter = ChainReporter.create();
                chainReporter.withCoreFields("rom.se.api.get.seconfig.failed", "", retCode, 268448727, "", 0, "face_run");
                chainReporter.submit();
                LogFacade.error("SeIoTJava-SEConfigPull", "onReqSuccess fail ret_code " + retCode);
                return;
            }
            // Only an entry whose key equals se_chip_config, ignoring case, and whose own ret_code
            // is 0 is written.
            for (JsonParser2 jsonParser2: jsonParser2s) {
                int configRetCode = jsonParser2.getInt("ret_code", TIME_OUT_VALUE_NEGATIVE_VALUE);
                String seConfigKey = jsonParser2.getString("key", "");
                LogFacade.info("SeIoTJava-SEConfigPull", "onReqSuccess retCode: " + configRetCode + " configKeyValue=" + seConfigKey);
                if (seConfigKey.equalsIgnoreCase(SE_CONFIG_KEY) && configRetCode == 0) {
                    String seConfigSm3 = jsonParser2.getString("version", "");
                    LogFacade.info("SeIoTJava-SEConfigPull", "onReqSuccess seConfigSm3: " + seConfigSm3);
                    // A matching version is only logged; the value is still written.
                    if (seConfigSm3.equals(seSm3Hash)) {
                        LogFacade.warn("SeIoTJava-SEConfigPull", "onReqSuccess seConfigSm3 is same with local");
                    }
                    String seConfig = jsonParser2.getString("value", "");
                    // An empty value returns from the whole method, so later entries are not
                    // examined.
                    if (seConfig == null || seConfig.isEmpty()) {
                        LogFacade.warn("SeIoTJava-SEConfigPull", "onReqSuccess seConfig is empty");
                        return;
                    }
                    updateSeConfig(seConfig);
                } else {
                    LogFacade.error("SeIoTJava-SEConfigPull", "Invalid Config key value= " + seConfigKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.errorWithException("SeIoTJava-SEConfigPull", e);
        }
    }

    /**
     * Retries 1 to 5 wait retryCount × 5 s, and after that every retry waits five hours until a
     * success resets the count. For example, the third failure in a row gives retryCount 3 and a
     * delay of 15 s.
     */
    public final void scheduleRetry() {
        LogFacade.info("SeIoTJava-SEConfigPull", "doRetry");
        if (legacyVersion) {
            LogFacade.warn("SeIoTJava-SEConfigPull", "mIsLeagcyCosVersion: " + legacyVersion);
            return;
        } else if (handler == null)     {
            LogFacade.error("SeIoTJava-SEConfigPull", "mHandler is null");
            return;
        }
        long retryDelay = POLL_RETRY_INTERVAL_MAX_MS;
        LogFacade.info("SeIoTJava-SEConfigPull", "doRetry mRetryCount: " + retryCount);
        // linear backoff for the first retries, then fall back to the long delay
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount += 1;
            retryDelay = POLL_RETRY_INTERVAL_UNIT_MS * retryCount;
        }
        LogFacade.info("SeIoTJava-SEConfigPull", "Retry DelaySecond: " + retryDelay / 1000);
        // Removing first leaves a single pending pullRunnable. The retry replaces the five-hour
        // poll that pullRunnable had already posted.
        handler.removeCallbacks(pullRunnable);
        handler.postDelayed(pullRunnable, retryDelay);
    }

    /**
     * Posts the next poll right after starting a pull, whatever the pull's outcome. The response
     * callback may later replace that poll with a retry or a fresh poll.
     */
    public final Runnable pullRunnable = new Runnable() {

        @Override
        public void run() {
            pullSeConfig();
            schedulePoll();
        }
    };

    public final void schedulePoll() {
        LogFacade.info("SeIoTJava-SEConfigPull","nexPollSeConfig");
        if (legacyVersion) {
            LogFacade.warn("SeIoTJava-SEConfigPull", "mIsLeagcyCosVersion: " + legacyVersion);
            return;
        } else if (handler == null) {
            LogFacade.error("SeIoTJava-SEConfigPull", "mHandler is null");
            return;
        }
        LogFacade.info("SeIoTJava-SEConfigPull", "Polling interval Second: " + POLL_SE_CONFIG_INTERVAL_MS / 1000L);
        // Removing first stops pending posts from piling up.
        handler.removeCallbacks(pullRunnable);
        handler.postDelayed(pullRunnable, POLL_SE_CONFIG_INTERVAL_MS);
    }

    public final void pullSeConfig() {
        LogFacade.info("SeIoTJava-SEConfigPull", "pullSeConfig");
        // With no network the pull is skipped. pullRunnable still posts the next poll, and
        // onNetworkChanged can start a pull sooner.
        if (!NetworkMonitor.getInstance().isConnected()) {
            LogFacade.error("SeIoTJava-SEConfigPull", "pullSeConfig but no network, return");
            return;
        }
        // Cleared first, so a successful hash read turns scheduling back on after an earlier
        // failure.
        legacyVersion = false;
        TextPayload seConfigSm3Hash = SEApi.getInstance().getSeConfigSm3Hash();
        seSm3Hash = seConfigSm3Hash.text;
        // Proceeds only if the SE call returned code 0 and the hash text is exactly 64 characters
        // long.
        if (!(seConfigSm3Hash.code != 0 || seSm3Hash.isEmpty() || 64 != seSm3Hash.length())) {
            LogFacade.info("SeIoTJava-SEConfigPull", "mSeSm3Hash=" + seSm3Hash);
            sendRequest();
            return;
        }
        LogFacade.error("SeIoTJava-SEConfigPull",  "getSeConfigSm3Hash failed mSeSm3Hash = " + seSm3Hash + " retCode=" + seConfigSm3Hash.code);
        legacyVersion = true;
        // Together with legacyVersion this ends the cycle, because the schedulePoll that follows
        // in pullRunnable returns early.
        cancelPoll();
    }

    public final void updateSeConfig(final String seConfig) {
        LogFacade.info("SeIoTJava-SEConfigPull","updateSeConfig");
        if (seConfig.isEmpty()) {
            LogFacade.error("SeIoTJava-SEConfigPull","seconfig is empty");
            return;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below. writeResult
            // then keeps its earlier value and no poll is posted here.
            byte[] byteConfig = Base64.decode(seConfig, Base64.NO_WRAP);
            LogFacade.info("SeIoTJava-SEConfigPull", "onReqSuccess seConfigBytes length " + byteConfig.length);
            writeResult = SEApi.getInstance().writeSeConfig(byteConfig, byteConfig.length);
            LogFacade.info("SeIoTJava-SEConfigPull","writeResult " + writeResult);
            // Time from sending the request to the end of the write, reported when the write
            // fails.
            long timeCost = SystemClock.elapsedRealtime() - lastRequestTime;
            if (writeResult != 0) {
                ChainReporter chainReporter = ChainReporter.create();
                chainReporter.withCoreFields("rom.se.api.write.seconfig.failed", "", writeResult, writeResult,"writeResult " + writeResult, timeCost, "face_error");
                chainReporter.submit();
            }
            LogFacade.info("SeIoTJava-SEConfigPull", "writeSeConfig success");
            // Restarts the five-hour poll from the time of this write.
            schedulePoll();
        } catch (Exception e) {
            LogFacade.error("SeIoTJava-SEConfigPull", "updateSeConfig " + e.getMessage());
        }
    }

    @Override
    public void onNetworkChanged(int state) {
        // writeResult is -1 at start and after any failed request, so each connected network event
        // re-pulls until a write has returned 0.
        if (NetworkMonitor.getInstance().isConnected() && writeResult != 0) {
            requestUpdate();
        }
    }
}
