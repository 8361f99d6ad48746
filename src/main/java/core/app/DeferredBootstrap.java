package core.app;

import app.device.util.TimeConsumingStatistics;
import d.d.v.log.XlogHelper;

/**
 * The last step of BelveLioApp.onCreate: closes the start-up timing that onCreate opened under
 * "APP_START_COST" and logs it.
 */
public class DeferredBootstrap {

    public static void init() {
        long cost = TimeConsumingStatistics.getPointConsuming("APP_START_COST");
        XlogHelper.logInfo("DeferredBootstrap", "application start cost: " + cost + " ms");
    }
}
