/*
 * Tracks how long a laser stays open on each calendar day and blocks new openings once a day
 * reaches eight hours. openLaser records a start time, and closeLaser measures the elapsed span
 * and passes it to addOpenTime, which adds it to the total stored under today's date; isSafeToOpen
 * reads that total. All state is static and shared, and every method that changes it is
 * synchronized on the class.
 */
package d.d.v.w.laser;

import android.os.SystemClock;

import d.d.v.log.XlogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LaserTimeCounter {
    /**
     * Keys are local dates formatted as "yyyy-MM-dd" and values are accumulated open milliseconds;
     * entries are never removed.
     */
    public static HashMap<String, Long> timeCountByDate = new HashMap<String, Long>();
    public static boolean laserOpened = false;
    public static long openStartTime = 0;
    private static final String TAG = "CameraLaserOpenTimeCount";

    public static String getCurrentDate() {
        String currentDate = "";
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date();
            currentDate = dateFormatter.format(curDate);
            XlogHelper.logDebug(TAG, "Get current date ret = " + currentDate);
        } catch (Throwable error) {
            XlogHelper.logErrorTrace(TAG, "Get current date = ", error);
        }
        return currentDate;
    }

    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms. A date with no entry counts as zero and is allowed. Time
     * from a laser that is still open is not counted until it is closed.
     */
    public synchronized static boolean isSafeToOpen() {
        boolean ret = true;
        String currentDate = getCurrentDate();
        Long timeCount = timeCountByDate.get(currentDate);
        if (timeCount != null) {
            if(timeCount >= 8 * 60 * 60 * 1000){
                ret = false;
            }
        }
        XlogHelper.logDebug(TAG, "Is laser open time count safe, ret = " + ret + ", time count = "
                + timeCount + ", date = " + currentDate);
        return ret;
    }

    public synchronized static void closeLaser() {
        if (!laserOpened) {
            XlogHelper.logErrorMessage(TAG, "On laser close, not opened!");
            return;
        }
        laserOpened = false;
        // elapsedRealtime is monotonic and includes deep sleep, so wall-clock changes do not
        // distort the span. The whole span goes to the date at close time: opened at 23:00 and
        // closed at 01:00 adds 7,200,000 ms to the new day.
        long openTime = SystemClock.elapsedRealtime() - openStartTime;
        addOpenTime(openTime);
    }

    public synchronized static void openLaser(){
        if (laserOpened) {
            XlogHelper.logDebug(TAG, "On laser open, already open");
            return;
        }
        laserOpened = true;
        openStartTime = SystemClock.elapsedRealtime();
    }

    public synchronized static void addOpenTime(long openTime) {
        String currentDate = getCurrentDate();
        Long timeCount = timeCountByDate.get(currentDate);
        XlogHelper.logDebug(TAG, "On laser close with time = " + openTime + ", " + timeCount);
        if (timeCount == null) {
            timeCountByDate.put(currentDate, openTime);
        } else {
            timeCountByDate.put(currentDate, timeCount + openTime);
        }
    }
}
