/*
 * Estimates frames per second from a sliding window of up to windowSize arrival times taken from
 * the monotonic clock. Frames enter through onFrame, which drops a repeated frame id, or through
 * tick. recordTimestamp appends the time and, at most once per intervalMs, computes, logs and
 * caches a rate that getFpsIfFresh can return later. measureFps instead judges how recent the
 * newest arrival is.
 */
package app.device2;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;

import camera.model.FrameData;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class FpsCounter {
    public int windowSize = 10; //固定样本数量
    public long intervalMs = 10000L; //时间间隔
    public LinkedList<Long> timestamps = new LinkedList<>(); //窗口时间戳
    public long lastUpdateTime;
    public long lastFrameId = -1L;
    public String name;
    public boolean debug = AppModuleProxy.getApi().isDebug();
    /**
     * Last rate computed by recordTimestamp, including its negative error codes; -1 until the
     * first computation.
     */
    public int lastFps = -1;

    public FpsCounter(String name_, int windowSize_, long interval_MS_)
    {
        name = name_;
        windowSize = windowSize_;
        intervalMs = interval_MS_;
        lastUpdateTime = SystemClock.elapsedRealtime();
        XlogHelper.logInfo("FPSCounter", name + " created");
    }

    public synchronized int onFrame(FrameData frameData_)
    {
        // The same frame id delivered twice in a row counts once; the duplicate returns -1, like a
        // call between reports.
        if (frameData_.frameId == lastFrameId) {
            return -1;
        }

        lastFrameId = frameData_.frameId;
        return tick();
    }

    public final synchronized int recordTimestamp(long timestamp_)
    {
        // Trimming to below windowSize before adding keeps the list at most windowSize long.
        while (timestamps.size() >= windowSize) {
            timestamps.remove();
        }

        timestamps.offer(timestamp_);
        // Returns -1 until more than intervalMs has passed since the last report or since
        // construction.
        if (SystemClock.elapsedRealtime() - lastUpdateTime > intervalMs) {
            int fps = computeFps();

            if (fps > 0) {
                // 调试模式下输出
                if (debug) {
                    XlogHelper.logInfo("FPSCounter", name + ", fps : " + fps);
                }
            } else {
                if (debug) {
                    XlogHelper.logErrorMessage("FPSCounter", name + " has not enough frame info， errroCode : " + fps);
                }
            }
            lastUpdateTime = SystemClock.elapsedRealtime();

            lastFps = fps;


            return fps;
        } else {
            return -1;
        }
    }

    public String getName()
    {
        return name;
    }

    public synchronized int tick()
    {
        return recordTimestamp(SystemClock.elapsedRealtime());
    }

    public final int computeFps()
    {
        int size = timestamps.size();
        long firstTimestamp = timestamps.getFirst();
        long lastTimestamp = timestamps.getLast();
        if (size == 1) {
            return -1;
        }
        if (size == 0) {
            return -2;
        }
        // Average gap across the window: 10 stamps spanning 900 ms give 900 / 9 = 100 ms, so 1000
        // / 100 = 10 fps; gaps above 1000 ms give 0, and a zero gap gives -3.
        int frameInterval = (int) ((lastTimestamp - firstTimestamp) / (size - 1));
        if (frameInterval > 0) {
            return 1000 / frameInterval;
        } else {
            return -3;
        }
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public int getFpsIfFresh(long timeOutMs)
    {
        if (SystemClock.elapsedRealtime() - lastUpdateTime > timeOutMs) {
            return -1;
        }
        return lastFps;
    }

    public synchronized int measureFps()
    {
        // No stamps, or a newest stamp over a second old, yields 0; a newest stamp under 100 ms
        // old defers to the window average.
        if (timestamps.size() == 0) {
            return 0;
        }
        long remoteProgress = timestamps.getLast();
        if(SystemClock.elapsedRealtime() - remoteProgress > 1000) {
            return 0;
        }

        if (SystemClock.elapsedRealtime() - remoteProgress < 100) {
            return computeFps();
        }

        long earliest = 0;
        boolean timeIsAccept = false;

        // Walking from the newest stamp, the first one under a second old is kept; example: a
        // newest stamp 250 ms ago gives 1 * 1000 / 250 = 4.
        Iterator<Long> iterator = timestamps.descendingIterator();
        while (iterator.hasNext()) {
            Long timestamp = iterator.next();
            if (SystemClock.elapsedRealtime() - timestamp < 1000) {
                timeIsAccept = true;
                earliest = timestamp ;
                break;
            }
        }

        long interval = SystemClock.elapsedRealtime() - earliest;

        //排错，不会相等的吧？
        if (interval == 0) {
            return 0;
        }

        int counter = timeIsAccept ? 1 : 0;

        return (int) (counter * 1000 / (float) interval);
    }
}
