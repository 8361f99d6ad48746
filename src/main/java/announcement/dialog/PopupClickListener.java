/*
 * Handles a tap on the style-14 blur popup. It marks the announcement handled, persists it through
 * PopupSaveTask on the thread pool and dismisses the controller's current popup. It then hands off
 * to the controller's handleClick, which either ends the announcement or runs its click action.
 */
package announcement.dialog;

import android.content.Context;
import android.view.View;

import app.announcement.model.Announcement;
import app.device.util.ThreadManager;

class PopupClickListener implements View.OnClickListener {
    private final AnnouncementUIController controller;
    final Announcement announcement;
    final Context context;

    public PopupClickListener(AnnouncementUIController controller, Announcement announcement, Context context) {
        this.controller = controller;
        this.announcement = announcement;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //处理了
        announcement.setHandle(true);
        ThreadManager.getInstance().executeOnThreadPool(new PopupSaveTask(this));
        AnnouncementUIController.getBlurPopup(controller).scheduleDismiss();
        AnnouncementUIController.invokeHandleClick(controller, context, announcement);
    }
}
