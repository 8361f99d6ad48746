/*
 * Keeps up to 100 report batches in a bounded queue beside the subclass's live buffer. With
 * cacheFirst, nextReport polls only the queue; otherwise it drains the live buffer through
 * getBuffer and falls back to the queue only when that is empty. cacheReport pushes a batch back,
 * dropping the oldest one when the queue is full.
 */
package app.report2;

import com.google.gson.JsonArray;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.ArrayBlockingQueue;

public abstract class ReportCache {
    public final ArrayBlockingQueue<JsonArray> reportQueue = new ArrayBlockingQueue<>(100);

    public JsonArray nextReport(boolean cacheFirst){
        JsonArray report;
        if (cacheFirst) {
            report = pollCachedReport();
        } else {
            report = getBuffer();
            // 当前缓冲区为空时取缓存队列中的数据
            if (report == null || report.size() <= 0) {
                report = pollCachedReport();
            }
        }
        return report;
    }

    public final JsonArray pollCachedReport() {
        Log.e("CacheReportHelper", "getDataFromCacheQueue");
        // Returns null when nothing is cached.
        return reportQueue.isEmpty() ? null : reportQueue.poll();
    }

    /**
     * Null or empty batches are ignored. At 100 queued, the oldest is removed first so that the
     * offer succeeds.
     */
    public void cacheReport(JsonArray chainBuffer) {
        if (!(chainBuffer == null || chainBuffer.size() == 0)) {
            // 队列已满时丢弃最早的一条
            if(reportQueue.size() == 100){
                reportQueue.poll();
            }
            reportQueue.offer(chainBuffer);
        }
    }

    public abstract JsonArray getBuffer();

    /** Same as nextReport(cacheFirst). */
    public JsonArray drainReports(boolean cacheFirst) {
        return nextReport(cacheFirst);
    }

    public boolean hasCachedReports() {
        return !reportQueue.isEmpty();
    }
}
