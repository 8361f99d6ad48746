/*
 * Handles the style-12 dialog button. It marks the announcement handled, queues DialogSaveTask on
 * the thread pool and dismisses whichever dialog the controller currently holds. It then
 * dispatches the next announcement and asks the helper to dismiss this one.
 */
package announcement.dialog;

import android.content.Context;
import android.view.View;

import app.announcement.AnnouncementManager;
import app.announcement.model.Announcement;
import app.device.util.ThreadManager;

class DialogButtonClickListener implements View.OnClickListener {
    private final AnnouncementUIController controller;
    /**
     * Read by DialogSaveTask on a pool thread.
     */
    final Announcement announcement;
    final Context context;

    public DialogButtonClickListener(AnnouncementUIController controller, Announcement announcement, Context context) {
        this.controller = controller;
        this.announcement = announcement;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //处理了
        announcement.setHandle(true);
        ThreadManager.getInstance().executeOnThreadPool(new DialogSaveTask(this));
        // getDialog returns the controller's current dialog, which is the clicked one unless a
        // newer announcement has replaced it.
        AnnouncementUIController.getDialog(controller).scheduleDismiss();
        AnnouncementManager.getInstance().dispatchAnnouncement(context);
        AnnouncementUIController.getHelper(controller).dismiss(context, announcement);
    }
}
