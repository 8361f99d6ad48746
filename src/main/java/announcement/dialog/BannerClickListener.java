/*
 * Handles a tap on the style-13 banner. It marks the announcement handled and persists it on the
 * thread pool through BannerSaveTask. It then ends the announcement: the controller's current
 * banner is dismissed, the next announcement is dispatched and the helper dismisses this one.
 */
package announcement.dialog;

import android.content.Context;
import android.view.View;

import app.announcement.AnnouncementManager;
import app.announcement.model.Announcement;
import app.device.util.ThreadManager;

class BannerClickListener implements View.OnClickListener {
    private final AnnouncementUIController controller;
    /**
     * Package-visible so BannerSaveTask can read them from a pool thread.
     */
    final Announcement announcement;
    final Context context;

    public BannerClickListener(AnnouncementUIController controller, Announcement announcement, Context context) {
        this.controller = controller;
        this.announcement = announcement;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //处理了
        announcement.setHandle(true);
        ThreadManager.getInstance().executeOnThreadPool(new BannerSaveTask(this));
        AnnouncementUIController.getBanner(controller).scheduleDismiss();
        //调度其他公告
        AnnouncementManager.getInstance().dispatchAnnouncement(context);
        AnnouncementUIController.getHelper(controller).dismiss(context, announcement);
    }
}
