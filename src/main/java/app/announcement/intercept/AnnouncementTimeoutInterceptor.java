/*
 * Drops an announcement whose time window does not contain the current wall-clock time in
 * milliseconds, and otherwise passes it on.
 */
package app.announcement.intercept;

import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.model.Announcement;
import d.d.v.log.XlogHelper;

public class AnnouncementTimeoutInterceptor implements AnnouncementInterceptor {

    @Override
    public Announcement intercept(Context context, Chain chain) throws AnnouncementException {
        Announcement announcement = chain.getAnnouncement();
        // Both bounds are inclusive: with beginTime 1000 and endTime 5000, now 5000 passes and
        // 5001 returns null.
        boolean timeout = System.currentTimeMillis() < announcement.getBeginTime() || System.currentTimeMillis() > announcement.getEndTime();
        if (timeout) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementTimeoutInterceptor", "announcement is timeout");
            return null;
        }
        return chain.proceed(announcement, context);
    }
}
