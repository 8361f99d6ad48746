/*
 * Runs announcement show, hide and clear steps on the main thread as queued messages.
 * showAnnouncement first cancels everything pending, then queues a clear followed by a show. The
 * show hands the announcement to the UI controller and schedules a hide at the announcement's end
 * time. reshowAnnouncement posts a delayed callback that makes the manager singleton move its
 * parked announcements back and dispatch again. Each message carries its context and announcement
 * in an AnnouncementMessage.
 */
package app.announcement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import announcement.dialog.AnnouncementUIController;
import app.announcement.model.Announcement;
import d.d.v.log.XlogHelper;

public class AnnouncementHandler extends Handler {
    private static final String TAG = "Announcement-AnnouncementHandler";
    private static final int MSG_ANNOUNCEMENT_SHOW = 1;
    private static final int MSG_ANNOUNCEMENT_HIDE = 2;
    private static final int MSG_ANNOUNCEMENT_CLEAR = 3;
    /**
     * Despite its name, this field holds the UI controller that actually shows and dismisses
     * dialogs. It is built with this handler, and every handle method calls into it.
     */
    public AnnouncementUIController clearAnnouncements = new AnnouncementUIController(this);

    public AnnouncementHandler() {
        // Bound to the main looper, so handleMessage and the reshow callback run on the UI thread
        // whatever thread sends the message.
        super(Looper.getMainLooper());
    }

    public void clearAnnouncements() {
        // Passing null removes every pending message and posted runnable. That includes scheduled
        // hides and any delayed reshow callback. The clear is then queued so dismissAll runs
        // before anything sent afterwards.
        removeCallbacksAndMessages(null);
        sendEmptyMessage(MSG_ANNOUNCEMENT_CLEAR);
    }

    /**
     * Returns false only for null arguments. True means the show was queued, not that it was
     * displayed. Because clearAnnouncements runs first, the queue holds the clear ahead of this
     * show.
     */
    public boolean showAnnouncement(Context context, Announcement announcement) {
        if (context == null || announcement == null) {
            XlogHelper.logWarnMessage(TAG, "handleAnnouncement:context == null || announcement == null");
            return false;
        }
        clearAnnouncements();
        AnnouncementMessage msg = new AnnouncementMessage(context, announcement);
        obtainMessage(MSG_ANNOUNCEMENT_SHOW, msg).sendToTarget();
        return true;
    }

    /**
     * 延时后将托管的公告重新放回队列并分发
     */
    public void reshowAnnouncement(final Context context, final Announcement announcement) {
        if (context == null || announcement == null) {
            XlogHelper.logWarnMessage(TAG, "reShowAnnouncement:context == null || announcement == null");
            return;
        }
        // The interval is taken as seconds. With the parser's default of 30, the resume runs after
        // 30000 ms.
        long reshowInterval = announcement.getInterval() * 1000;
        XlogHelper.logInfo(TAG, "reShowAnnouncement reshowInterval:" + reshowInterval);
        // This runnable is removed by any later clearAnnouncements call, because that call drops
        // all callbacks too. In that case the delayed resume never runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AnnouncementManager.getInstance().resumeAnnouncements(context);
            }
        }, reshowInterval);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ANNOUNCEMENT_SHOW:
                handleShowMessage(msg);
                break;
            case MSG_ANNOUNCEMENT_HIDE:
                handleHideMessage(msg);
                break;
            case MSG_ANNOUNCEMENT_CLEAR:
                handleClearMessage();
                break;
            default:
                break;
        }
    }

    public final void handleHideMessage(Message msg) {
        XlogHelper.logDebug(TAG, "handleHideMsg");
        // A message sent without an AnnouncementMessage payload is ignored.
        AnnouncementMessage announcementMsg = (AnnouncementMessage) msg.obj;
        if (announcementMsg == null) {
            return;
        }
        Context context = announcementMsg.context;
        Announcement announcement = announcementMsg.announcement;
        clearAnnouncements.dismiss(context, announcement);
    }

    public final void handleShowMessage(Message msg) {
        XlogHelper.logDebug(TAG, "handleShowMsg");
        AnnouncementMessage announcementMsg = (AnnouncementMessage) msg.obj;
        if (announcementMsg == null) {
            return;
        }
        Context context = announcementMsg.context;
        Announcement announcement = announcementMsg.announcement;
        //显示公告
        clearAnnouncements.showAnnouncement(context, announcement);
        // The hide is scheduled only after the controller has been asked to show, so every handled
        // show gets a matching timed hide.
        checkAnnouncementTimeout(context, announcement);
    }

    public final void checkAnnouncementTimeout(Context context, Announcement announcement) {
        // Milliseconds left until the end time. For example, an end time 60000 ms ahead gives a
        // hide after 60 s. An end time already passed, including an end time of 0 from a failed
        // parse, gives a negative value and the hide is sent at once.
        long duration = announcement.getEndTime() - System.currentTimeMillis();
        AnnouncementMessage msg = new AnnouncementMessage(context, announcement);
        Message dialogHideMsg = obtainMessage(MSG_ANNOUNCEMENT_HIDE, msg);
        XlogHelper.logInfo(TAG, "checkAnnouncementTimeout:" + duration);
        if (duration < 0) {
            sendMessage(dialogHideMsg);
        } else {
            sendMessageDelayed(dialogHideMsg, duration);
        }
    }

    /**
     * Posts an immediate hide for the given pair. It is handled in queue order like the timed
     * hides.
     */
    public void dismiss(Context context, Announcement announcement) {
        obtainMessage(MSG_ANNOUNCEMENT_HIDE, new AnnouncementMessage(context, announcement)).sendToTarget();
    }

    public final void handleClearMessage() {
        XlogHelper.logDebug(TAG, "handleClearMsg");
        clearAnnouncements.dismissAll();
    }

    /**
     * Pairs a context with an announcement so both can travel in Message.obj. A delayed hide keeps
     * both referenced until its end time arrives or the queue is cleared.
     */
    public static class AnnouncementMessage {
        public Context context;
        public Announcement announcement;

        public AnnouncementMessage(Context context, Announcement announcement) {
            this.context = context;
            this.announcement = announcement;
        }
    }
}
