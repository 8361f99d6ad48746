/*
 * Sends a tracker's collected call statistics as a report event keyed by its function name, then
 * resets it, so each report covers only the calls since the previous one. A null tracker is
 * ignored, and in debug builds the JSON is also logged.
 */
package d.d.v.invoke2;

import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

public class FunInvokeTrackManager {

    private static final FunInvokeTrackManager INSTANCE = new FunInvokeTrackManager();

    public static FunInvokeTrackManager getInstance() {
        return INSTANCE;
    }

    public void reportTracker(FunctionInvokeTracker tracker) {
        if (tracker == null) {
            return;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("FunInvokeTrackManager", "[reportFunInvokeTracker]: " + tracker.toJson());
        }
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.func.invoke.track.report");
        reporter.setTraceAndSession("fun_name", tracker.funName);
        reporter.setExtKey2(tracker.toJson());
        reporter.reportAsync();
        // reset
        tracker.reset();
    }
}
