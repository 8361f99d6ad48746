/*
 * Persistent counter for one reported action. ChainReporter loads it from shared preferences as
 * JSON, increments the total and per-message tallies, compares reportTime against its thresholds,
 * and saves it back. reset clears the total and the tallies but leaves reportTime, so the next
 * window is measured from the last report.
 */
package app.report2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportActionInfo {
    /**
     * Per-message tallies keyed by message text; it is a plain HashMap and is serialized with the
     * rest of the object by Gson.
     */
    public Map<String, AtomicInteger> infoMap = new HashMap<>();
    public int count;
    public long reportTime;

    /**
     * Null or empty messages are ignored; a new message starts at 0 and is incremented to 1 on its
     * first call.
     */
    public void recordMessage(String message){

        if (TextUtils.isEmpty(message)){
            return;
        }

        AtomicInteger atomicInteger = infoMap.get(message);
        if (atomicInteger == null){
            atomicInteger = new AtomicInteger(0);
            infoMap.put(message, atomicInteger);
        }
        atomicInteger.incrementAndGet();
    }

    public Map<String, AtomicInteger> getInfoMap() {
        return infoMap;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void incrementCount() {
        this.count++;
    }

    public void reset() {
        this.infoMap.clear();
        this.count = 0;
    }


    public String action;

    @Override
    public String toString() {
        return "ReportActionInfo{" +
                "action='" + action + '\'' +
                ", infoMap=" + infoMap +
                ", count=" + count +
                ", reportTime=" + reportTime +
                '}';
    }

    public int getCount() {
        return count;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }
}
