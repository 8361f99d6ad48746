/*
 * Sends inspection events through a new ChainReporter for each call, and sends each one with
 * reportAsync. The action string starts with a fixed prefix and, for results, ends with the group
 * or item name. Foreground and background group results fill the same fields and differ only in
 * that prefix.
 */
package app.inspect;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

public class InspectReportUtils {
    public static void reportInspectStart(boolean isBg) {
        XlogHelper.logDebug("InspectReportUtils", "reportInspectStart: " + isBg);
        ChainReporter reporter = ChainReporter.newInstance();
        // The start event carries only the action, chosen by isBg.
        reporter.setAction(isBg ? "facebase.inspect.bg.start" : "facebase.inspect.fg.start");
        reporter.reportAsync();
    }

    public static void reportInspectFgResult(String groupName, String traceId, int bsCode,
                                             int resultCode, String sessionId, String trace, String session, int count) {
        XlogHelper.logDebug("InspectReportUtils", "reportInspectFgRet: " + groupName);
        ChainReporter reporter = ChainReporter.newInstance();
        // The group name ends the action, so group "network" gives
        // facebase.inspect.fg.result.network.
        reporter.setAction("facebase.inspect.fg.result." + groupName);
        reporter.setContext(traceId);
        reporter.setBsErrorCode(bsCode);
        reporter.setErrorCode(resultCode);
        reporter.setAppSession(sessionId);
        // trace is sent under the key facts and session under infers; count goes under fail_count.
        reporter.setTraceAndSession("facts", trace);
        reporter.setInfoPair("infers", session);
        reporter.setIntInfo("fail_count", count);
        reporter.setExtKey2("");
        reporter.reportAsync();
    }

    public static void reportInspectBgResult(String groupName, String traceId, int bsCode,
                                             int resultCode, String sessionId, String trace, String session, int count) {
        XlogHelper.logDebug("InspectReportUtils", "reportInspectBgRet: " + groupName);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.inspect.bg.result." + groupName);
        reporter.setContext(traceId);
        reporter.setBsErrorCode(bsCode);
        reporter.setErrorCode(resultCode);
        reporter.setAppSession(sessionId);
        reporter.setTraceAndSession("facts", trace);
        reporter.setInfoPair("infers", session);
        reporter.setIntInfo("fail_count", count);
        reporter.setExtKey2("");
        reporter.reportAsync();
    }

    public static void reportActionResult(String itemName, String traceId, int bsCode, int resultCode,
                                          String sessionId, String trace, String session) {
        XlogHelper.logDebug("InspectReportUtils", "reportActionRet: " + itemName + ", " + trace + ", " + session);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.inspect.action." + itemName);
        reporter.setContext(traceId);
        reporter.setBsErrorCode(bsCode);
        reporter.setErrorCode(resultCode);
        reporter.setAppSession(sessionId);
        reporter.setTraceAndSession("rule", trace);
        reporter.setInfoPair("action", session);
        reporter.reportAsync();
    }
}
