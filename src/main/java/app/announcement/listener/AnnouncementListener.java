/*
 * Callback pair for reacting when an announcement is shown and dismissed.
 */
package app.announcement.listener;

public interface AnnouncementListener {

    void onShow();

    void onDismiss();
}
