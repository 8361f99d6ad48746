/*
 * Terminates the chain: it returns the announcement itself rather than calling proceed, or null
 * when the announcement counts as already handled while its page is not marked handled.
 */
package app.announcement.intercept;

import android.content.Context;
import android.text.TextUtils;

import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.device.util.GsonUtils2;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

public class AnnouncementResultInterceptor implements AnnouncementInterceptor {

    @Override
    public Announcement intercept(Context context, Chain chain) {
        Announcement announcement = chain.getAnnouncement();
        AnnouncementPage pages = announcement.getPages();
        String preferCacheAnnouncementStr = SharePrefUtils.getString(context, announcement.getCacheKey(), null);
        // take over the cached handle state when the cached copy is otherwise identical
        if (!pages.isHandle() && !TextUtils.isEmpty(preferCacheAnnouncementStr)) {
            Announcement preferCacheAnnouncement = GsonUtils2.fromJson(preferCacheAnnouncementStr, Announcement.class);
            if (preferCacheAnnouncement != null) {
                boolean handle = preferCacheAnnouncement.isHandle();
                // Copying the current flag into the cached copy leaves handle as the only field
                // left out of the JSON comparison. For example, a cached handle=true against a
                // current false, otherwise equal, becomes handle=true and a null result, while any
                // other difference such as endTime keeps false.
                preferCacheAnnouncement.setHandle(announcement.isHandle());
                if (TextUtils.equals(GsonUtils2.toJson(announcement), GsonUtils2.toJson(preferCacheAnnouncement))) {
                    announcement.setHandle(handle);
                }
            }
        }

        // A page marked handled skips both the cache lookup and this check, so the announcement is
        // always returned.
        if (!pages.isHandle() && announcement.isHandle()) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementResultInterceptor", "announcement resident:" + pages.isHandle() + ", handle:" + announcement.isHandle());
            return null;
        }
        return announcement;
    }
}
