package report.function;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.control.PageModeManager;
import app.util.id.IdGenerator;
import d.d.v.log.XlogHelper;
import app.report3.CacheReporter;
import app.report3.ReportBase;
import app.page.PageManager;
import app.face.session.SessionManager;
import app.device.util.ThreadManager;

/**
 * Lazy singleton using double-checked locking; the volatile field makes the fully built instance
 * visible to threads that skip the lock.
 */
public class FunctionReportImpl extends CacheReporter implements FunctionReport {
    public static volatile FunctionReportImpl instance;

    /**
     * Shared by all reports; it is read inside doReport's lock, so a report picks up whatever type
     * was set last before its task ran.
     */
    public static String sessionType = "others";
    /**
     * Counts events built since the last resetSessionSeq; incremented only inside the lock in
     * doReport.
     */
    public static int reportCount = 0;

    /**
     * Chosen by setFlags. AutoViewConfig.loadConfig reads it together with logEnabled to pick
     * which config asset to load.
     */
    public boolean reportEnabled = false;
    public boolean logEnabled = false;

    /**
     * Pending events; it is replaced rather than cleared by drainData, so always reach it under
     * lock.
     */
    public JsonArray reportArray = new JsonArray();
    public final Object lock = new Object();

    /**
     * Both null checks are needed: the outer one avoids locking once the instance exists, and the
     * inner one stops two racing threads from each creating one.
     */
    public static FunctionReportImpl getInstance() {
        if (instance == null) {
            synchronized (FunctionReportImpl.class) {
                if (instance == null) {
                    instance = new FunctionReportImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false whenever ReportBase.reportConfig is null, so config lookups in AutoViewConfig
     * fall back until it is set.
     */
    public boolean isSwitchEnabled() {
        if (null != ReportBase.reportConfig) {
            return ReportBase.reportConfig.isEnabled();
        }
        return false;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Stores the report and log flags. They take effect on the next AutoViewConfig.loadConfig, not
     * on maps already loaded.
     */
    public void setFlags(boolean reportEnabled, boolean logEnabled,
            boolean switchEnabled) {
        this.reportEnabled = reportEnabled;
        this.logEnabled = logEnabled;
    }

    /**
     * Empty expand types make doReport leave out all four expand fields.
     */
    public void reportSimple(final int curPageType, final String position,
            final String action) {
        reportByPageType(curPageType, position, action, "", "", "", "");
    }

    public void reportEvent(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {

        // Uses the page name as page and the cached page name as source_page; the source position
        // and action are empty, so they are omitted.
        postReport(PageManager.getInstance().getPageName(curPageType),
                position, action, PageManager.getInstance().getPageNameFromCache(curPageType),
                "", "", expand1Type, expand1Info, expand2Type,
                expand2Info);
    }

    public void reportPageEvent(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        postReport(PageManager.getInstance().getPageName(curPageType),
                position, action, PageManager.getInstance().getPageNameFromCache(curPageType),
                "", "", expand1Type, expand1Info, expand2Type,
                expand2Info);
    }

    /**
     * Fixes the root entry to "front_homepage", which becomes the event's page field.
     */
    public void reportFrontPage(final int curPageType,
            final String sessionType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        reportWithSessionType(curPageType, sessionType,
                "front_homepage", position, action, expand1Type,
                expand1Info, expand2Type, expand2Info);
    }

    /**
     * Changes the shared session type, which resets the session, before posting. Events from other
     * callers built after this then carry the new session. Exceptions while setting up are logged
     * rather than thrown.
     */
    public void reportWithSessionType(int curPageType, String sessionType,
            String rootEntryName, String position, String action,
            String expand1Type, String expand1Info, String expand2Type,
            String expand2Info) {

        try {
            setSessionType(sessionType);
            postReport(rootEntryName, position, action, "", "", "", expand1Type,
                    expand1Info, expand2Type, expand2Info);
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportImpl", e);
        }
    }


    /**
     * An empty or null type falls back to "others". The session reset follows, so the next
     * doReport reads a fresh session id.
     */
    public static void setSessionType(String sessType) {
        sessionType = !TextUtils.isEmpty(sessType) ? sessType
                : "others";
        SessionManager.resetSession();
    }

    /**
     * Runs doReport on the thread pool, so the seq number is given out when the task runs, not
     * when postReport is called.
     */
    public final void postReport(final String page, final String position,
            final String action, final String sourcePage, final String sourcePosition,
            final String sourceAction, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {

            @Override
            public void run() {
                doReport(page, position, action, sourcePage, sourcePosition, sourceAction, expand1Type, expand1Info, expand2Type, expand2Info);
            }
        });
    }

    public void addReportData(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        reportByPageType(curPageType, position, action, expand1Type, expand1Info, expand2Type, expand2Info);
    }

    public void report(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        reportByPageType(curPageType, position, action, expand1Type, expand1Info, expand2Type, expand2Info);
    }

    /**
     * 通用接口
     */
    public void reportByPageType(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        // The general path that most page-type entry points delegate to, directly or by repeating
        // the same call.
        postReport(PageManager.getInstance().getPageName(curPageType),
                position, action, PageManager.getInstance().getPageNameFromCache(curPageType),
                "", "", expand1Type, expand1Info, expand2Type,
                expand2Info);
    }

    /**
     * Starts page tracking with the flag false; position and action are accepted but not passed
     * on.
     */
    public void cacheLogUnflagged(final int curPageType,
            final String rootEntryName, final String position,
            final String action) {
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {

            @Override
            public void run() {
                PageModeManager.getInstance().onPageStart(curPageType,
                        rootEntryName, false);
            }
        });
    }

    /**
     * Asks PageModeManager to stop tracking this page type and root entry, on the pool.
     */
    public void removeCachedLog(final int curPageType,
            final String rootEntryName, final String position,
            final String action) {
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {

            @Override
            public void run() {
                PageModeManager.getInstance().stopPageOrDefault(curPageType,
                        rootEntryName);
            }
        });
    }

    /**
     * Same as cacheLogUnflagged but passes true. The try only covers submitting the task; an
     * exception thrown later inside run is not caught here.
     */
    public void cacheLogFlagged(final int curPageType,
            final String rootEntryName, final String position,
            final String action) {
        try {
            ThreadManager.getInstance().executeOnThreadPool(new Runnable() {

                @Override
                public void run() {
                    PageModeManager.getInstance().onPageStart(curPageType,
                            rootEntryName, true);
                }
            });
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportImpl", e);
        }
    }

    /**
     * Marks the page as viewed on the pool; position and action are not passed on.
     */
    public void flushLog(final int curPageType, final String rootEntryName,
            final String position, final String action) {
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                PageModeManager.getInstance().onPageViewed(curPageType,
                        rootEntryName);
            }
        });
    }

    /**
     * Builds the same call as reportByPageType.
     */
    public void reportEventCode(final int curPageType, final String position,
            final String action, final String expand1Type,
            final String expand1Info, final String expand2Type,
            final String expand2Info) {
        postReport(PageManager.getInstance().getPageName(curPageType),
                position, action, PageManager.getInstance().getPageNameFromCache(curPageType),
                "", "", expand1Type, expand1Info, expand2Type,
                expand2Info);

    }

    /**
     * 构造数据
     */
    public final void doReport(String page, String position,
            String action, String sourcePage, String sourcePosition,
            String sourceAction, String expand1Type, String expand1Info,
            String expand2Type, String expand2Info) {
        // Field order in the object follows the order of the addProperty calls below.
        JsonObject json = new JsonObject();
        // Reading the session and bumping both counters under one lock keeps each event's seq
        // unique and paired with the session id and type read at that moment.
        synchronized (lock) {
            reportCount++;
            ReportBase.sessionSeq++;
            String sessionId = SessionManager.getSessionId();
            String sessType = sessionType;
            json.addProperty("session_id", sessionId);
            json.addProperty("session_type", sessType);
            json.addProperty("seq", ReportBase.sessionSeq);
        }
        // Empty or null values are left out rather than sent as empty strings.
        if (!TextUtils.isEmpty(page)) {
            json.addProperty("page", page);
        }
        if (!TextUtils.isEmpty(position)) {
            json.addProperty("position", position);
        }
        if (!TextUtils.isEmpty(action)) {
            json.addProperty("action", action);
        }
        if (!TextUtils.isEmpty(sourcePage)) {
            json.addProperty("source_page", sourcePage);
        }
        if (!TextUtils.isEmpty(sourcePosition)) {
            json.addProperty("source_position", sourcePosition);
        }
        if (!TextUtils.isEmpty(sourceAction)) {
            json.addProperty("source_action", sourceAction);
        }
        // An expand info goes out only with a non-empty type; a null info is then sent as "".
        if (!TextUtils.isEmpty(expand1Type)) {
            json.addProperty("expand1_type", expand1Type);
            json.addProperty("expand1_info", (null == expand1Info ? ""
                    : expand1Info));
        }
        if (!TextUtils.isEmpty(expand2Type)) {
            json.addProperty("expand2_type", expand2Type);
            json.addProperty("expand2_info", (expand2Info == null ? ""
                            : expand2Info));
        }
        json.addProperty("report_timestamp", System.currentTimeMillis());
        json.addProperty("elapsed_realtime", SystemClock.elapsedRealtime());
        // Elapsed time since session start, taken from the wall clock. A negative result, for
        // example after the clock is set back, is sent as 0.
        long sessTime = System.currentTimeMillis()
                - SessionManager.getSessionStartTime();
        if (sessTime < 0) {
            sessTime = 0;
        }
        json.addProperty("session_timecost", sessTime);
        // A new id from IdGenerator.generateOrderId is stamped on every event, not cached per
        // session.
        String osId = IdGenerator.generateOrderId();
        json.addProperty("device_env_id", osId);
        XlogHelper.logInfo("FunctionReportImpl", "用户行为上报:" + json.toString());
        // The append is locked, matching the array swap in drainData.
        synchronized (lock) {
            reportArray.add(json);
        }
    }

    /**
     * Returns a deep copy of the buffered events, or null when none are buffered. The buffer is
     * swapped for a new array either way, so with three events buffered the caller gets three and
     * the next call gets null.
     */
    @Override
    public JsonArray drainData() {
        JsonArray reportData = null;
        synchronized (lock) {
            if (null != reportArray && reportArray.size() > 0) {
                reportData = reportArray.deepCopy();
            }
            reportArray = new JsonArray();
        }
        return reportData;
    }

    /**
     * Zeroes only reportCount; ReportBase.sessionSeq keeps counting.
     */
    public static void resetSessionSeq() {
        reportCount = 0;
    }
}
