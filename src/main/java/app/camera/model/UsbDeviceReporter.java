/*
 * Collects the vendor and product IDs of attached USB devices and sends them as a chain report at
 * most once per calendar day. scheduleReport queues a first collection one minute later on a
 * single low-priority worker thread and arms a wake-up alarm that repeats roughly every six hours.
 * The alarm broadcast reaches sUsbReportReceiver, which queues another collection on the same
 * worker. Every collection ends in reportAllUsbDevices, which skips sending if a
 * shared-preferences flag keyed by today's date is already set, and sets that flag after sending.
 */
package app.camera.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device.util.SdkFlavor;
import app.util.DeviceUtils;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UsbDeviceReporter {

    private static final String TAG = "AutoReportUsbDevice";
    private static final String USB_REPORT_SHOW_ACTION = "com.tencent.belvelio.getallusbdevice.every.day.six.task";
    public static final IntentFilter sFilter = new IntentFilter(USB_REPORT_SHOW_ACTION);
    public static PendingIntent sAlarmIntent;
    private static boolean sReceiverRegistered;
    /**
     * A single thread runs tasks one at a time, so an alarm-triggered collection queued during the
     * initial one-minute sleep waits until that sleep and its report finish.
     */
    public static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "UsbReport");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });
    public static BroadcastReceiver sUsbReportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            XlogHelper.logDebug(TAG, "action: " + action);
            // Only the expected action triggers a collection, and the work is handed to the
            // executor rather than done in the receiver callback.
            if (!TextUtils.isEmpty(action)
                    && action.equals(USB_REPORT_SHOW_ACTION)) {
                reportUsbDeviceFinal();
            } else {
                XlogHelper.logDebug(TAG, "action mismatch");
            }
        }
    };

    public static void reportUsbDeviceWithCode(int reportCode) {
        collectUsbDeviceInfo(reportCode);
    }

    public static void scheduleReport() {
        // 60 * 1000 = 60,000 ms, a one-minute delay before the first collection.
        final int delayMillis = 60 * 1000;
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Sleeping inside the task occupies the worker thread, not the caller's thread.
                SystemClock.sleep(delayMillis);
                reportUsbDeviceWithCode(22014);
            }
        });
        // Runs immediately without waiting for the delayed task, so the alarm is armed right away.
        startReportRepeat();
    }

    public static String getTodayDate() {
        // Formats with the default time zone, so the day boundary, and with it the once-per-day
        // flag, follows local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long cur = System.currentTimeMillis();
        String data = format.format(new Date(cur));
        XlogHelper.logDebug(TAG, "Current data milli = " + cur + ", data = " + data);
        return data;
    }

    public static boolean isReportedToday() {
        // The key is the tag followed by the formatted day, so each new day gets a fresh key that
        // reads as false.
        String key = TAG + getTodayDate();
        return SharePrefUtils.getBoolean(AppGlobal.getContext(), key, false);
    }

    public static void markReportedToday() {
        String key = TAG + getTodayDate();
        SharePrefUtils.putBoolean(AppGlobal.getContext(), key, true);
    }

    public static void startReportRepeat() {
        XlogHelper.logInfo(TAG, "startReportRepeat");
        // 1000 * 60 * 60 * 6 = 21,600,000 ms, that is six hours.
        final int intervalMillis = 1000 * 60 * 60 * 6;
        // The static flag keeps repeated calls from registering the same receiver more than once.
        if (!sReceiverRegistered) {
            AppGlobal.getContext().registerReceiver(sUsbReportReceiver, sFilter);
            sReceiverRegistered = true;
        }
        AlarmManager alarm = (AlarmManager) (AppGlobal.getContext().getSystemService(Context.ALARM_SERVICE));
        // On a null service the receiver stays registered but no alarm is armed.
        if (alarm == null) {
            XlogHelper.logInfo(TAG, "startReportRepeat alarm null!");
            return;
        }
        // Cancels any previously armed alarm, so calling this again replaces rather than adds a
        // repeating alarm.
        if (sAlarmIntent != null) {
            alarm.cancel(sAlarmIntent);
            sAlarmIntent = null;
        }

        Intent intent = new Intent();
        intent.setAction(USB_REPORT_SHOW_ACTION);
        // With the same request code and action, FLAG_UPDATE_CURRENT returns the matching existing
        // pending intent instead of creating a second one.
        sAlarmIntent = PendingIntent.getBroadcast(AppGlobal.getContext(), 104001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is six hours from now in wall-clock time, matching RTC_WAKEUP, which
        // can wake the device.
        long delay = System.currentTimeMillis() + intervalMillis;
        XlogHelper.logDebug(TAG, "Start alarm = " + delay);
        //不精准的重复闹钟
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, delay, intervalMillis, sAlarmIntent);
    }

    public static void reportAllUsbDevices(ReportInfo report) {
        if (report == null) {
            XlogHelper.logErrorMessage(TAG, "Report all usb device, device object null");
            return;
        } else {
            XlogHelper.logDebug(TAG, "Try report all usb device, " + report.resultCode + "#" + report.version + "#"
                    + report.stackTrace + "#" + report.usbDevices + "#" + report.deviceId + "#" + report.reportType);
        }
        // Because the alarm fires about every six hours, this check drops every report after the
        // first one of each day.
        if (isReportedToday()) {
            XlogHelper.logDebug(TAG, "Report all usb device, Today reported!");
            return;
        }
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.camera.allusbdevice.day");
        reporter.setBsErrorCode(report.resultCode);
        reporter.setAppSession(report.version);//sdk id
        reporter.setExtKey2(report.stackTrace);// throwable信息
        reporter.setExtValue1(report.usbDevices);//扫描到的所有usb设备信息

        // The report type (22014 or 210014 from the callers here) is passed through the timestamp
        // setter.
        reporter.setTimestamp(report.reportType);
        reporter.setExtValue2(report.deviceId);
        reporter.reportAsync();
        // The day is marked as soon as the asynchronous send is started, without waiting for its
        // outcome.
        markReportedToday();
        XlogHelper.logDebug(TAG, "Report all usb device, report ok!");
    }

    public static void collectUsbDeviceInfo(int reportResult) {
        // resultCode starts at 0 and stays 0 when the device list is read without any branch below
        // setting it.
        ReportInfo report = new ReportInfo();
        StringBuilder sb = new StringBuilder();
        try {
            report.reportType = reportResult;
            //上报时sdkID 存放在version中
            report.version = String.valueOf(SdkFlavor.getSdkId());
            report.deviceId = DeviceUtils.getDeviceSerial();
            UsbManager usbManager = (UsbManager) AppGlobal.getContext().getSystemService(Context.USB_SERVICE);
            // Returning here still runs the finally block, so a report with code 111 and an empty
            // device string is sent.
            if (usbManager == null) {
                report.resultCode = 111;
                return;
            }
            HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
            // An empty list is reported the same way, with code 114.
            if (devices.isEmpty()) {
                report.resultCode = 114;
                return;
            }
            int maxUsbDeviceNumbers = 0;
            for (UsbDevice device : devices.values()) {
                // Null entries are skipped and not counted toward the limit.
                if (device == null) {
                    continue;
                }
                maxUsbDeviceNumbers++;
                // Caps the list at 20 devices: the 21st non-null device sets code 112 and stops
                // the loop, so only the first 20 are recorded.
                if (maxUsbDeviceNumbers > 20) {
                    report.resultCode = 112;
                    break;
                }
                // Each device adds vendorId--productId;; so vendor 1234 and product 5678 give
                // "1234--5678;;".
                sb.append(device.getVendorId() + "--" + device.getProductId() + ";;");
            }
        } catch (Throwable t) {
            report.resultCode = 113;
            report.stackTrace = Log.getStackTraceString(t);
        } finally {
            // Runs on every path, so each collection produces exactly one call to
            // reportAllUsbDevices.
            report.usbDevices = sb.toString();
            reportAllUsbDevices(report);
        }
    }

    public static void reportUsbDeviceFinal() {
        // Moves the collection off the broadcast receiver's thread onto the shared worker.
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                collectUsbDeviceInfo(210014);
            }
        });
    }

    /**
     * Mutable record filled by collectUsbDeviceInfo and mapped onto report fields by
     * reportAllUsbDevices.
     */
    public static class ReportInfo {
        /**
         * result code
         */
        public int resultCode;

        /**
         * stack trace
         */
        public String stackTrace;

        /**
         * usb device
         */
        public String usbDevices;

        /**
         * device id
         */
        public String deviceId;

        /**
         * version
         */
        public String version;

        /**
         * 上报类型
         */
        public int reportType;
    }
}
