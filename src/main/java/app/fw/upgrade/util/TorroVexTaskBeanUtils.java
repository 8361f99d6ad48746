/*
 * Holds static helpers for upgrade tasks: a bounded text dump of a task list, three ways to
 * compute a 2:00 AM time in the default time zone, and a check that a task's firmware file matches
 * its recorded MD5.
 */
package app.fw.upgrade.util;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

import app.device.util.MD5Utils;

import torrovex.db.TorroVexDbTask;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TorroVexTaskBeanUtils {
    /**
     * Writes at most max tasks, each followed by a newline, inside brackets; for three tasks and
     * max 2 the result is "[t1\nt2\n]" and the cut is logged, while a null or empty list gives
     * "[null]".
     */
    public static String dumpTasks(List<TorroVexDbTask> iTorroVexTaskBeanList, int max) {
        if (iTorroVexTaskBeanList == null || iTorroVexTaskBeanList.size() == 0) {
            return "[null]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int i = 0;
        for (TorroVexDbTask iTorroVexTaskBean : iTorroVexTaskBeanList) {
            if (i >= max) {
                XlogHelper.logInfo("TorroVexTaskBeanUtils", "dumpTasks size : " + iTorroVexTaskBeanList.size() + " too size");
                break;
            }
            i++;
            sb.append(iTorroVexTaskBean.toString());
            sb.append("\n");
        }
        return sb.subSequence(0, sb.length()) + "]";
    }

    public static Date getRecentTwoAm() {
        Calendar calendar = Calendar.getInstance(); // this would default to now
        int day = 0;
        // Chooses the most recent 2:00 at or before now: at 14:10 it is today's 2:00, and at 01:30
        // it is yesterday's, through the -1 day offset.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 2) {
            day = 0;
        } else {
            day = -1;
        }

        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }

    public static Date getNextTwoAm() {
        Calendar calendar = Calendar.getInstance(); // this would default to now
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        // Picks the first 2:00 strictly after now: at 01:30 today's, and at exactly 02:00:00.000
        // or later tomorrow's; Calendar.add rolls correctly across month and year ends.
        if (now.before(calendar)) {
            calendar.add(Calendar.DAY_OF_YEAR, 0);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTime();
    }

    /**
     * Returns today's 2:00 whether or not it has already passed.
     */
    public static Date getTodayTwoAm() {
        Calendar calendar = Calendar.getInstance(); // this would default to now
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


    public static boolean checkFwFileMd5(TorroVexDbTask iTorroVexTaskBean) {

        if (iTorroVexTaskBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(iTorroVexTaskBean.fwPath)) {
            XlogHelper.logErrorMessage("TorroVexTaskBeanUtils", "iTorroVexTaskBean.fwPath is empty");
            return false;
        }

        // Returns false for a null task, an empty path, a missing file, a null or differing MD5,
        // or an exception while hashing.
        File fwFile = new File(iTorroVexTaskBean.fwPath);
        if (!fwFile.exists()) {
            XlogHelper.logErrorMessage("TorroVexTaskBeanUtils", "doCheckBeforeTorroVex but fw path is null");
            return false;
        }

        String fileMd5;
        try {
            fileMd5 = MD5Utils.getFileMd5(fwFile, null);
            // equals is exact, so the task's fileMd5 must use the same letter case as the MD5Utils
            // output.
            if (fileMd5 != null && fileMd5.equals(iTorroVexTaskBean.fileMd5)) {
            } else {
                return false;
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("TorroVexTaskBeanUtils", "calculate fw file md5 failed...");
            return false;
        }
        XlogHelper.logInfo("TorroVexTaskBeanUtils", "fw file md5 check success: " + fileMd5);
        return true;
    }
}
