/*
 * Collects running counters for one reporting window, fed by callbacks from each layer of the
 * connection: link reads and writes, transfer sends and receipts, security handshakes, and
 * application requests. Connection time is split into connected and disconnected totals, each
 * clipped so nothing before beginTime is counted. reset opens a new window by stamping beginTime,
 * reading the connected flag again and zeroing the counters. getReportData closes the current
 * interval into the totals and turns the fields into a list of named values.
 */
package net.p2p.stat;

import java.util.ArrayList;
import java.util.List;

import d.d.u.a.log.Log2;
import d.d.u.a.report.P2pReportData;
import d.d.u.a.report.ReportApi2;
import belvevia.core.RequestManager;

public class P2PStatData implements ReportApi2 {
    /**
     * Start of the current window, set by reset; interval sums never reach back past it.
     */
    public long beginTime;

    // 连接信息
    public long lastConnectTime;
    public long lastDisconnectTime;
    /**
     * connectDuration and disconnectDuration hold, in milliseconds, the time spent in each state
     * during this window; each grows when its state ends and when a report is built.
     */
    public long connectDuration;
    public long disconnectCount;
    public boolean connected;
    public long disconnectDuration;

    //底层读写统计
    public long linkCalledCount;
    public long linkReadBytes;
    public long lastLinkReadTime;
    public long linkWriteBytes;
    public long lastLinkWriteTime;

    // transfer层统计
    public long transferCalledCount;
    public long transferSendCount;
    public long transferSendSuccessCount;
    public long transferSendTotalDuration;
    /**
     * Integer mean over successful sends only, computed again on each success.
     */
    public long transferSendAvgDuration;
    public long transferSendFailedCount;
    public long transferRecvCount;
    public long lastTransferSendTime;
    public long lastTransferRecvTime;

    // 安全层
    public long securitySendCount;
    public long securityRecvCount;
    public long securityCalledCount;
    public long handshakeSuccessCount;
    public long handshakeFailedCount;

    // application层
    public long appCalledCount;
    public long appRequestCount;
    public long appRequestSuccessCount;
    public long appRequestFailedCount;
    public long appRequestTotalDuration;
    public long appRequestAvgDuration;
    public long remoteRequestCount;
    public long appLastRequestTime;
    public long remoteRequestLastTime;

    @Override
    public void onConnectStateChanged(boolean isConnect) {
        // Acts only on a real change, so a repeated event with the same state adds no time and no
        // disconnect count.
        if (connected != isConnect) {
            long now = System.currentTimeMillis();

            // 计算持续时间的时候，需要考虑统计工作开始的时间
            if (isConnect) {
                // Clipping at beginTime keeps earlier windows out: with beginTime 10000,
                // lastDisconnectTime 4000 and now 12000, only 2000 ms are added, not 8000.
                disconnectDuration += now - Math.max(lastDisconnectTime, beginTime);
                lastConnectTime = now;
            } else {
                // The same clipping applies to the connected stretch that is now ending; each
                // disconnect is also counted once.
                connectDuration += now - Math.max(lastConnectTime, beginTime);
                lastDisconnectTime = System.currentTimeMillis();
                disconnectCount += 1;
            }

            connected = isConnect;
        }
    }

    @Override
    public void onLinkCalled() {
        linkCalledCount += 1;
    }

    @Override
    public void onLinkWrite(long byteCount) {
        lastLinkWriteTime = System.currentTimeMillis();
        linkWriteBytes += byteCount;
    }

    @Override
    public void onLinkRead(long byteCount) {
        lastLinkReadTime = System.currentTimeMillis();
        linkReadBytes += byteCount;
    }

    @Override
    public void onTransferCalled() {
        System.currentTimeMillis();
        transferCalledCount += 1;
    }

    @Override
    public void onTransferSend() {
        lastTransferSendTime = System.currentTimeMillis();
        transferSendCount += 1;
    }

    @Override
    public void onTransferSendResult(boolean success, long duration) {
        if (success) {
            transferSendSuccessCount += 1;
            transferSendTotalDuration += duration;
            // Integer division truncates: successes of 10 and 15 ms give 25 / 2 = 12. The count is
            // raised first, so the divisor is never zero.
            transferSendAvgDuration = transferSendTotalDuration / transferSendSuccessCount;
        } else {
            // A failed send is counted but adds nothing to the total or average duration.
            transferSendFailedCount += 1;
        }
    }

    @Override
    public void onTransferRecv() {
        lastTransferRecvTime = System.currentTimeMillis();
        transferRecvCount += 1;
    }

    @Override
    public void onSecurityCalled() {
        System.currentTimeMillis();
        securityCalledCount += 1;
    }

    @Override
    public void onSecuritySend() {
        securitySendCount += 1;
    }

    @Override
    public void onSecurityRecv() {
        securityRecvCount += 1;
    }

    @Override
    public void onHandshake(boolean success) {
        if (success) {
            handshakeSuccessCount += 1;
        } else {
            handshakeFailedCount += 1;
        }
    }

    @Override
    public void onAppCalled() {
        System.currentTimeMillis();
        appCalledCount += 1;
    }

    @Override
    public void onAppRequest() {
        appLastRequestTime = System.currentTimeMillis();
        appRequestCount += 1;
    }

    @Override
    public void onAppRequestResult(boolean success, long duration) {
        if (success) {
            appRequestSuccessCount += 1;
            appRequestTotalDuration += duration;
            // Same truncating mean as for transfers, here over successful application requests
            // only.
            appRequestAvgDuration = appRequestTotalDuration / appRequestSuccessCount;
        } else {
            appRequestFailedCount += 1;
        }
    }

    @Override
    public void onRemoteRequest() {
        remoteRequestLastTime = System.currentTimeMillis();
        remoteRequestCount += 1;
    }

    @Override
    public void reset() {
        // A new window starts now; the connected flag is read from RequestManager so the next
        // state change is compared against the actual current state.
        beginTime = System.currentTimeMillis();
        connected = RequestManager.getInstance().isConnected();
        // lastConnectTime and lastDisconnectTime are not cleared and may predate beginTime, which
        // is why the interval sums clip at beginTime.
        connectDuration = 0;
        disconnectDuration = 0;
        disconnectCount = 0;
        linkCalledCount = 0;
        linkWriteBytes = 0;
        lastLinkReadTime = 0;
        linkReadBytes = 0;
        transferCalledCount = 0;
        transferSendCount = 0;
        transferSendSuccessCount = 0;
        transferSendTotalDuration = 0;
        transferSendAvgDuration = 0;
        transferSendFailedCount = 0;
        transferRecvCount = 0;
        securitySendCount = 0;
        securityRecvCount = 0;
        handshakeSuccessCount = 0;
        handshakeFailedCount = 0;
        securityCalledCount = 0;
        appCalledCount = 0;
        appRequestCount = 0;
        appRequestSuccessCount = 0;
        appRequestTotalDuration = 0;
        appRequestFailedCount = 0;
        appRequestAvgDuration = 0;
        remoteRequestCount = 0;
    }

    @Override
    public List<P2pReportData> getReportData() {
        long now = System.currentTimeMillis();

        // Folds the still-open interval into its stored total, choosing the side from
        // RequestManager's current state; for example, connected since 50000 with beginTime 20000
        // and now 80000 adds 30000 ms to connectDuration.
        if (RequestManager.getInstance().isConnected()) {
            connectDuration += now - Math.max(lastConnectTime, beginTime);
        } else {
            disconnectDuration += now - Math.max(lastDisconnectTime, beginTime);
        }

        List<P2pReportData> reportDataList = new ArrayList<>();
        // Begin and end times bound the window; P2PStatManager lifts these two entries out of the
        // record list.
        reportDataList.add(new P2pReportData("p2p_begin_time", beginTime));
        reportDataList.add(new P2pReportData("p2p_end_time", now));
        reportDataList.add(new P2pReportData("p2p_connect_state", RequestManager.getInstance().isConnected()));
        reportDataList.add(new P2pReportData("p2p_connect_duration", connectDuration));

        // Counts and averages on the conditional lines are sent only when positive, so a window
        // with no failures carries no failed-count entry at all.
        if (disconnectCount > 0) reportDataList.add(new P2pReportData("p2p_disconnect_count", disconnectCount));

        reportDataList.add(new P2pReportData("p2p_last_connect_time", lastConnectTime));
        reportDataList.add(new P2pReportData("p2p_last_disconnect_time", lastDisconnectTime));
        reportDataList.add(new P2pReportData("p2p_link_called_count", linkCalledCount));
        reportDataList.add(new P2pReportData("p2p_link_write_bytes", linkWriteBytes));
        reportDataList.add(new P2pReportData("p2p_link_read_bytes", linkReadBytes));
        reportDataList.add(new P2pReportData("p2p_link_last_write_time", lastLinkWriteTime));
        reportDataList.add(new P2pReportData("p2p_link_last_read_time", lastLinkReadTime));

        if (transferSendSuccessCount > 0) reportDataList.add(new P2pReportData("p2p_transfer_send_success_count", transferSendSuccessCount));
        if (transferSendFailedCount > 0) reportDataList.add(new P2pReportData("p2p_transfer_send_failed_count", transferSendFailedCount));
        if (transferSendAvgDuration > 0) reportDataList.add(new P2pReportData("p2p_transfer_send_avg_duration", transferSendAvgDuration));

        reportDataList.add(new P2pReportData("p2p_transfer_recv_count", transferRecvCount));
        reportDataList.add(new P2pReportData("p2p_transfer_last_send_time", lastTransferSendTime));
        reportDataList.add(new P2pReportData("p2p_transfer_last_recv_time", lastTransferRecvTime));
        reportDataList.add(new P2pReportData("p2p_transfer_called_count", transferCalledCount));
        reportDataList.add(new P2pReportData("p2p_security_recv_count", securityRecvCount));
        reportDataList.add(new P2pReportData("p2p_security_send_count", securitySendCount));
        reportDataList.add(new P2pReportData("p2p_security_handshake_success_count", handshakeSuccessCount));
        reportDataList.add(new P2pReportData("p2p_security_handshake_faild_count", handshakeFailedCount));
        reportDataList.add(new P2pReportData("p2p_security_called_count", securityCalledCount));

        if (appRequestSuccessCount > 0) reportDataList.add(new P2pReportData("p2p_application_request_success_count", appRequestSuccessCount));
        if (appRequestFailedCount > 0) reportDataList.add(new P2pReportData("p2p_application_request_failed_count", appRequestFailedCount));
        if (appRequestAvgDuration > 0) reportDataList.add(new P2pReportData("p2p_application_request_response_avg_duration", appRequestAvgDuration));

        reportDataList.add(new P2pReportData("p2p_application_remote_request_count", remoteRequestCount));
        reportDataList.add(new P2pReportData("p2p_application_request_last_time", appLastRequestTime));
        reportDataList.add(new P2pReportData("p2p_application_remote_request_last_time", remoteRequestLastTime));
        reportDataList.add(new P2pReportData("p2p_application_called_count", appCalledCount));

        for (P2pReportData reportData : reportDataList) {
            Log2.i("P2PReportManagerImpl", reportData.toString());
        }

        return reportDataList;
    }

}
