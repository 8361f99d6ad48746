/*
 * Accumulates timings of one named function over begin and end pairs on the elapsed-realtime
 * clock: call count, longest single call and total time. toJson reports them, and reset clears
 * them while keeping the name.
 */
package d.d.v.invoke2;

import android.os.SystemClock;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;

public class FunctionInvokeTracker {
    public String funName = "";
    private int trackCount = 0;
    private long maxSingleInvokeMs = 0;
    private long totalInvokeMs = 0;
    private long beginTimeMs = 0;

    private boolean begun = false;

    public FunctionInvokeTracker(String funName) {
        this.funName = funName;
    }

    public void begin() {
        beginTimeMs = SystemClock.elapsedRealtime();
        begun = true;
    }

    public void end() {
        // An end with no begin since construction or the last reset is logged and not counted.
        if (!begun) {
            XlogHelper.logWarnMessage("FunctionInvokeTracker", "tracker:%s not begin,but end.");
            return;
        }

        long endTime = SystemClock.elapsedRealtime();
        // Measured from the most recent begin, so repeated begins keep only the latest start.
        long deltaTime = endTime - beginTimeMs;
        totalInvokeMs += deltaTime;
        ++trackCount;

        if (deltaTime > maxSingleInvokeMs) {
            maxSingleInvokeMs = deltaTime;
        }
    }

    /**
     * funName is kept; the statistics and any pending begin are cleared.
     */
    public void reset() {
        totalInvokeMs = 0;
        trackCount = 0;
        beginTimeMs = 0;
        begun = false;
        maxSingleInvokeMs = 0;
    }

    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", funName);
        jsonObject.addProperty("track_count", trackCount);

        long averageTime;

        jsonObject.addProperty("max_single_invoke_time", maxSingleInvokeMs);
        // The average uses integer division and is left out when no call has been counted: 250 ms
        // over 3 calls gives 83.
        if (trackCount > 0) {
            averageTime = totalInvokeMs / trackCount;
            jsonObject.addProperty("average_per_time_cost", averageTime);
        }
        return jsonObject.toString();
    }

}
