package app.face.pay.function.load;

import app.device2.TimeStampTracker;
import app.report3.StatisticReporter;
import d.d.v.log.XlogHelper;

/**
 * Times the face-scan page's load: from the launch mark IdentitySession sets on the default
 * TimeStampTracker just before it starts the scan screen, to the page's start.
 */
public class PageLoadTracker {

    public static void onPageLoaded() {
        long cost = TimeStampTracker.getDefaultInstance().elapsedSinceMark();
        XlogHelper.logInfo("PageLoadTracker", "page loaded, cost=" + cost);
        StatisticReporter.reportItemWithValue("face.app.process.pageload.cost", cost);
    }
}
