/*
 * Holds announcements parsed from two config sources and dispatches them one at a time.
 * refreshAnnouncements reloads when either config version changes, refills the priority queue and
 * the query list, syncs the other process, clears the UI, dispatches and notifies listeners.
 * dispatchAnnouncement polls the queue head, validates it, runs it through the interceptor chain
 * and hands it to the handler. Shown or rejected items are parked in retryQueue, and
 * resumeAnnouncements, called after a reshow delay, moves them back and dispatches again. Moves
 * between the two queues happen under retryQueue's monitor, while the list read by
 * queryAnnouncements is guarded by this object's monitor.
 */
package app.announcement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.belvelio.business.announcement.AnnouncementException;

import app.announcement.intercept.AnnouncementActivityInterceptor;
import app.announcement.intercept.AnnouncementInterceptor;
import app.announcement.intercept.AnnouncementResultInterceptor;
import app.announcement.intercept.AnnouncementTargetInterceptor;
import app.announcement.intercept.AnnouncementTimeoutInterceptor;
import app.announcement.intercept.AppSceneInterceptor;
import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device2.ProcessUtils3;
import app.faceid.config.ConfigDataWrapper;
import app.lifecycle.ActivityTracker;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.log.XlogHelper;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.BackScreenModuleProxy;
import app.proxy.LposModuleProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

public class AnnouncementManager {
    private static final String TAG = "Announcement-AnnouncementManager";

    //全局公告缓存版本
    public int globalVersion;
    //自定义公告缓存版本
    public int customVersion;

    /**
     * Refilled with the same items as queue on every effective refresh. It is read only inside the
     * synchronized queryAnnouncements.
     */
    @Deprecated
    public final List<Announcement> announcements = new ArrayList<>();
    /**
     * Weak references let a listener be collected without removing it first. Cleared entries are
     * simply skipped when notifying.
     */
    public final Map<String, WeakReference<AnnouncementListener>> listenerMap = new HashMap<>();
    public final List<AnnouncementInterceptor> interceptors = new ArrayList<>();
    /**
     * No comparator is given, so the head is chosen by Announcement's own natural ordering.
     */
    public final PriorityBlockingQueue<Announcement> queue = new PriorityBlockingQueue();
    public final PriorityBlockingQueue<Announcement> retryQueue = new PriorityBlockingQueue();
    /**
     * Checked at the start of each dispatch. While false, dispatch returns before polling, so
     * queued items stay where they are.
     */
    public volatile boolean enabled = true;
    public AnnouncementHandler handler = new AnnouncementHandler();

    public static AnnouncementManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The list order is the order handed to AnnouncementChain, which starts at index 0 on every
     * dispatch.
     */
    public AnnouncementManager() {
        interceptors.add(new AppSceneInterceptor());
        interceptors.add(new AnnouncementTargetInterceptor());
        interceptors.add(new AnnouncementTimeoutInterceptor());
        interceptors.add(new AnnouncementActivityInterceptor());
        interceptors.add(new AnnouncementResultInterceptor());
    }

    public void addListener(String announcementKey, AnnouncementListener announcementListener) {
        // An empty key or a null listener is ignored.
        if (TextUtils.isEmpty(announcementKey) || announcementListener == null) {
            return;
        }
        synchronized (listenerMap) {
            if (listenerMap.containsKey(announcementKey)) {
                WeakReference<AnnouncementListener> oldListener = listenerMap.get(announcementKey);
                AnnouncementListener storedListener = oldListener != null ? oldListener.get() : null;
                // Compared by identity, so re-adding the same instance is a no-op. A different
                // instance under the same key replaces the stored one.
                if (storedListener != null && storedListener == announcementListener) {
                    return;
                }
            }

            listenerMap.put(announcementKey, new WeakReference<AnnouncementListener>(announcementListener));
        }
    }

    public void removeListener(String announcementKey) {
        if (TextUtils.isEmpty(announcementKey)) {
            return;
        }
        synchronized (listenerMap) {
            if (listenerMap.containsKey(announcementKey)) {
                listenerMap.remove(announcementKey);
            }
        }
    }

    public void resumeAnnouncements(Context context) {
        //将托管的公告放回到公告队列
        synchronized (retryQueue) {
            Announcement announcement;
            while ((announcement = retryQueue.poll()) != null) {
                queue.add(announcement);
            }
        }
        clearAnnouncements();
        dispatchAnnouncement(context);
    }

    /**
     * Keeps items whose page and show type match and whose end time is still ahead. It sorts them
     * newest begin time first, with ties broken by ascending style and null pages last. For
     * example, begin times 100 and 200 give the 200 item first.
     */
    public synchronized List<Announcement> queryAnnouncements(int pageType, int showType) {
        List<Announcement> list = new ArrayList<>();
        for (Announcement ann : announcements) {
            AnnouncementPage page = ann.getPages();
            if (page != null && page.getPage() == pageType
                    && page.getShowType() == showType
                    && ann.getEndTime() > System.currentTimeMillis()) {
                list.add(ann);
            }
        }
        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator<Announcement>() {
                @Override
                public int compare(Announcement o1, Announcement o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    } else if (o1 == null) {
                        return 1;
                    } else if (o2 == null) {
                        return -1;
                    }

                    // The arguments are reversed for a descending order.
                    int result = Long.compare(o2.getBeginTime(), o1.getBeginTime());
                    if (result == 0) {
                        // 相同开始时间，并且两个对象都没有page对象
                        if (o1.getPages() == null && o2.getPages() == null) {
                            return 0;
                        } else if (o1.getPages() == null) {
                            return 1;
                        } else if (o2.getPages() == null) {
                            return -1;
                        } else {
                            return Integer.compare(o1.getPages().getStyle(), o2.getPages().getStyle());
                        }
                    } else {
                        return result;
                    }
                }
            });
        }
        XlogHelper.logDebug(TAG, "queryAnnouncement result: " + list.size() + " for " + pageType + ", " + showType);
        return list;
    }

    /**
     * The activity class to look for depends on the process: the back-screen activity in that
     * process, and the SDK or LPOS activity in the main process depending on the flavor. Any other
     * case, or no tracked instance, gives null.
     */
    public final Activity getTopActivity() {
        Activity topActivity = null;
        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            topActivity = (Activity) ActivityTracker.getInstance().findActivityByClass(BackScreenModuleProxy.getApi().getActivityClass());
        } else if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            if (SdkFlavor.isSdkMode()) {
                topActivity = (Activity) ActivityTracker.getInstance().findActivityByClass(AwesomeSdkModuleProxy.getApi().getActivityClass());
            } else if (SdkFlavor.isLposMode()) {
                topActivity = (Activity) ActivityTracker.getInstance().findActivityByClass(LposModuleProxy.INSTANCE.getApi().getActivityClass());
            }
        }
        return topActivity;
    }

    public void dispatchAnnouncement(Context context) {
        if (!enabled) {
            XlogHelper.logWarnMessage(TAG, "announcement switch is closed");
            return;
        }
        if (context == null) {
            XlogHelper.logWarnMessage(TAG, "context is null");
            return;
        }
        synchronized (retryQueue) {
            // An item that fails validation has already been polled and is not put back into
            // either queue. A null poll, meaning an empty queue, also ends the dispatch here.
            Announcement announcement = queue.poll();
            if (!isAnnouncementValid(announcement)) {
                XlogHelper.logWarnMessage(TAG, "announcement checked failed");
                return;
            }
            XlogHelper.logInfo(TAG, "start dispatch announcement");
            AnnouncementChain chain = new AnnouncementChain(interceptors, announcement, 0);
            try {
                Announcement result = chain.proceed(announcement, context);
                // A non-null result only decides whether to show. The announcement that is
                // displayed is the polled one.
                if (result != null) {
                    Activity topActivity = getTopActivity();
                    if (topActivity != null) {
                        XlogHelper.logInfo(TAG, "dispatchAnnouncement activity context:" + topActivity);
                        // A tracked activity replaces the given context when one exists. Otherwise
                        // the caller's context, such as the application context from refresh, is
                        // used.
                        context = topActivity;
                    }
                    // A queued show is parked in retryQueue so it returns after
                    // resumeAnnouncements. showAnnouncement only fails on null input, which puts
                    // the item back in queue.
                    if (handler.showAnnouncement(context, announcement)) {
                        retryQueue.offer(announcement);
                    } else {
                        queue.offer(announcement);
                    }
                } else {
                    // A rejected item is parked, and the next head is tried recursively. Each call
                    // polls one item, so the depth is bounded by the queue size. The re-entrant
                    // monitor lets the recursion re-enter this synchronized block.
                    retryQueue.offer(announcement);
                    dispatchAnnouncement(context);
                    XlogHelper.logWarnMessage(TAG, "announcement is null after proceed interceptor");
                }
            } catch (AnnouncementException e) {
                // After an exception the item is parked and no further item is tried until the
                // next dispatch.
                retryQueue.offer(announcement);
                XlogHelper.logErrorTrace(TAG, "schema chain proceed", e);
            }
        }
    }

    public void clearAnnouncements() {
        handler.clearAnnouncements();
    }

    public final boolean isAnnouncementValid(Announcement announcement) {
        //公告对象不能为空
        if (announcement == null) {
            XlogHelper.logWarnMessage(TAG, "announcement list is empty");
            return false;
        }
        //公告page配置不能为空
        AnnouncementPage page = announcement.getPages();
        if (page == null) {
            XlogHelper.logWarnMessage(TAG, "announcementPage list is empty");
            return false;
        }
        //公告page action配置不能为空
        if (page.getAction() == null) {
            XlogHelper.logWarnMessage(TAG, "announcementPageAction list is empty");
            return false;
        }
        return true;
    }

    /**
     * Appends into the caller's list rather than into the fields. The version is stored before
     * loading, so an empty or failed load still counts as an update. For example, stored 0 and
     * config 3 loads and returns true, and a second call with 3 returns false.
     */
    public final boolean updateGlobalAnnouncements(List<Announcement> announcements) {
        boolean isUpdate;
        int announcementGlobalVersion = ConfigDataWrapper.getInstance().getVersion("service_announcement_global");
        if (announcementGlobalVersion != globalVersion) {
            globalVersion = announcementGlobalVersion;
            XlogHelper.logInfo(TAG, "update global announcement, version:" + globalVersion);
            List<Announcement> globalAnnouncements = AnnouncementUtils.getGlobalAnnouncements();
            if (globalAnnouncements != null && globalAnnouncements.size() > 0) {
                announcements.addAll(globalAnnouncements);
            }
            isUpdate = true;
        } else {
            XlogHelper.logWarnMessage(TAG, "global announcement version is not changed,announcementGlobalVersion:" + announcementGlobalVersion);
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * Same rule as the global update, using the custom version and the service announcements key.
     */
    public final boolean updateCustomAnnouncements(List<Announcement> announcements) {
        boolean isUpdate;
        int announcementCustomVersion = ConfigDataWrapper.getInstance().getVersion("service_announcement");
        if (announcementCustomVersion != customVersion) {
            customVersion = announcementCustomVersion;
            XlogHelper.logInfo(TAG, "update custom announcement, version:" + customVersion);
            List<Announcement> serviceAnnouncements = AnnouncementUtils.getServiceAnnouncements();
            if (serviceAnnouncements != null && serviceAnnouncements.size() > 0) {
                announcements.addAll(serviceAnnouncements);
            }
            isUpdate = true;
        } else {
            XlogHelper.logWarnMessage(TAG, "custom announcement version is not changed,announcementCustomVersion:" + announcementCustomVersion);
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * Both update calls always run, so both versions are recorded. If either changed, queue is
     * rebuilt from both sources, and all parked retries are discarded.
     */
    public void refreshAnnouncements() {
        XlogHelper.logInfo(TAG, "updateAnnouncementInfo");
        List<Announcement> tempList = new ArrayList<>();
        final boolean isUpdateGlobal = updateGlobalAnnouncements(tempList);
        final boolean isUpdateCustom = updateCustomAnnouncements(tempList);
        if (!isUpdateGlobal && !isUpdateCustom) {
            XlogHelper.logWarnMessage(TAG, "announcement was not updated");
        } else {
            // When only one source changed, the other is reloaded so tempList holds both sources.
            // For example, if only custom changed, tempList gets custom from its update and global
            // here. When both changed, both are already appended.
            List<Announcement> unchanged = !isUpdateGlobal ? AnnouncementUtils.getGlobalAnnouncements()
                    : !isUpdateCustom ? AnnouncementUtils.getServiceAnnouncements() : null;
            if (unchanged != null) {
                tempList.addAll(unchanged);
            }
            XlogHelper.logInfo(TAG, "announcement was updated, size:" + tempList.size());
            retryQueue.clear();
            // Clearing before addAll means the queue holds only the rebuilt set, with no
            // duplicates from before the refresh.
            queue.clear();
            queue.addAll(tempList);
            // The screens' clients query the same refreshed list.
            synchronized (this) {
                announcements.clear();
                announcements.addAll(tempList);
            }
            // With nothing queued, both cached config entries are removed from shared preferences.
            if (queue.isEmpty()) {
                //清除公告缓存
                SharePrefUtils.remove("service_announcement_global");
                SharePrefUtils.remove("service_announcement");
            }
            // Only the main process pushes the queue snapshot, so other processes receive it
            // rather than send it.
            if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
                //同步
                notifyOtherProcess();
            }
            //清除所有托管公告
            clearAnnouncements();
            //触发公告弹窗
            dispatchAnnouncement(AppGlobal.getContext());
            // Listeners run after the dispatch, so by then the query list already holds the
            // refreshed set.
            notifyListeners();
        }
    }

    private void notifyListeners() {
        // Live listeners are copied under the lock and called outside it. A callback can then add
        // or remove listeners without modifying the map during iteration.
        List<AnnouncementListener> listeners = new ArrayList<>();
        synchronized (listenerMap) {
            for (WeakReference<AnnouncementListener> ref : listenerMap.values()) {
                AnnouncementListener listener = ref != null ? ref.get() : null;
                if (listener != null) {
                    listeners.add(listener);
                }
            }
        }
        for (AnnouncementListener listener : listeners) {
            listener.refreshAnnouncements();
        }
    }

    public void notifyOtherProcess() {
        XlogHelper.logDebug(TAG, "notifyOtherProcess");
        // Sends a snapshot array of the current queue under code 2. PriorityBlockingQueue.toArray
        // does not return elements in priority order.
        FrontScreenIpcCenter.getInstance().noteSettingArray(2, queue.toArray(new Announcement[queue.size()]));
    }

    /**
     * 公告监听
     */
    public interface AnnouncementListener {
        void refreshAnnouncements();
    }

    /**
     * The instance is created when the holder class is first initialized, which is on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static AnnouncementManager INSTANCE = new AnnouncementManager();

        public static AnnouncementManager getInstance() {
            return INSTANCE;
        }
    }
}
