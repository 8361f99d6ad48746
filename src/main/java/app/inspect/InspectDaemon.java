/*
 * Registers the inspection modules with the shared InspectManager, then starts a self-rescheduling
 * task on ThreadManager's single thread that may switch the manager into running mode for a
 * background inspection. It also listens to session events. It clears results at each session
 * start, collects group and item results, and records the day a session completes. It stops
 * background sessions once they complete, and reports each background group result with the number
 * of that group's items whose result code is 2.
 */
package app.inspect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.inspect2.CameraCheck;
import app.inspect2.ConnectionCheck;
import app.inspect2.NetInspectModule;
import app.inspect2.PermissionCheck;
import app.inspect2.SystemInspectModule;
import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectManager;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import app.inspect.model.InspectSession;
import app.inspect.model.InspectSessionListener;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.task.core.ValueSink;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 巡检守护：每小时检查一次，满足条件时在后台启动巡检，每天最多一次
 */
public class InspectDaemon implements InspectSessionListener {
    private static final String TAG = "InspectDaemon";

    /**
     * Day of year of the last completed session, shared across the process. It starts at 0, which
     * no DAY_OF_YEAR value (1 to 366) equals, so the first day is never blocked. Only the day of
     * year is kept, so the same day number a year later also counts as done if no session
     * completed in between.
     */
    private static long lastInspectDay;

    private static final long inspectIntervalMillis = TimeUnit.HOURS.toMillis(1);

    /**
     * Both maps are emptied at each session start and filled as results arrive. countFailedItems
     * reads childResults, so an item is counted only if its result arrived before its group's
     * result.
     */
    private final Map<InspectGroup, InspectResult> groupResults = new ArrayMap<>();
    private final Map<InspectItem, InspectResult> childResults = new ArrayMap<>();

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call; JVM class initialization makes that creation happen once.
     */
    private static final class Holder {
        private static InspectDaemon instance = new InspectDaemon();
        public static InspectDaemon get() {
            return instance;
        }
    }

    public static InspectDaemon getInstance() {
        return Holder.get();
    }

    private InspectDaemon() {
    }

    /**
     * Sets the manager's logger and registers the modules, then posts the first run of inspectTask
     * five minutes later. Each call posts another first run, and that run starts its own hourly
     * chain, so calling this twice doubles the checks.
     */
    public void register(Context context) {
        InspectManager.getInstance().setLogger(new ValueSink() {
            @Override
            public void accept(String tag, String message) {
                XlogHelper.logDebug(tag, message);
            }
        });

        InspectManager.getInstance().registerModule("system", new SystemInspectModule(context));
        // The "app" module is registered only when the app API reports debug mode.
        if (AppModuleProxy.INSTANCE.getApi().isDebug()) {
            InspectManager.getInstance().registerModule("app", new PermissionCheck(context));
        }
        InspectManager.getInstance().registerModule("network", new NetInspectModule(context));
        InspectManager.getInstance().registerModule("camera", new CameraCheck(context));
        // The "connect" module is registered only in overseas mode.
        if (SdkFlavor.isOverseasMode()) {
            InspectManager.getInstance().registerModule("connect", new ConnectionCheck(context));
        }
        InspectManager.getInstance().addListener(this);
        // The hourly check starts five minutes after registration and then reschedules itself.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(inspectTask, fiveMinutes);
    }

    private static final long fiveMinutes = TimeUnit.MINUTES.toMillis(5);

    /**
     * Does not inspect by itself: when checkConditions passes, it only calls setRunning(true) on
     * the manager. It reposts itself after either branch, so once started the hourly chain keeps
     * going.
     */
    private Runnable inspectTask = new Runnable() {
        @Override
        public void run() {
            if (shouldInspect(InspectDaemon.this)) {
                XlogHelper.logDebug(TAG, "need to inspect on background");
                InspectManager.getInstance().setRunning(true);
            } else {
                XlogHelper.logDebug(TAG, "no need to inspect");
            }
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(getInspectTask(InspectDaemon.this),
                    getInspectInterval());
        }
    };

    /**
     * Static helpers that take the daemon explicitly so the anonymous task can reach its members
     * through InspectDaemon.this.
     */
    private static boolean shouldInspect(InspectDaemon t) {
        return t.checkConditions();
    }

    private static Runnable getInspectTask(InspectDaemon t) {
        return t.inspectTask;
    }

    private static long getInspectInterval() {
        return inspectIntervalMillis;
    }

    /**
     * Checks are made in order and stop at the first refusal: manager state, target screen on top,
     * debug mode, already done today, then hour. Only hours 5, 9 and 14 pass. Example: if register
     * runs at 8:10, the first check at 8:15 fails on hour 8, and the next check at 9:15 passes on
     * hour 9 if the other checks hold.
     */
    private boolean checkConditions() {
        if (InspectManager.getInstance().isIdle()) {
            XlogHelper.logDebug(TAG, "inspecting, skip");
            return false;
        }
        if (isTopActivityTarget()) {
            XlogHelper.logDebug(TAG, "facing, skip");
            return false;
        }
        if (!AppModuleProxy.INSTANCE.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, "not debug mode, skip");
            return false;
        }
        // DAY_OF_YEAR is read from the default time zone and locale, like the hour below.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastInspectDay == day) {
            XlogHelper.logDebug(TAG, "already inspect today, skip");
            return false;
        }
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hourOfDay == 5 || hourOfDay == 9 || hourOfDay == 14;
    }

    /**
     * Compares class names rather than Class objects, and returns false when either the top
     * activity or the target class is null. The target comes from the main-process proxy in
     * overseas mode and from the SDK proxy otherwise.
     */
    private boolean isTopActivityTarget() {
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        Class<?> target;
        if (SdkFlavor.isOverseasMode()) {
            target = MainProcModuleProxy.INSTANCE.getApi().getActivityClass();
        } else {
            target = AwesomeSdkModuleProxy.INSTANCE.getApi().getActivityClass();
        }
        XlogHelper.logDebug(TAG, "top front activity: " + activity);
        return activity != null && target != null
                && TextUtils.equals(activity.getClass().getName(), target.getName());
    }

    @Override
    public void onSessionStart(InspectSession session) {
        XlogHelper.logDebug(TAG, "onInspectStart: " + session);
        // Clearing here keeps a previous session's item results out of this session's failure
        // counts.
        childResults.clear();
        groupResults.clear();
    }

    @Override
    public void onSessionStop(InspectSession session) {
        XlogHelper.logDebug(TAG, "onInspectStop: " + session);
    }

    @Override
    public void onSessionComplete(InspectSession session) {
        XlogHelper.logDebug(TAG, "onInspectCompleted: " + session);
        // The day is recorded for foreground and background sessions alike, so a completed
        // foreground session also stops that day's background check.
        long day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        lastInspectDay = day;
        // Only background sessions are stopped here on completion; foreground sessions are left
        // running.
        if (session.isBackground()) {
            InspectManager.getInstance().stopSession();
        }
    }

    @Override
    public void onItemResult(InspectSession session, InspectModule module,
                             InspectGroup group, InspectItem item, InspectResult result) {
        XlogHelper.logDebug(TAG, "onInspectStop");
        childResults.put(item, result);
    }

    @Override
    public void onGroupResult(InspectSession session, InspectModule module,
                              InspectGroup group, InspectResult result) {
        XlogHelper.logDebug(TAG, "onInspectGroupResult");
        groupResults.put(group, result);
        // Both values are strings from the module and are passed through untouched as the facts
        // and infers fields of the report.
        String facts = module.getModules();
        String infers = module.isAllResultsReady();
        if (session.isBackground()) {
            // Arguments in order: the group name, the session id in the traceId slot, 0 for both
            // codes, an empty string in the sessionId slot, then facts, infers and the count.
            InspectReportUtils.reportInspectBgResult(group.getName(), session.getSessionId(),
                    0, 0, "", facts, infers, countFailedItems(group));
        }
    }

    /**
     * Items with no stored result are not counted. Items from another group never match, because
     * lookup is by this group's items.
     */
    private int countFailedItems(InspectGroup inspectGroup) {
        int count = 0;
        for (InspectItem inspectItem : inspectGroup.getItems()) {
            InspectResult result = childResults.get(inspectItem);
            if (result != null && result.getResult() == 2) {
                ++count;
            }
        }
        return count;
    }
}
