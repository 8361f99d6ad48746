package app.cymerel;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.location.ReqCallback;
import app.proxy.AppModuleProxy;
import app.device.util.DeviceUtils;
import app.ilink.auth.ILinkFlags;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class BaseReporter {
    /**
     * Five-minute window for rateLimiter, which is separate from minIntervalMillis below and is
     * checked before it.
     */
    public static final long defaultInterval = TimeUnit.MINUTES.toMillis(5);
    private final String tag;
    private final String businessName;
    public final FrequencyLimiter rateLimiter = new FrequencyLimiter(defaultInterval);
    public final long minIntervalMillis;
    /**
     * Zero means "never reported". Only a successful request sets it, and reset() clears it.
     */
    private long lastReportTime;

    public BaseReporter(String tag, String businessName, long minIntervalMillis) {
        this.tag = tag;
        this.businessName = businessName;
        this.minIntervalMillis = minIntervalMillis;
    }

    /**
     * True on the first call, or once more than minIntervalMillis has passed since the last
     * successful request. For example, with the 12 h interval (43,200,000 ms), a call made 1 h
     * after a report returns false.
     */
    public boolean isReportDue() {
        boolean hasBeenReportedBefore = (lastReportTime != 0);
        long timeSinceLastReport = System.currentTimeMillis() - lastReportTime;
        return !hasBeenReportedBefore || timeSinceLastReport > minIntervalMillis;
    }

    public abstract JsonObject buildReportData();

    public abstract void onReportSuccess();

    public abstract void onReportError(int errorCode, String errorMessage);

    public String getTag() {
        return tag;
    }

    /**
     * Makes the next report() due immediately, though the rate limiter can still stop it.
     */
    public void reset() {
        this.lastReportTime = 0;
    }

    /**
     * The throttle check comes first, so a throttled call neither builds the data nor writes the
     * due-time log line.
     */
    public void report() {
        if (rateLimiter.isThrottled()) {
            XlogHelper.logDebug(tag, "burr");
            return;
        }
        if (isReportDue()) {
            doReport(businessName, buildReportData());
        } else {
            XlogHelper.logDebug(tag, "call doReport but no need to report, last: " + DateFormat.getTimeInstance().format(new Date(lastReportTime)));
        }
    }

    /**
     * Skips isReportDue, so a direct call always sends. The payload wraps reportData with
     * business_name and device_sn.
     */
    public final void doReport(final String businessName, JsonObject reportData) {
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(tag, "doCommReport data: " + tag + reportData);
        }
        JsonObject params = new JsonObject();
        params.addProperty("business_name", businessName);
        params.addProperty("device_sn", DeviceUtils.getSerialNumber());
        params.add("report_data", reportData);
        BelveLioApiManager.getInstance().sendCommReport(params.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqFailed(String errMsg) {
                XlogHelper.logErrorMessage(tag, "doCommReport onReqFailed:" + errMsg);
                // A transport failure leaves lastReportTime unchanged, so the next report() call
                // is due again at once.
                onReportError(271378828, errMsg);
            }

            @Override
            public void onReqSuccess(Object result) {
                XlogHelper.logInfo(tag, "doCommReport onReqSuccess");
                // Set before the body is parsed. A reply with a non-success code, or one that
                // fails to parse, still counts as reported and suppresses reports for
                // minIntervalMillis.
                BaseReporter.this.lastReportTime = System.currentTimeMillis();
                // The two branches expect different reply shapes: an int ret_code where 0 means
                // success (-1 if absent), or a return_code string equal to "SUCCESS".
                if (ILinkFlags.enabled) {
                    try {
                        String strResult = result.toString();
                        if (AppModuleProxy.getApi().isDebug()) {
                            XlogHelper.logDebug(tag, "doCommReport result: " + strResult);
                        }
                        JsonObjectWrapper2 resultJso = new JsonObjectWrapper2(strResult);
                        int retCode = resultJso.getInt("ret_code", -1);
                        String retMsg = resultJso.getString("return_msg");
                        // A non-zero code is only logged. onReportError runs only for a transport
                        // failure or an exception here, including a null result.
                        if (retCode == 0) {
                            onReportSuccess();
                        } else {
                            XlogHelper.logErrorMessage(tag, "doCommReport fail: " + BaseReporter.this.businessName + ", retCode:" + retCode + " msg:" + retMsg);
                        }
                    } catch (Exception e) {
                        XlogHelper.logErrorTrace(tag, "doCommReport exception:", e);
                        onReportError(271378829, e.getMessage());
                    }
                } else {
                    try {
                        String strResult = result.toString();
                        if (AppModuleProxy.getApi().isDebug()) {
                            XlogHelper.logDebug(tag, "doCommReport result: " + strResult);
                        }
                        JsonObjectWrapper2 resultJso = new JsonObjectWrapper2(strResult);
                        String retCode = resultJso.getString("return_code", "");
                        String retMsg = resultJso.getString("return_msg", "");
                        if (TextUtils.equals(retCode, "SUCCESS")) {
                            XlogHelper.logInfo(tag, "doCommReport success: " + BaseReporter.this.businessName);
                            onReportSuccess();
                        } else {
                            int errCode = resultJso.getInt("err_code", 0);
                            XlogHelper.logErrorMessage(tag, "doCommReport fail: " + BaseReporter.this.businessName + ", retCode:" + retCode + " msg:" + retMsg + "errcode:" + errCode);
                        }
                    } catch (Exception e) {
                        XlogHelper.logErrorTrace(tag, "doCommReport exception:", e);
                        onReportError(271378829, e.getMessage());
                    }
                }
            }
        });
    }
}
