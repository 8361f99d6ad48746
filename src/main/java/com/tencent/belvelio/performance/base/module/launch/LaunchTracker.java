/*
 * Measures launch durations with SystemClock.uptimeMillis, keyed by name in one shared map. A
 * start call stores the current uptime under a name. The matching end call removes that entry,
 * computes the elapsed milliseconds and sends a report. Process launches and activity launches
 * share the map but report under different actions, and the process start is also kept in
 * launchTime.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动耗时统计,结束耗时统计
 *
 */
public class LaunchTracker {
  public static final String TAG = "Performance-Base-LaunchTracker";
  public static final String PROCESS_LAUNCH_ACTION = "Process_Launch_Report";
  public static final String ACTIVITY_LAUNCH_ACTION = "activity_launch_action";
  public static final String ACTIVITY_NAME_KEY = "activity_name_key";

  /**
   * Keys are process names or activity class names. A second start under the same name overwrites
   * the first, so only the latest start is measured.
   */
  public Map<String, Long> startTimeMap = new HashMap<String, Long>();
  /**
   * Uptime of the most recent startAppLaunch, or 0 if it was never called. uptimeMillis does not
   * advance during deep sleep.
   */
  public long launchTime;

  public LaunchTracker() {
  }

  public void startAppLaunch(String name) {
    if (TextUtils.isEmpty(name)) {
      Logger.w(TAG, "startLaunch:name is null");
      return;
    }
    launchTime = SystemClock.uptimeMillis();
    startTimeMap.put(name, launchTime);
    Logger.i(TAG, "process:" + name + " start launch");
  }

  public void startActivityLaunch(String name) {
    if (TextUtils.isEmpty(name)) {
      Logger.w(TAG, "startActivityLaunch:name is null");
      return;
    }
    startTimeMap.put(name, SystemClock.uptimeMillis());
  }

  public void endAppLaunch(String name) {
    if (TextUtils.isEmpty(name)) {
      Logger.w(TAG, "endLaunch:name is null");
      return;
    }
    // Removing the entry makes each start count at most once. For example, a start at 1000 and an
    // end at 1450 report 450; a second end then finds nothing and logs an error.
    Long startTime = startTimeMap.remove(name);
    if (startTime != null) {
      long costTime = SystemClock.uptimeMillis() - startTime;
      Logger.i(TAG, "process:" + name + ", launch duration:" + costTime);
      ReportFunction.newReport().addAction(PROCESS_LAUNCH_ACTION).addExt1(name, String.valueOf(costTime)).report();
    } else {
      Logger.e(TAG, "no found process launch startTime:" + name);
    }
  }

  public void endActivityLaunch(String name) {
    if (TextUtils.isEmpty(name)) {
      Logger.w(TAG, "endActivityLaunch:name is null");
      return;
    }
    // Unlike endAppLaunch, a missing start is ignored silently, for instance for an activity
    // launched through an implicit intent.
    Long startTime = startTimeMap.remove(name);
    if (startTime != null) {
      long costTime = SystemClock.uptimeMillis() - startTime;
      Logger.i(TAG, "Activity:" + name + ", launch duration:" + costTime);
      // The activity name goes into ext1 and the duration into addTimeCost, whereas the process
      // report puts the name and cost together as one ext1 pair.
      ReportFunction.newReport().addAction(ACTIVITY_LAUNCH_ACTION).addExt1(ACTIVITY_NAME_KEY, name).addTimeCost(costTime).report();
    }
  }

  public long getAppLaunchTime(){
    return launchTime;
  }
}
