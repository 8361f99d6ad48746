/*
 * Passes an announcement on only when its page code fits the current process or flavor: page 1 in
 * the main process, page 2 in the back-screen process, page 5 in SDK mode. Any other code,
 * including 3 and 4, is logged with the process name and dropped by returning null.
 */
package app.announcement.intercept;

import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.model.Announcement;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;

public class AnnouncementTargetInterceptor implements AnnouncementInterceptor {
    @Override
    public Announcement intercept(Context context, Chain chain) throws AnnouncementException {
        XlogHelper.logInfo("Announcement-AnnouncementTargetIntercept", "AnnouncementTargetIntercept intercept");
        Announcement announcement = chain.getAnnouncement();
        int page = announcement.getPages().getPage();
        // The checks are ORed, so one match is enough; for example, page 2 seen from the main
        // process fails all three.
        if (!isFrontPage(context, page) && !isBackPage(context, page) && !isAfterSdkScene(context, page)) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementTargetIntercept", "announcement page:" + page + ", current process:" + ProcessUtils3.getProcessName(context));
            return null;
        }
        return chain.proceed(announcement, context);
    }

    public final boolean isBackPage(Context context, int page) {
        return page == 2 && ProcessUtils3.isBackScreenProcess(context);
    }

    public final boolean isFrontPage(Context context, int page) {
        return page == 1 && ProcessUtils3.isMainProcess(context);
    }

    public final boolean isAfterSdkScene(Context context, int page) {
        return page == 5 && SdkFlavor.isSdkMode();
    }
}
