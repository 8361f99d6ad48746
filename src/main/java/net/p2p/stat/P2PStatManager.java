/*
 * Schedules periodic uploads of local statistics and forwards statistics received from a remote
 * device, both to a single StateListener. A dedicated HandlerThread runs the timer and delivers
 * every listener call, so the listener is always invoked on that thread. Local reports read and
 * then reset the ReportProxy2 counters and are marked not ready; remote reports are decoded from a
 * SysStatMessage with P2PStatKeys and marked ready. With no listener set, neither path delivers
 * anything.
 */
package net.p2p.stat;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.wxpay.p2p.protocol.P2Pprotocol;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import d.d.u.a.log.Log2;
import d.d.u.a.report.P2pReportData;
import d.d.u.a.report.ReportProxy2;
import belvevia.core.RequestManager;
import belvevia.core.RequestStat;
import belvevia.core.StateListener;

public class P2PStatManager {
    /**
     * Read each time the task is scheduled, so a change takes effect from the next delay; the
     * default gives 300000 ms.
     */
    public static int reportIntervalMinutes = 5;

    public StateListener listener;
    public Handler handler;
    public boolean reporting = false;

    public static P2PStatManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public static class InstanceHolder {
        public static P2PStatManager instance = new P2PStatManager();

        public static P2PStatManager getInstance() {
            return instance;
        }
    }

    public P2PStatManager() {
        HandlerThread thread = new HandlerThread("thread-p2p-stat");
        // The thread must be started before getLooper, which yields no looper for a thread that is
        // not alive.
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    public void startReporting() {
        // The flag keeps repeated calls from restarting the window; removing callbacks first
        // leaves exactly one pending task.
        if (!reporting) {
            reporting = true;
            ReportProxy2.getInstance().reset();
            handler.removeCallbacks(reportTask);
            handler.postDelayed(reportTask, TimeUnit.MINUTES.toMillis(reportIntervalMinutes));
        }
    }

    public void stopReporting() {
        reporting = false;
        handler.removeCallbacks(reportTask);
    }

    /**
     * Schedules itself again after each report, so reports repeat every interval until
     * stopReporting removes the pending post.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            reportDataList();
            handler.postDelayed(reportTask, TimeUnit.MINUTES.toMillis(reportIntervalMinutes));
        }
    };

    public final void reportDataList() {
        // Returning here also skips the reset, so the counters keep growing until a listener is
        // present.
        if (listener == null) {
            Log2.d("[belvevia]BELVEVIAReportManager", "reportDataList but listener is null");
            return;
        }
        Log2.d("[belvevia]BELVEVIAReportManager", "reportDataList");

        List<P2pReportData> reportDataList = ReportProxy2.getInstance().getReportData();
        // Reset straight after reading, so each report covers only the time since the previous
        // one.
        ReportProxy2.getInstance().reset();

        RequestStat requestStat = new RequestStat();
        requestStat.setReady(false);
        requestStat.setSerial(RequestManager.getInstance().getVersionName());

        List<P2pReportData> records = new ArrayList<>();
        for (P2pReportData data : reportDataList) {
            // The window start and end are moved out of the records into the stat's own fields,
            // the start via setSentBytes and setUid and the end via setReceivedBytes; every other
            // entry becomes a record.
            if (data.getName().equals("p2p_begin_time")) {
                requestStat.setSentBytes(data.getLongValue());
                requestStat.setUid(data.getLongValue());
            } else if (data.getName().equals("p2p_end_time")) {
                requestStat.setReceivedBytes(data.getLongValue());
            } else {
                records.add(data);
            }
        }
        requestStat.setRecords(records);

        postReport(requestStat);
    }

    public void postReport(final RequestStat stat) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChange(stat);
            }
        });
    }

    /**
     * 处理从远程设备进行统计报告
     */
    public void reportSysStat(P2Pprotocol.SysStatMessage msg) {
        RequestStat requestStat = new RequestStat();
        requestStat.setReady(true);

        // Only fields present in the message are copied; absent ones keep RequestStat's defaults.
        if (msg.hasId()) requestStat.setUid(msg.getId());
        if (msg.hasDeviceSn()) requestStat.setDeviceName(msg.getDeviceSn());
        if (msg.hasBeginTime()) requestStat.setSentBytes(msg.getBeginTime());
        if (msg.hasEndTime()) requestStat.setReceivedBytes(msg.getEndTime());
        if (msg.hasSystemType()) requestStat.setFirmware(msg.getSystemType());
        if (msg.hasSystemVersion()) requestStat.setModel(msg.getSystemVersion());
        if (msg.hasAppVersion()) requestStat.setTag(msg.getAppVersion());
        if (msg.hasSdkVersion()) requestStat.setSerial(msg.getSdkVersion());

        List<P2pReportData> records = new ArrayList<>();
        List<P2Pprotocol.StatInfo> statInfoList = msg.getStatInfoList();
        if (statInfoList != null && msg.getStatInfoCount() > 0) {
            for (P2Pprotocol.StatInfo info : statInfoList) {
                // Unknown keys and entries lacking a value of the expected type are dropped; for
                // example, key 302 with long value 7 becomes the record
                // p2p_transfer_send_success_count = 7.
                P2PStatKeys.StatKeyInfo keyInfo = P2PStatKeys.getKeyInfo(info.getKey());
                if (keyInfo != null) {
                    P2pReportData reportData = null;
                    // 201: long值, 202: 字符串值
                    switch (keyInfo.valueType) {
                        case 201: {
                            if (info.hasLongValue()) {
                                reportData = new P2pReportData(keyInfo.name, info.getLongValue());
                            }
                            break;
                        }
                        case 202: {
                            if (info.hasStringValue()) {
                                reportData = new P2pReportData(keyInfo.name, info.getStringValue());
                            }
                            break;
                        }
                    }

                    if (reportData != null) records.add(reportData);
                }
            }
        }
        requestStat.setRecords(records);

        postReport(requestStat);
    }
}
