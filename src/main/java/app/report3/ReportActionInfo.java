/*
 * Per-action counter state that ChainReporter stores as JSON in shared preferences. It holds a
 * total call count, a count for each distinct message and the elapsed-realtime of the last flush.
 */
package app.report3;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportActionInfo {
    public String action;
    public Map<String, AtomicInteger> infoMap = new HashMap<>();
    public int count;
    public long reportTime;

    /**
     * Empty messages are not tracked per message, though the caller still counts them in the
     * total.
     */
    public void countInfo(String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }

        AtomicInteger atomicInteger = infoMap.get(msg);
        if(atomicInteger == null){
            atomicInteger = new AtomicInteger(0);
            infoMap.put(msg, atomicInteger);
        }
        atomicInteger.incrementAndGet();
    }

    public Map<String, AtomicInteger> getInfoMap() {
        return infoMap;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void incrementCount(){
        count += 1;
    }


    /**
     * Keeps reportTime, which marks the start of the next window.
     */
    public void reset(){
        infoMap.clear();
        count = 0;
    }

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
