/*
 * Shows time-windowed announcements for one activity as tips bars, dialogs, normal dialogs or
 * banner callbacks, with shows, hides and resets run as messages on a handler tied to the looper
 * of the thread that built the client. start and refreshAnnouncements post a reset followed by one
 * query per show type. Each query asks AnnouncementManager for this client's items and schedules a
 * show at the item's begin time, and each show in turn schedules its own hide at the item's end
 * time. A user close posts a hide flagged as by-user plus a fresh query for that show type, and
 * the per-announcement status map lets later queries skip what the user closed. A listener may
 * draw tips and dialogs itself and is told when each style is hidden.
 */
package app.announcement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.utils.ActivityUtil;

import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.device.util.SdkFlavor;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * refreshAnnouncements is the callback AnnouncementManager reaches while this client is registered
 * between start and stop.
 */
public class AnnouncementClient implements AnnouncementManager.AnnouncementListener {

    private static final String TAG = "AnnouncementClient";

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects options for the constructor; build needs the activity and a client id, which
     * selects both the manager query and the tips top margin.
     */
    public static class Builder {

        private boolean reShowOnEveryStart = false;

        private boolean closeOnDelay = false;

        private boolean autoShowNext = false;

        private ViewGroup tipsLayoutRoot;

        private ViewGroup.MarginLayoutParams tipsLayoutParams;

        private AnnouncementClient.AnnouncementListener listener;

        /**
         * 每次启动是否重新检测播放
         */
        public Builder setReShowOnEveryStart(boolean reShowOnEveryStart) {
            this.reShowOnEveryStart = reShowOnEveryStart;
            return this;
        }

        public Builder setListener(AnnouncementClient.AnnouncementListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * The client keeps both the activity and the listener only weakly, so the caller must hold
         * its own reference to the listener or the default views are used once it is collected.
         */
        public AnnouncementClient build(Activity activity, int clientId) {
            return new AnnouncementClient(activity, clientId, reShowOnEveryStart, closeOnDelay, autoShowNext, tipsLayoutRoot, tipsLayoutParams, listener);
        }
    }

    /**
     * Weak so pending delayed messages do not keep the activity alive; shows and hides are skipped
     * once it is gone or no longer alive.
     */
    private final WeakReference<Activity> activityRef;

    private final int clientId;

    /**
     * Key under which this client registers with AnnouncementManager, built from the activity
     * class's simple name and the client id, e.g. MainActivity_2.
     */
    private final String tag;

    /**
     * 每次启动是否重新检测播放
     */
    private final boolean reShowOnEveryStart;

    /**
     * With autoShowNext off, a user close posts a RefreshTask after the announcement's interval,
     * which forgets all statuses and re-queries.
     */
    private final boolean closeOnDelay;

    /**
     * When set, queries only fill the two queues, and the next entry is shown from them after each
     * hide instead of being scheduled directly.
     */
    private final boolean autoShowNext;

    /**
     * Falls back to the activity's content view on the first tips display and keeps it.
     */
    private ViewGroup tipsLayoutRoot;

    /**
     * Its concrete type must suit tipsLayoutRoot; when null one is built to match the root and
     * then kept, and its margins are rewritten on every add.
     */
    private ViewGroup.MarginLayoutParams tipsLayoutParams;

    /**
     * If the referent is collected, intercept and hidden callbacks are skipped and the default
     * views are used.
     */
    private final WeakReference<AnnouncementListener> listenerRef;

    /**
     * 记录已关闭的公告
     */
    private final Map<Announcement, AnnouncementStatus> announcementStates = new HashMap<>();

    /**
     * Queues for show types 100 and 101, filled only when autoShowNext is set, kept free of equal
     * duplicates and emptied on every reset.
     */
    private final ArrayList<Announcement> tipsAnnouncements = new ArrayList<>();

    private final ArrayList<Announcement> dialogAnnouncements = new ArrayList<>();

    /**
     * Created during construction, so the client must be built on a thread with a Looper; every
     * message below runs on that thread's queue.
     */
    private final MessageHandler handler = new MessageHandler(this);

    /**
     * The announcement currently displayed in each style, or null; the hide methods for tips and
     * both dialogs act only when their argument is this same instance.
     */
    private Announcement tipsAnnouncement, dialogAnnouncement, bannerAnnouncement, normalDialogAnnouncement;

    /**
     * Both dialogs are created on first use and reused with new text for later announcements.
     */
    private AnnouncementDialog dialog;

    private AnnouncementDialog2 normalDialog;

    /**
     * Inflated once and added to or removed from tipsLayoutRoot as tips come and go.
     */
    private ViewGroup tipsView;

    /**
     * The pending delayed refresh, kept so a newer user close replaces it rather than stacking a
     * second one.
     */
    private RefreshTask hideRunnable;

    public AnnouncementClient(Activity activity, int clientId, boolean reShowOnEveryStart, boolean closeOnDelay, boolean autoShowNext, ViewGroup tipsLayoutRoot, ViewGroup.MarginLayoutParams tipsLayoutParams, AnnouncementListener listener) {
        activityRef = new WeakReference<>(activity);
        tag = activity.getClass().getSimpleName() + "_" + clientId;
        this.clientId = clientId;
        this.reShowOnEveryStart = reShowOnEveryStart;
        this.closeOnDelay = closeOnDelay;
        this.autoShowNext = autoShowNext;
        this.tipsLayoutRoot = tipsLayoutRoot;
        this.tipsLayoutParams = tipsLayoutParams;
        this.listenerRef = new WeakReference<>(listener);
    }

    public synchronized void start() {
        XlogHelper.logDebug(TAG, "start: " + reShowOnEveryStart);
        // Drops everything queued or delayed, scheduled hides and refresh tasks included, before
        // the reset; the reset clears statuses only when arg2 is 1, i.e. when reShowOnEveryStart
        // is true.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessage(handler.obtainMessage(1000, 0, reShowOnEveryStart ? 1 : 0));
        // Queries tips (100) and then dialogs (101); messages without delay run in send order, so
        // both queries follow the reset.
        handler.sendMessage(handler.obtainMessage(1001, 100, 0));
        handler.sendMessage(handler.obtainMessage(1001, 101, 0));
        // Registration lets the manager call refreshAnnouncements until stop removes it.
        AnnouncementManager.getInstance().addListener(tag, this);
    }

    public synchronized void stop() {
        XlogHelper.logDebug(TAG, "stop");
        handler.removeCallbacksAndMessages(null);
        // A reset with arg2 0 hides what is showing and empties the queues but keeps statuses, so
        // user closes survive a stop and start unless reShowOnEveryStart is set.
        handler.sendEmptyMessage(1000);
        AnnouncementManager.getInstance().removeListener(tag);
    }

    ///////////////////////////////////////////////////////////////////////////
    // open methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void refreshAnnouncements() {
        XlogHelper.logDebug(TAG, "onAnnouncementUpdate");
        // Same sequence as start, except this reset never clears statuses.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1000);
        handler.sendMessage(handler.obtainMessage(1001, 100, 0));
        handler.sendMessage(handler.obtainMessage(1001, 101, 0));
    }

    public void closeAnnouncementByUser(Announcement announcement) {
        if (announcement == null) {
            return;
        }
        XlogHelper.logDebug(TAG, "closeAnnouncementByUser: " + announcement.getContent());
        AnnouncementPage ap = announcement.getPages();
        // Without a page there is no style or show type to route the hide, so nothing happens.
        if (ap != null) {
            // arg2 1 marks the hide as a user close, which is stored in the status so later
            // queries skip this announcement; the query for its show type then picks another one.
            handler.sendMessage(handler.obtainMessage(1003, 0, 1, announcement));
            handler.sendMessage(handler.obtainMessage(1001, ap.getShowType(), 0));
        }
    }

    @Override
    public String toString() {
        return String.format("AnnouncementClient[ReShowOnEveryStart=%b, TipsLayoutRoot=%s]", reShowOnEveryStart, tipsLayoutRoot);
    }

    ///////////////////////////////////////////////////////////////////////////
    // internal methods
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // 显示公告
    ///////////////////////////////////////////////////////////////////////////
    private void showAnnouncement(Announcement announcement) {
        XlogHelper.logDebug(TAG, "showAnnouncement: announcement=" + announcement.getContent());
        Activity activity = activityRef.get();
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (announcement.getPages() == null) {
            return;
        }
        int style = announcement.getPages().getStyle();
        // The old status is dropped here unless the announcement is already showing. Each show
        // method that goes ahead records a fresh one, and styles outside 11 to 14 are ignored.
        if (announcement != tipsAnnouncement && announcement != dialogAnnouncement
                && announcement != normalDialogAnnouncement) {
            announcementStates.remove(announcement);
        }
        // page styles: 11 banner, 12 dialog, 13 normal dialog, 14 tips
        switch (style) {
            case 14:
                showTipsAnnouncement(activity, announcement);
                break;
            case 12:
                showDialogAnnouncement(activity, announcement);
                break;
            case 11:
                showBannerAnnouncement(activity, announcement);
                break;
            case 13:
                showNormalDialogAnnouncement(activity, announcement);
                break;
        }
    }

    private void showTipsAnnouncement(Activity activity, Announcement announcement) {
        // Rejects the instance already showing so a repeated query does not post a second timed
        // hide.
        if (tipsAnnouncement == announcement) {
            XlogHelper.logErrorMessage(TAG, "showTipsAnnouncement: this announcement is showing");
            return;
        }
        // A replacement wins only if it begins no earlier than the current one; e.g. current begin
        // 2000 and new begin 1000 keeps the current.
        if (tipsAnnouncement != null) {
            if (tipsAnnouncement.getBeginTime() > announcement.getBeginTime()) {
                XlogHelper.logErrorMessage(TAG, "showTipsAnnouncement: showing announcement is newer");
                return;
            }
        }
        // Resident mirrors closeability and is set before the listener or the default view
        // receives the announcement.
        announcement.setResident(isCloseable(announcement));
        tipsAnnouncement = announcement;
        announcementStates.put(announcement, new AnnouncementStatus(announcement));
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        // A listener returning true draws the tips itself; the status and timed hide are set up
        // either way.
        if (l == null || !l.interceptTips(announcement)) {
            XlogHelper.logDebug(TAG, "showTipsAnnouncement: show on default layout");
            showTipsLayout(activity, announcement);
        } else {
            XlogHelper.logDebug(TAG, "showTipsAnnouncement: show on intercept layout");
        }
        // arg2 0 marks a timed hide; an end time already past hides at once, e.g. an end 1000 ms
        // ago gives delay -1000 and an immediate message.
        Message msg = handler.obtainMessage(1003, 0, 0, announcement);
        long delay = announcement.getEndTime() - System.currentTimeMillis();
        XlogHelper.logDebug(TAG, "send hide tips message at delay time : " + delay);
        if (delay < 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private void showDialogAnnouncement(Activity activity, Announcement announcement) {
        if (dialogAnnouncement == announcement) {
            XlogHelper.logErrorMessage(TAG, "showDialogAnnouncement: this announcement is showing");
            return;
        }
        // Same begin-time rule as tips: a current dialog that begins later is kept.
        if (dialogAnnouncement != null) {
            if (dialogAnnouncement.getBeginTime() > announcement.getBeginTime()) {
                XlogHelper.logErrorMessage(TAG, "showDialogAnnouncement: showing announcement is newer");
                return;
            }
        }
        announcement.setResident(isCloseable(announcement));
        dialogAnnouncement = announcement;
        announcementStates.put(announcement, new AnnouncementStatus(announcement));
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        // Same intercept rule as tips, through interceptDialog.
        if (l == null || !l.interceptDialog(announcement)) {
            XlogHelper.logDebug(TAG, "showDialogAnnouncement: show default dialog");
            showDialog(activity, announcement);
        } else {
            XlogHelper.logDebug(TAG, "showDialogAnnouncement: show intercept dialog");
        }
        Message msg = handler.obtainMessage(1003, 0, 0, announcement);
        long delay = announcement.getEndTime() - System.currentTimeMillis();
        XlogHelper.logDebug(TAG, "send hide dialog message at delay time : " + delay);
        if (delay < 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private void showBannerAnnouncement(Activity activity, Announcement announcement) {
        // Banners get no default view, status or timed hide here; the listener alone displays
        // them.
        bannerAnnouncement = announcement;
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onBannerShown(announcement);
        }
    }

    private void showNormalDialogAnnouncement(Activity activity, Announcement announcement) {
        // Unlike tips and dialogs, any different announcement replaces the current one whatever
        // its begin time.
        if (normalDialogAnnouncement == announcement) {
            XlogHelper.logErrorMessage(TAG, "showNormalDialogAnnouncement: announcement is showing");
            return;
        }
        announcement.setResident(isCloseable(announcement));
        normalDialogAnnouncement = announcement;
        announcementStates.put(announcement, new AnnouncementStatus(announcement));
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l == null || !l.interceptNormalDialog(announcement)) {
            showNormalDialog(activity, announcement);
            XlogHelper.logDebug(TAG, "showNormalDialogAnnouncement: show default dialog");
        } else {
            XlogHelper.logDebug(TAG, "showNormalDialogAnnouncement: show intercept dialog");
        }
        Message msg = handler.obtainMessage(1003, 0 + 13, 0, announcement);
        long delay = announcement.getEndTime() - System.currentTimeMillis();
        XlogHelper.logDebug(TAG, "send hide dialog message at delay time : " + delay);
        if (delay < 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private boolean tryShowAnnouncement(int type) {
        // show types: 100 tips, 101 dialogs
        ArrayList<Announcement> announcements = (type == 100) ? tipsAnnouncements : dialogAnnouncements;
        boolean isShow = false;
        for (Announcement a : announcements) {
            if (a == null) {
                continue;
            }
            AnnouncementStatus as = announcementStates.get(a);
            if (as != null && as.isClosedByUser()) {
                continue;
            }
            // Both bounds are strict: with begin 1000 and end 5000, the entry is shown at now 3000
            // but not at now 1000 or 5000.
            if (a.getBeginTime() < System.currentTimeMillis()
                    && a.getEndTime() > System.currentTimeMillis()) {
                isShow = true;
                // Only the first active entry in queue order is scheduled; its begin time has
                // passed, so the show message goes out with no delay.
                scheduleAnnouncement(a);
                break;
            }
        }
        return isShow;
    }


    private void showNormalDialog(Activity activity, Announcement announcement) {
        // The click handler reads normalDialogAnnouncement when clicked, so it closes whichever
        // announcement is showing then, not the one present at creation.
        if (normalDialog == null) {
            normalDialog = new AnnouncementDialog2(activity);
            normalDialog.setButtonText(StringIds.announce_normal_dialog_btn_txt);
            normalDialog.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAnnouncementByUser(normalDialogAnnouncement);
                }
            });
        }
        // When a replacement arrives while showing, the old display is dismissed before the text
        // is swapped and the dialog is shown again.
        if (normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
        normalDialog.setMessage(announcement.getContent());
        boolean isCloseable = isCloseable(announcement);
        // Without a button the user cannot close a non-closeable announcement from the dialog;
        // only a hide from the handler or a reset removes it.
        normalDialog.setButtonVisibility(isCloseable ? View.VISIBLE : View.GONE);
        normalDialog.show();
    }

    private void showDialog(Activity activity, Announcement announcement) {
        if (dialog == null) {
            dialog = new AnnouncementDialog(activity);
            dialog.setButtonText("知道了");
            dialog.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAnnouncementByUser(dialogAnnouncement);
                }
            });
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setMessage(announcement.getContent());
        boolean isCloseable = isCloseable(announcement);
        dialog.setButtonVisibility(isCloseable ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private void showTipsLayout(final Activity activity, Announcement announcement) {
        AnnouncementPage ap = announcement.getPages();
        if (ap == null) {
            XlogHelper.logErrorMessage(TAG, "announcementPage is null");
            return;
        }
        // The caller's root is used when given; otherwise the activity content view is looked up
        // and kept.
        if (tipsLayoutRoot == null) {
            tipsLayoutRoot = activity.findViewById(android.R.id.content);
        }
        if (tipsLayoutRoot == null) {
            XlogHelper.logErrorMessage(TAG, "tipsLayoutRoot is null");
            return;
        }
        if (tipsView == null) {
            // Inflated without a parent so it can be added later with params chosen below.
            tipsView = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes.layout_announcement_tips, null);
            TextView text = tipsView.findViewById(ResourceIds.announcement_tips_text);
            ImageView tipsIcon = tipsView.findViewById(ResourceIds.announcement_tips_icon);
            ImageView close = tipsView.findViewById(ResourceIds.announcement_tips_close);
            // Overseas mode switches to a black background, white text and a white close icon, and
            // hides the leading icon.
            if (SdkFlavor.isOverseasMode()) {
                tipsView.setBackgroundColor(Color.parseColor("#FF000000"));
                tipsIcon.setVisibility(View.GONE);
                text.setTextColor(Color.WHITE);
                close.setImageResource(DrawableRes.ic_close_white);
            }
            // Bound once and closes whichever tips announcement is current when tapped.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XlogHelper.logDebug(TAG, "tips announcement is closed by user");
                    closeAnnouncementByUser(tipsAnnouncement);
                }
            });
        }
        // Text and close visibility are refreshed on every call because the one view is shared by
        // all tips announcements.
        TextView text = tipsView.findViewById(ResourceIds.announcement_tips_text);
        text.setText(announcement.getContent());
        View close = tipsView.findViewById(ResourceIds.announcement_tips_close);
        close.setVisibility(isCloseable(announcement) ? View.VISIBLE : View.GONE);
        // Added only when not already a child, so replacing one tips announcement with another
        // just swaps the text.
        if (tipsLayoutRoot.indexOfChild(tipsView) == -1) {
            // Params are built to match the root's class so its layout honours the margins; e.g. a
            // FrameLayout root gets FrameLayout.LayoutParams.
            if (tipsLayoutParams == null) {
                if (tipsLayoutRoot instanceof FrameLayout) {
                    tipsLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (tipsLayoutRoot instanceof LinearLayout) {
                    tipsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (tipsLayoutRoot instanceof RelativeLayout) {
                    tipsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    tipsLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            if (tipsLayoutParams != null) {
                // Client ids 2 and 4 use the wx60dp offset, ids 1 and 3 in SDK mode get zero top
                // and side margins, and all others use wx25dp.
                if (clientId == 2 || clientId == 4) {
                    tipsLayoutParams.topMargin = tipsLayoutRoot.getResources().getDimensionPixelOffset(DimenRes.wx60dp);
                } else if ((clientId == 1 || clientId == 3) && SdkFlavor.isSdkMode()) {
                    tipsLayoutParams.topMargin = 0;
                    tipsLayoutParams.leftMargin = 0;
                    tipsLayoutParams.rightMargin = 0;
                } else {
                    tipsLayoutParams.topMargin = tipsLayoutRoot.getResources().getDimensionPixelOffset(DimenRes.wx25dp);
                }
            }
            tipsLayoutRoot.addView(tipsView, tipsLayoutParams);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 关闭公告
    ///////////////////////////////////////////////////////////////////////////
    private void hideAnnouncement(boolean closeByUser, Announcement announcement) {
        if (announcement == null) {
            return;
        }
        XlogHelper.logDebug(TAG, "hideAnnouncement: closeByUser=" + closeByUser + ", announcement=" + announcement.getContent());
        Activity activity = activityRef.get();
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (announcement.getPages() == null) {
            return;
        }
        switch (announcement.getPages().getStyle()) {
            case 14:
                hideTipsAnnouncement(activity, announcement, closeByUser);
                break;
            case 12:
                hideDialogAnnouncement(activity, announcement, closeByUser);
                break;
            case 11:
                hideBannerAnnouncement(activity, announcement, closeByUser);
                break;
            case 13:
                hideNormalDialogAnnouncement(activity, announcement, closeByUser);
                break;
        }
        // After the hide, autoShowNext picks the next active entry of the same show type from the
        // queue; during a reset the queues are already empty, so nothing is picked.
        if (autoShowNext) {
            tryShowAnnouncement(announcement.getPages().getShowType());
        } else if (closeOnDelay && closeByUser) {
            if (handler != null) {
                if (hideRunnable != null) {
                    handler.removeCallbacks(hideRunnable);
                }
                hideRunnable = new RefreshTask();
                handler.postDelayed(hideRunnable, announcement.getInterval() * 1000);
            }
        }
    }

    private void hideTipsAnnouncement(Activity activity, Announcement announcement, boolean closeByUser) {
        // Only the instance shown is hidden, so a stale timed hide is ignored: A shows with a hide
        // at its end, B replaces A, and A's hide then finds B and returns.
        if (tipsAnnouncement == null || tipsAnnouncement != announcement) {
            return;
        }
        // Marks the status of the announcement currently shown, which is the argument. The
        // listener receives the argument.
        updateState(tipsAnnouncement, System.currentTimeMillis(), false, closeByUser);
        tipsAnnouncement = null;
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onTipsHidden(announcement);
        }
        removeTipsLayout();
    }

    private void hideDialogAnnouncement(Activity activity, Announcement announcement, boolean closeByUser) {
        if (dialogAnnouncement == null || dialogAnnouncement != announcement) {
            return;
        }
        updateState(dialogAnnouncement, System.currentTimeMillis(), false, closeByUser);
        dialogAnnouncement = null;
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onDialogHidden(announcement);
        }
        dismissDialogAnnouncement();
    }

    private void hideBannerAnnouncement(Activity activity, Announcement announcement, boolean closeByUser) {
        // No identity check: any banner hide clears the current banner and notifies the listener.
        bannerAnnouncement = null;
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onBannerHidden(announcement);
        }
    }

    private void hideNormalDialogAnnouncement(Activity activity, Announcement announcement, boolean closeByUser) {
        if (normalDialogAnnouncement == null || normalDialogAnnouncement != announcement) {
            return;
        }
        updateState(normalDialogAnnouncement, System.currentTimeMillis(), false, closeByUser);
        normalDialogAnnouncement = null;
        AnnouncementListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onNormalDialogHidden(announcement);
        }
        dismissNormalDialog();
    }

    private void dismissDialogAnnouncement() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dismissNormalDialog() {
        if (normalDialog != null) {
            normalDialog.dismiss();
        }
    }

    private void removeTipsLayout() {
        if (tipsView != null && tipsLayoutRoot != null) {
            tipsLayoutRoot.removeView(tipsView);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // announce scheduler
    ///////////////////////////////////////////////////////////////////////////
    private void scheduleAnnouncement(Announcement announcement) {
        if (handler == null) {
            return;
        }
        // Shows are posted at the begin time: a begin 5000 ms ahead delays by 5000, a past begin
        // sends at once. The end time is not checked here; a show already past its end posts its
        // hide immediately.
        Message msg = handler.obtainMessage(1002);
        msg.obj = announcement;
        long delay = announcement.getBeginTime() - System.currentTimeMillis();
        XlogHelper.logDebug(TAG, "send message at delay time : " + delay);
        if (delay < 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Membership uses equals, so an entry already queued keeps its original position; types other
     * than 100 and 101 are dropped.
     */
    private synchronized void queueAnnouncement(int type, Announcement announcement) {
        if (announcement == null) {
            return;
        }
        if (type == 100) {
            if (!tipsAnnouncements.contains(announcement)) {
                tipsAnnouncements.add(announcement);
            }
        } else if (type == 101) {
            if (!dialogAnnouncements.contains(announcement)) {
                dialogAnnouncements.add(announcement);
            }
        }
    }


    private void showNextAnnouncement(int type) {
        // Items arrive in the order the manager returns them for this client and show type.
        List<Announcement> items = AnnouncementManager.getInstance().queryAnnouncements(clientId, type);
        // An empty result hides everything showing for the type, e.g. type 101 hides the dialog,
        // normal dialog and banner; the loop then has nothing to do.
        if (items.isEmpty()) {
            hideCurrentAnnouncements(type);
        }
        boolean isShow = false;
        for (Announcement a : items) {
            if (a.getPages() == null) {
                XlogHelper.logDebug(TAG, "announcement no page found:" + a);
                continue;
            }
            AnnouncementStatus as = announcementStates.get(a);
            if (as != null && as.isClosedByUser()) {
                continue;
            }
            XlogHelper.logDebug(TAG, "get a new announcement to show: " + a);
            // With autoShowNext every eligible item is queued and none is scheduled here; display
            // then goes through tryShowAnnouncement, which hideAnnouncement calls.
            if (autoShowNext) {
                queueAnnouncement(type, a);
            } else {
                // Without it, the first eligible item is scheduled and the loop stops.
                scheduleAnnouncement(a);
                isShow = true;
                break;
            }
        }
        if (!isShow) {
            XlogHelper.logDebug(TAG, "no announcement need to show");
        }
    }

    private boolean isCloseable(Announcement announcement) {
        AnnouncementPage ap = announcement.getPages();
        // A missing page counts as closeable.
        return ap == null || ap.isCloseable();
    }

    ///////////////////////////////////////////////////////////////////////////
    // utils
    ///////////////////////////////////////////////////////////////////////////

    private synchronized void resetAnnouncements(boolean clear) {
        // Queues are emptied before hiding so the autoShowNext path in hideAnnouncement finds
        // nothing to show during a reset.
        tipsAnnouncements.clear();
        dialogAnnouncements.clear();
        hideCurrentAnnouncements(100);
        hideCurrentAnnouncements(101);
        // Pending shows and timed hides are dropped after the hides above, which would otherwise
        // leave them acting on stale announcements.
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        // Statuses, user closes included, survive unless clear is set.
        if (clear) {
            announcementStates.clear();
        }
    }

    private void hideCurrentAnnouncements(int type) {
        // Show type 101 covers the dialog, banner and normal dialog styles; 100 covers tips.
        switch (type) {
            case 100:
                if (tipsAnnouncement != null) {
                    hideAnnouncement(false, tipsAnnouncement);
                }
                break;
            case 101:
                if (dialogAnnouncement != null) {
                    hideAnnouncement(false, dialogAnnouncement);
                }
                if (bannerAnnouncement != null) {
                    hideAnnouncement(false, bannerAnnouncement);
                }
                if (normalDialogAnnouncement != null) {
                    hideAnnouncement(false, normalDialogAnnouncement);
                }
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // classes
    ///////////////////////////////////////////////////////////////////////////

    private static class MessageHandler extends Handler {

        /**
         * Weak so delayed messages, which can wait until an announcement's end, do not keep a
         * dropped client alive; they are ignored once it is collected.
         */
        private final WeakReference<AnnouncementClient> clientRef;

        public MessageHandler(AnnouncementClient client) {
            clientRef = new WeakReference<>(client);
        }

        // 1000: reset, 1001: show next of a show type, 1002: show, 1003: hide
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnnouncementClient client = clientRef.get();
            if (client == null) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    // arg2 1 requests that statuses be cleared.
                    client.resetAnnouncements(msg.arg2 == 1);
                    break;
                case 1001:
                    client.showNextAnnouncement(msg.arg1);
                    break;
                case 1002:
                    Announcement a = (Announcement) msg.obj;
                    if (a != null) {
                        client.showAnnouncement(a);
                    }
                    break;
                case 1003:
                    // arg2 1 marks a user close, 0 a timed hide.
                    boolean closeByUser = msg.arg2 == 1;
                    Announcement ca = (Announcement) msg.obj;
                    if (ca != null) {
                        client.hideAnnouncement(closeByUser, ca);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the host to draw tips and dialogs itself: an intercept returning true skips
     * the default view, while status, timers and hidden callbacks still run. Banners are displayed
     * only through onBannerShown.
     */
    public interface AnnouncementListener {

        boolean onBannerShown(Announcement announcement);

        void onBannerHidden(Announcement announcement);

        boolean interceptTips(Announcement announcement);

        boolean interceptDialog(Announcement announcement);

        boolean interceptNormalDialog(Announcement announcement);

        void onTipsHidden(Announcement announcement);

        void onDialogHidden(Announcement announcement);

        void onNormalDialogHidden(Announcement announcement);
    }

    /**
     * Clears every status, user closes included, then runs the same reset and queries as
     * refreshAnnouncements, so closed announcements can appear again.
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            announcementStates.clear();
            refreshAnnouncements();
        }
    }

    /**
     * No-op when no status is recorded for the announcement; the hide paths always pass isRunning
     * false.
     */
    private void updateState(Announcement a, long timeMillis, boolean isRunning, boolean isClosedByUser) {
        AnnouncementStatus as = announcementStates.get(a);
        if (as != null) {
            as.setHideTime(timeMillis);
            as.setRunning(isRunning);
            as.setClosedByUser(isClosedByUser);
        }
    }

}
