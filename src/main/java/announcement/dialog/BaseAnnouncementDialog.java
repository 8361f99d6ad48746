/*
 * Abstract base for the announcement windows: it extends FloatingWindow with a public announcement
 * field, set by the constructor and read by subclasses when they build their views.
 */
package announcement.dialog;

import android.content.Context;

import app.announcement.model.Announcement;

public abstract class BaseAnnouncementDialog extends FloatingWindow {

    public Announcement announcement;

    public BaseAnnouncementDialog(Context context, Announcement announcement) {
        super(context);
        this.announcement = announcement;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }
}
