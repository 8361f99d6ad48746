/*
 * Base class for performance monitors. A subclass supplies update() and report(), and start() and
 * exit() forward to the onStarted() and onExited() hooks. Subclasses pass metric maps to
 * reportPerformance(), which merges them into one JSON object shared by every instance in the
 * process, and adds device and app fields at the start of each batch. On every fourth non-empty
 * call the batch is wrapped with a business name and the device serial, a deep copy is sent
 * through NetworkRequestFunction, and the shared object and counter are reset. This class changes
 * the static reportData, reportCount and totalReportDataSize only while holding the lock on
 * reportData.
 */
package com.tencent.belvelio.performance.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.google.gson.JsonObject;
import com.tencent.belvelio.performance.base.module.launch.ActivityMonitor;
import com.tencent.belvelio.performance.proxy.BelvelioUtilsFunction;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.network.NetworkCallBack;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestFunction;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PerformanceMonitor {

    public static final String TAG = "Performance-Base-PerformanceMonitor";

    public PerformanceCore performanceCore;

    /**
     * Running total, across all instances, of the character length of every envelope sent; it only
     * grows and is updated under the reportData lock.
     */
    public static long totalReportDataSize = 0;

    /**
     * Holds the current batch for all monitors and also serves as the lock object; it is cleared
     * after each send.
     */
    public static final JsonObject reportData = new JsonObject();

    /**
     * Counts the non-empty reportPerformance calls in the current batch; 0 means the next call
     * starts a new batch and adds the base fields.
     */
    public static final AtomicInteger reportCount = new AtomicInteger(0);

    public final static String PARAMS_REPORT_DATA = "report_data";
    public final static String PARAMS_BUSINESS_NAME = "business_name";


    /**
     * Returns the versionName of the app's own package as reported by PackageManager, or an empty
     * string when the package name is empty or the lookup throws.
     */
    public static String getVerName() {
        String verName = "";
        if (TextUtils.isEmpty(PerformanceManager.getContext().getPackageName())) {
            return verName;
        }
        try {
            PackageInfo pInfo = PerformanceManager.getContext().getPackageManager().
                    getPackageInfo(PerformanceManager.getContext().getPackageName(), Context.MODE_PRIVATE);
            verName = pInfo.versionName;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return verName;
    }


    /**
     * Walks the interfaces and their addresses in enumeration order, skips loopback, and returns
     * the first address of the requested family, treating any address without ':' as IPv4. An IPv6
     * result loses its zone suffix and is upper-cased, e.g. "fe80::1a%wlan0" becomes "FE80::1A".
     * If nothing matches or the scan throws, the empty default is returned.
     */
    public static String getIPAddress(boolean useIPv4) {
        final String IPCONFADDR = ""; // 默认地址
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4) return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return IPCONFADDR;
    }


    /**
     * Called only from reportPerformance, under the lock, when a batch starts. The caller's params
     * are added afterwards, so a param with the same key, such as count or end_time, replaces the
     * value set here.
     */
    private void addBaseReportParams() {
        reportData.addProperty("device_model", Build.MODEL); // 机型；
        reportData.addProperty("device_brand", Build.BRAND); // 品牌；
        reportData.addProperty("os_name", "android");
        reportData.addProperty("os_version", Build.VERSION.RELEASE);
        reportData.addProperty("language_version", Locale.getDefault().getLanguage());
        // Seconds since the epoch by integer division, e.g. 1700000000999 ms gives 1700000000.
        reportData.addProperty("start_time", System.currentTimeMillis() / 1000L); // 进入统计上报的时间；
        reportData.addProperty("end_time", 0); // 离开统计上报的时间；
        reportData.addProperty("count", 0);
        reportData.addProperty("ClientIPV6", getIPAddress(false));
        reportData.addProperty("device_sn", BelvelioUtilsFunction.getSN());
        reportData.addProperty("app_version", getVerName());
        reportData.addProperty("app_scene", BelvelioUtilsFunction.getAPKScene());
        reportData.addProperty("env_id", BelvelioUtilsFunction.generalEnvId());

        // The tag field is present only when the core holds an ActivityMonitor.
        ActivityMonitor activityMonitor = performanceCore.getPerformanceMonitor(ActivityMonitor.class);
        if (activityMonitor != null) {
            reportData.addProperty("tag", activityMonitor.getTopActivityName());
        }
    }


    /**
     * Sends the envelope's JSON text. Both callbacks only log, so a failed send is not retried,
     * and its data has already been cleared from reportData.
     */
    private void reportPerformanceInternal(final JsonObject reportObj) {
        Logger.i(TAG, "report performance:" + reportObj);
        NetworkRequestFunction.doCommReport(reportObj.toString(), new NetworkCallBack<String>() {
            @Override
            public void onReqFailed(String msg) {
                Logger.e(TAG, msg);
            }

            @Override
            public void onReqSuccess(String result) {
                Logger.i(TAG, "reportPerformanceInternal:" + result);
            }
        });
    }


    public void exit() {
        onExited();
    }


    /**
     * Logs the concrete subclass name, then runs the onStarted hook.
     */
    public void start() {
        Logger.d(TAG, "start performance monitor:" + getClass().getName());
        onStarted();
    }


    /**
     * No-op hooks for subclasses to override.
     */
    public void onExited() {
    }


    public void onStarted() {
    }


    /**
     * Left to subclasses; nothing in this class calls update or report.
     */
    public abstract void update();


    public abstract void report();


    /**
     * The core is stored without a null check; addBaseReportParams dereferences it whenever a
     * batch starts.
     */
    public PerformanceMonitor(PerformanceCore performanceCore) {
        this.performanceCore = performanceCore;
    }


    public void reportPerformance(String action, Map<String, Object> params) {
        // A null or empty map returns before the lock is taken and does not count toward the
        // batch.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Holding the lock keeps the count check, merge, flush and reset atomic across all
        // monitors that share the static state.
        synchronized (reportData) {
            if (reportCount.get() == 0) {
                addBaseReportParams();
            }
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Strings go in as they are. Double and Float are multiplied by 1000 and truncated
                // to long, e.g. 0.25 gives 250 and 0.0004 gives 0. Other Numbers go in unchanged,
                // and Boolean becomes 1 or 0. Null and other types are logged and skipped. A key
                // seen again in the same batch overwrites its earlier value.
                if (value instanceof String) {
                    reportData.addProperty(key, (String) value);
                } else if (value instanceof Number) {
                    if (value instanceof Double) {
                        Double fv = ((Double) value).doubleValue();
                        reportData.addProperty(key, (long) (fv * 1000)); // 作为整型上报
                    } else if (value instanceof Float) {
                        float fv = ((Float) value).floatValue();
                        reportData.addProperty(key, (long) (fv * 1000)); // 作为整型上报
                    } else {
                        reportData.addProperty(key, (Number) value);
                    }
                } else if (value instanceof Boolean) {
                    reportData.addProperty(key, (boolean) value ? 1 : 0);
                } else {
                    Logger.w(TAG, "fillReportJsonObj error, key:" + key + ", value:" + value);
                }
            }
            Logger.i(TAG, "fillReportJsonObj, action:" + action + ", reportData size:" + reportData.size() + ", reportData:" + reportData);
            // Fires on the fourth counted call. Calls one to three only merge; call four sends all
            // four merges plus the base fields and resets the count, so the next call starts a new
            // batch.
            if (reportCount.incrementAndGet() >= 4) {
                Logger.d(TAG, "trigger report performance");
                reportCount.set(0);

                // pack report data
                JsonObject reportObj = new JsonObject();
                reportObj.addProperty(PARAMS_BUSINESS_NAME, "IotDevicePerformanceData");
                reportObj.addProperty("device_sn", BelvelioUtilsFunction.getSN());
                // A deep copy is sent because reportData is cleared right after and reused for the
                // next batch.
                reportObj.add(PARAMS_REPORT_DATA, reportData.deepCopy());

                // clear current report data
                reportData.entrySet().clear();

                // Adds the character length of the envelope's JSON, which formatFileSize then
                // shows as if it were a byte count.
                totalReportDataSize += reportObj.toString().length();
                Logger.i(TAG, "total report data size:" + Formatter.formatFileSize(PerformanceManager.getContext(), totalReportDataSize));
                reportPerformanceInternal(reportObj);
            }
            Logger.i(TAG, "report count:" + reportCount.get() + ", reportData size:" + reportData.size());
        }
    }
}
