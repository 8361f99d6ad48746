package app.device2;

import android.util.Base64;

import com.tencent.wxpayface.pipeline.PipelineCommon;

import app.report3.ChainReporter;

/**
 * Reports of the face engine's own events. A batch is queued as a cached chain report, sent with
 * the next upload rather than at once.
 */
public class PipelineReportUtils {

    public static void reportNativeEventsDelayed(PipelineCommon.PipelineWorkMode workMode,
                                                 PipelineCommon.BatchNativeReportEvent batch) {
        if (batch == null) {
            return;
        }
        byte[] events = batch.toByteArray();
        if (events == null || events.length == 0) {
            return;
        }
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.pipeline.native.report");
        reporter.setExtValue1(String.valueOf(workMode));
        reporter.setExtValue2(Base64.encodeToString(events, Base64.NO_WRAP));
        reporter.reportCachedAsync();
    }
}
