/*
 * Mutable record of one announcement's display state: when it was shown and hidden, whether it is
 * running, and whether the user closed it. toString calls announcement.toString(), so it throws
 * NullPointerException when announcement is null.
 */
package app.announcement;

import app.announcement.model.Announcement;

public class AnnouncementStatus {
    public Announcement announcement;
    public long showTime;
    public long hideTime;
    public boolean running;
    public boolean closedByUser;

    public AnnouncementStatus(Announcement announcement) {
        this.announcement = announcement;
    }

    public void setHideTime(long hideTime) {
        this.hideTime = hideTime;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public String toString() {
        return String.format("<announcement=%s, show=%d, hide=%d, isRunning=%b, isClosedByUser=%b>",
                announcement.toString(),
                showTime,
                hideTime,
                running,
                closedByUser);
    }

    public boolean isClosedByUser() {
        return closedByUser;
    }

    public void setClosedByUser(boolean closedByUser) {
        this.closedByUser = closedByUser;
    }
}
