/*
 * Passes an announcement through an ordered list of interceptors, one chain link per position.
 * Links are never advanced in place: each proceed call builds a new link pointing one index
 * further and hands it to the interceptor at the current index. An interceptor continues the chain
 * by calling proceed on the link it receives, or ends it by returning without doing so.
 */
package app.announcement;

import android.content.Context;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.intercept.AnnouncementInterceptor;
import app.announcement.model.Announcement;
import d.d.v.log.XlogHelper;

import java.util.List;

public class AnnouncementChain implements AnnouncementInterceptor.Chain {

    public final List<AnnouncementInterceptor> interceptors;
    public Announcement announcement;
    /**
     * Position of the interceptor this link will invoke when proceed is called.
     */
    public int index;

    public AnnouncementChain(List<AnnouncementInterceptor> interceptorList,
                             Announcement initAnnouncement, int index) {

        interceptors = interceptorList;
        announcement = initAnnouncement;
        this.index = index;
    }

    @Override
    public Announcement getAnnouncement() {
        return announcement;
    }

    @Override
    public Announcement proceed(Announcement announcement, Context context) throws AnnouncementException {

        // Running past the end throws instead of returning; with three interceptors, index 3
        // fails, so the last interceptor must not call proceed.
        if(index >= interceptors.size()) {
            throw new AnnouncementException("index is larger than size of interceptorList, index:" + index + ", size:" + interceptors.size());
        } else {
            XlogHelper.logDebug("Announcement-AnnouncementChain", "current index:" + index + ", next index:" + (index + 1));
        }

        // The next link carries the announcement given to proceed, not this link's field, so an
        // interceptor can pass on a changed announcement.
        AnnouncementChain nextChain = new AnnouncementChain(interceptors, announcement, index + 1);
        AnnouncementInterceptor currentInterceptor = interceptors.get(index);

        return currentInterceptor.intercept(context, nextChain);
    }
}
