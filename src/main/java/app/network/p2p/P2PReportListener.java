/*
 * Registered with RequestManager in P2PMessageService.initServer, this listener turns each named
 * record in a RequestStat into one ChainReporter event. The event name gets a pos prefix when the
 * stat is ready and a frog prefix otherwise. The record type decides which value slot is filled:
 * 201 a long, 202 a string, 203 a success flag as 1 or 0. Each event also carries the stat's
 * serial, firmware, model, uid and a sent-received traffic string.
 */
package app.network.p2p;

import android.text.TextUtils;

import java.util.List;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import belvevia.core.RequestStat;
import belvevia.core.StateListener;
import d.d.u.a.report.P2pReportData;

public class P2PReportListener implements StateListener {
    @Override
    public void onStateChange(RequestStat requestStat) {
        XlogHelper.logDebug("P2PReportListener", "report data for BELVEVIAManager");
        List<P2pReportData> records = requestStat.getRecords();
        // A null record list reports nothing, and records with an empty name are skipped.
        if (records != null) {
            for (P2pReportData p2pReportData : records) {
                String name = p2pReportData.getName();
                if (!TextUtils.isEmpty(name)) {
                    String stringValue = "";
                    // The traffic string is sent and received bytes joined by a dash, e.g. 120-45.
                    // When the stat is ready, the device name is appended, giving 120-45- followed
                    // by that name.
                    String trafficInfo = requestStat.getSentBytes() + "-" + requestStat.getReceivedBytes();
                    if (requestStat.isReady()) {
                        name = "face.p2psdk.pos." + name;
                        trafficInfo = trafficInfo + "-" + requestStat.getDeviceName();
                    } else {
                        name = "face.p2psdk.frog." + name;
                    }
                    int type = p2pReportData.getType();
                    int i = 0;
                    long j = 0;
                    // Unknown types are logged as errors but still reported, with the value slots
                    // left at 0, an empty string and 0.
                    if (type != 201) {
                        if (type != 202) {
                            if (type != 203) {
                                XlogHelper.logErrorMessage("P2PReportListener", "P2PReportData ValueType Error, type:" + p2pReportData.getType());
                            } else {
                                i = p2pReportData.isSuccess() ? 1 : 0;
                                XlogHelper.logDebug("P2PReportListener", "Action:" + name + ", bool value:" + i);
                            }
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Action:");
                            sb.append(name);
                            sb.append(", string value:");
                            stringValue = p2pReportData.getStringValue();
                            sb.append(stringValue);
                            XlogHelper.logDebug("P2PReportListener", sb.toString());
                        }
                    } else {
                        long longValue = p2pReportData.getLongValue();
                        // The suffix check uses the raw record name, not the prefixed one. Integer
                        // division truncates; for example, 1234567 becomes 1234.
                        if (p2pReportData.getName().endsWith("_time")) {
                            XlogHelper.logDebug("P2PReportListener", "data is timestamp event: " + p2pReportData.getName());
                            longValue /= 1000;
                        }
                        XlogHelper.logDebug("P2PReportListener", "Action:" + name + ", long value:" + longValue);
                        j = longValue;
                    }
                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo(name, requestStat.getSerial(), 0, i, stringValue, j, "face_run");
                    reporter.setTraceAndSession("system_type", requestStat.getFirmware());
                    reporter.setInfoPair("system_version", requestStat.getModel());
                    reporter.setTraceAndSession("id", String.valueOf(requestStat.getUid()));
                    reporter.setExtKey2(trafficInfo);
                    // This comparison also uses the unprefixed name, so it matches whichever
                    // prefix was added above.
                    if (p2pReportData.getName().equals("p2p_connect_state")) {
                        reporter.reportSync();
                    } else {
                        reporter.reportAsync();
                    }
                }
            }
        }
    }
}
