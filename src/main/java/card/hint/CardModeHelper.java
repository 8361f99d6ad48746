/*
 * Reports page events through FunctionReport: both methods log the page id, then report
 * start-and-viewed when the flag is true and start only when it is false, passing empty strings as
 * the last two arguments; triggerPageMode always passes true.
 */
package card.hint;

import d.d.v.log.XlogHelper;
import app.report.FunctionReport;

public class CardModeHelper {

    public static int pageMode = 1;

    public static void triggerPageMode(int trackId, String pageId) {
        triggerPageModeWithFlag(trackId, pageId, true);
    }

    public static void triggerPageModeWithFlag(int trackId, String pageId, boolean view) {
        XlogHelper.logInfo("CardMemberPageModeHelper", "triggerPageMode " + pageId);
        if (view) {
            FunctionReport.getInstance().reportPageStartAndViewed(trackId, pageId, "", "");
        } else {
            FunctionReport.getInstance().reportPageStart(trackId, pageId, "", "");
        }
    }


}
