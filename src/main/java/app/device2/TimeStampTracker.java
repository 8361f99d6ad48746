/*
 * Keeps one timing tracker per tag in a static map and offers two timers. printTimeStamp logs the
 * caller's class and method with the gap since its previous call, and mark with elapsedSinceMark
 * measures a span.
 */
package app.device2;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import d.d.v.log.XlogHelper;

public class TimeStampTracker {
    public String tag;
    public long lastStamp = 0;
    public long elapsedTotal;
    public long markTime = 0;
    public static ConcurrentHashMap<String, TimeStampTracker> instances = new ConcurrentHashMap<>();
    public static Lock instancesLock = new ReentrantLock();

    public TimeStampTracker(String tag) {
        this.tag = tag;
    }

    public static TimeStampTracker getInstance(String tag) {
        // Null or empty tags share the "Default" tracker.
        if(TextUtils.isEmpty(tag))
        {
            tag = "Default";
        }

        if(instances.containsKey(tag))
        {
            return instances.get(tag);
        }

        // Checking again under the lock stops two threads that both missed the fast path from
        // storing different trackers for one tag.
        instancesLock.lock();
        TimeStampTracker tracker = instances.get(tag);

        if (tracker == null) {
            tracker = new TimeStampTracker(tag);
            instances.put(tag, tracker);
        }
        instancesLock.unlock();

        return tracker;
    }

    public static TimeStampTracker getDefaultInstance() {
        return getInstance("Default");
    }

    /**
     * Generate a time stamp(for debug).
     */
    public void printTimeStamp(String msg) {
        long curTime = System.currentTimeMillis();
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (null != elements && elements.length > 1) {
            // Element 0 is this method's own frame, so the caller's frame at index 1 is reported.
            StackTraceElement callerElement = elements[0];
            if(callerElement.getMethodName().endsWith("printTimeStamp"))
            {
                callerElement = elements[1];
            }
            String methodName = callerElement.getMethodName();
            String className = callerElement.getClassName();

            if (TextUtils.isEmpty(msg)) {
                // lastStamp starts at 0, so the first dt equals the current epoch time in
                // milliseconds.
                XlogHelper.logInfo("TimeStampUtil", tag + " : " + className + "->" + methodName + " dt = " + (curTime - lastStamp) + " ms" + " timeStamp = " + curTime);
            } else {
                XlogHelper.logInfo("TimeStampUtil", tag + " : " + className + "->" + methodName + " " + msg + " dt = " + (curTime - lastStamp) + " ms" + " timeStamp = " + curTime);
            }
            lastStamp = curTime;
        }
    }

    public void mark() {
        markTime = System.currentTimeMillis();
    }

    /**
     * Before any mark() call markTime is 0, so this returns the full epoch time.
     */
    public long elapsedSinceMark() {
        return System.currentTimeMillis() - markTime;
    }

    public long getTotal()
    {
        return elapsedTotal;
    }
}
