/*
 * Runs on the thread pool after a banner click and stores the announcement as JSON under its cache
 * key in shared preferences.
 */
package announcement.dialog;

import app.announcement.model.AnnouncementPage;
import app.device.util.GsonUtils2;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

class BannerSaveTask implements Runnable {
    private final BannerClickListener listener;

    public BannerSaveTask(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AnnouncementPage pages = listener.announcement.getPages();
        // The write depends on the page's handle flag, not on the announcement flag the listener
        // just set. With no page, nothing is saved.
        if (pages != null && !pages.isHandle()) {
            SharePrefUtils.putString(listener.context, listener.announcement.getCacheKey(), GsonUtils2.toJson(listener.announcement));
            XlogHelper.logDebug("Announcement-AnnouncementUIController", "save announcement:" + listener.announcement);
        }
    }
}
