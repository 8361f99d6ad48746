/*
 * Decides, by the simple class name of an Android activity, whether code scanning is allowed and
 * which scan configuration applies. The constructor fills three static collections: a blacklist of
 * screens where scanning is off, a map from screen name to ScanModeSelector, and a set of screens
 * allowed to go to a query result. getScanStrategy checks the blacklist through
 * isActivityCodeScanOpen and then picks a selector, falling back to the "defalut" entry. The
 * remaining queries look at the top activity reported by ActivityTracker. Every check except
 * isNoCurrentActivity answers false outside the main process.
 */
package app.codescan;

import android.app.Activity;
import android.text.TextUtils;

import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import scan.ScanModeSelector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 二维码场景策略(条码)
 */
public class CodeScanStrategy {
    /**
     * Simple class names of screens where isActivityCodeScanOpen returns false, so getScanStrategy
     * returns null for them.
     */
    public static HashSet<String> blackListActivities = new HashSet<>();

    /**
     * Simple class name to selector; names not listed use the "defalut" key, which
     * initBlackListAndStrategies always adds, so the fallback lookup in getScanStrategy finds an
     * entry.
     */
    public static HashMap<String, ScanModeSelector> strategyMap = new HashMap<>();

    /**
     * Screens for which isCurrentActivityInQueryWhitelist returns true.
     */
    public static Set<String> queryResultActivities = new HashSet<>();

    /**
     * Created eagerly when the class loads, so the static collections are filled before
     * getInstance first returns.
     */
    public static CodeScanStrategy instance = new CodeScanStrategy();

    public static CodeScanStrategy getInstance() {
        return instance;
    }

    /**
     * The collections are static, so each new instance re-adds the same entries; set and map
     * semantics keep them from being duplicated.
     */
    public CodeScanStrategy() {
        initBlackListAndStrategies();
        initQueryResultActivities();
    }

    /**
     * Returns null when scanning is closed for the screen. For example, "LposActivity" gets the
     * mode-0 selector's config and an unlisted screen gets the mode-1 "defalut" config.
     */
    public ScannerConfig getScanStrategy(Activity activity) {
        if(!isActivityCodeScanOpen(activity)) {
            return null;
        }
        String activityClz = activity.getClass().getSimpleName();
        if(strategyMap.get(activityClz) != null) {
            return strategyMap.get(activityClz).selectConfig();
        }
        return strategyMap.get("defalut").selectConfig();
    }

    /**
     * Builds a new mode-3 selector on each call, independent of the maps and of any activity.
     */
    public ScannerConfig getDefaultScanStrategy() {
        return new ScanModeSelector(3).selectConfig();
    }

    /**
     * Null activity, a non-main process and blacklisted names all give false; every other screen
     * is open.
     */
    public boolean isActivityCodeScanOpen(Activity activity) {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return false;
        }
        if(activity == null) {
            return false;
        }
        // Only the simple name is compared, so screens in different packages that share a simple
        // name get the same answer.
        String activityClz = activity.getClass().getSimpleName();
        XlogHelper.logInfo("CodeScanStrategy", "isCurrentActivityOpenCodeScan, activityName : " + activityClz);
        //黑名单页面关闭
        if(blackListActivities.contains(activityClz)) {
            XlogHelper.logInfo("CodeScanStrategy", "isCurrentActivityOpenCodeScan hint black list");
            return false;
        }
        //其他页面默认打开扫码
        XlogHelper.logInfo("CodeScanStrategy", "isCurrentActivityOpenCodeScan default open");
        return true;
    }

    public final void initBlackListAndStrategies() {
        blackListActivities.add("StartupActivity");
        blackListActivities.add("NetStateCheckActivity");
        blackListActivities.add("TorroVexBackActivity");
        blackListActivities.add("TorroVexFrontActivity");
        blackListActivities.add("InspectActivity");

        strategyMap.put("GuideActivity", new ScanModeSelector(0));
        strategyMap.put("BootUpActivity", new ScanModeSelector(0));

        strategyMap.put("LposActivity", new ScanModeSelector(0));
        strategyMap.put("LposPayResultActivity", new ScanModeSelector(0));
        strategyMap.put("MiniAppContainerActivity", new ScanModeSelector(0));

        strategyMap.put("FactoryActivity", new ScanModeSelector(0));
        strategyMap.put("DeviceManagementActivity", new ScanModeSelector(0));

        strategyMap.put("defalut", new ScanModeSelector(1));
    }

    public final void initQueryResultActivities() {
        queryResultActivities.add("LposActivity");
        queryResultActivities.add("LposPayResultActivity");
        queryResultActivities.add("MiniAppContainerActivity");
    }

    /**
     * The current activity is consulted only when there is no top face activity. A top activity
     * that is not in the set gives false without that fallback.
     */
    public boolean isCurrentActivityInQueryWhitelist() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return false;
        }
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        if (activity != null) {
            String activityClz = activity.getClass().getSimpleName();
            XlogHelper.logInfo("CodeScanStrategy", "ifCurrentActivityCanGotoQueryResult, activity name : " + activityClz);
            if (queryResultActivities.contains(activityClz)) {
                return true;
            }
        } else {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                String activityClz = currentActivity.getClass().getSimpleName();
                XlogHelper.logInfo("CodeScanStrategy", "ifCurrentActivityCanGotoQueryResult when getTopFrontScreenActivity is null, activity name : " + activityClz);
                if (queryResultActivities.contains(activityClz)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup order as isCurrentActivityInQueryWhitelist, but matches only the exact name
     * "LposPayResultActivity".
     */
    public boolean isCurrentLposPayResult() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return false;
        }
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        if (activity != null) {
            String activityClz = activity.getClass().getSimpleName();
            XlogHelper.logInfo("CodeScanStrategy", "ifCurrentActivityCanGotoQueryResult, activity name : " + activityClz);
            if (TextUtils.equals(activityClz, "LposPayResultActivity")) {
                return true;
            }
        } else {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                String activityClz = currentActivity.getClass().getSimpleName();
                XlogHelper.logInfo("CodeScanStrategy", "ifCurrentActivityCanGotoQueryResult when getTopFrontScreenActivity is null, activity name : " + activityClz);
                if (TextUtils.equals(activityClz, "LposPayResultActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the two checks above, there is no fallback to the current activity, so a null top
     * activity gives false.
     */
    public boolean isCurrentLposPage() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return false;
        }
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        if (activity != null) {
            String activityClz = activity.getClass().getSimpleName();
            XlogHelper.logInfo("CodeScanStrategy", "ifCurrentActivityCanGotoQueryResult, activity name : " + activityClz);
            if (TextUtils.equals(activityClz, "LposActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, this one applies no main-process test.
     */
    public boolean isNoCurrentActivity() {
        return ActivityTracker.getInstance().getTopFaceActivity() == null;
    }
}
