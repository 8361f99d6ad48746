/*
 * Chain-of-responsibility contract: each interceptor reads chain.getAnnouncement() and either
 * returns a result itself, such as null to drop it, or hands the announcement on through proceed.
 */
package app.announcement.intercept;

import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.model.Announcement;

public interface AnnouncementInterceptor {

    Announcement intercept(Context context, Chain chain) throws AnnouncementException;

    interface Chain {

        Announcement getAnnouncement();

        Announcement proceed(Announcement announcement, Context context) throws AnnouncementException;
    }
}
