package net.p2p.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvevia.core.RequestManager;
import d.d.u.a.report.P2pReportData;
import d.d.u.a.report.ReportProxy2;
import tcp.transport.controller.TransportController;
import tcp.transport.packet.TcpPackages;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PStatDataTest {

    @Test
    public void transportEventsReachTheP2PStatistics() {
        // RequestManager installs P2PStatData behind the shared report proxy.
        RequestManager.getInstance();
        ReportProxy2 proxy = ReportProxy2.getInstance();
        proxy.reset();

        // A transport that was never started refuses the packet, but the call is counted.
        assertFalse(TransportController.getInstance().sendPackage(TcpPackages.createDataPackage(new byte[] {1, 2, 3}, 0, 3)));
        proxy.onTransferSendResult(true, 100);
        proxy.onTransferSendResult(true, 150);
        proxy.onTransferSendResult(false, 999);

        Map<String, Long> values = new HashMap<>();
        List<P2pReportData> data = proxy.getReportData();
        for (P2pReportData item : data) {
            values.put(item.getName(), item.getLongValue());
        }
        assertEquals(Long.valueOf(1), values.get("p2p_transfer_called_count"));
        assertEquals(Long.valueOf(2), values.get("p2p_transfer_send_success_count"));
        assertEquals(Long.valueOf(1), values.get("p2p_transfer_send_failed_count"));
        assertEquals(Long.valueOf(125), values.get("p2p_transfer_send_avg_duration"));
    }
}
