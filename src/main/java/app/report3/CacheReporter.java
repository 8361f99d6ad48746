package app.report3;

import com.google.gson.JsonArray;
import com.tencent.mars.xlog.Log;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拓展缓存功能
 */
public abstract class CacheReporter extends ReportBase {
    /**
     * One queue per reporter class, shared by its instances (ChainReporter.newInstance() builds a
     * new reporter for every send); at most 100 pending batches, cacheData evicts the oldest.
     */
    public static final Map<Class<?>, ArrayBlockingQueue<JsonArray>> cacheQueues = new ConcurrentHashMap<>();
    public final ArrayBlockingQueue<JsonArray> cacheQueue = cacheQueues.computeIfAbsent(getClass(), c -> new ArrayBlockingQueue<>(100));

    /**
     * 取上报的数据
     */
    public JsonArray getReportData(boolean isOffline) {
        // Offline reads only from the cache. Online prefers freshly drained data and falls back to
        // the cache when the drain returns null or an empty array.
        if(isOffline){
            return pollCachedData();
        }else {
            JsonArray array = drainData();
            if(array == null || array.size() <= 0){
                return pollCachedData();
            }else {
                return array;
            }
        }
    }


    public final JsonArray pollCachedData() {
        Log.e("CacheReportHelper", "getDataFromCacheQueue");

        // Returns null when nothing is cached.
        if(!cacheQueue.isEmpty()){
            JsonArray array = cacheQueue.poll();
            if(array != null){
                return array;
            }
        }

        return null;
    }

    /**
     * 是否有缓存的数据
     */
    public boolean hasCachedData(){
        return !cacheQueue.isEmpty();
    }

    /**
     * 缓存待上报的数据
     */
    public void cacheData(JsonArray array) {

        // Null and empty batches are never queued, so the queue holds only non-empty arrays.
        if(array == null || array.size() == 0){
            return;
        }

        //队列已满时offer会插入失败，这里先主动poll掉最早的数据
        if(cacheQueue.size() == 100){
            cacheQueue.poll();
        }
        cacheQueue.offer(array);
    }

    /**
     * 还没上报的数据
     */
    public abstract JsonArray drainData();

    /**
     * Name the senders use for getReportData.
     */
    public JsonArray fetchReportData(boolean isOffline) {
        return getReportData(isOffline);
    }

    /**
     * Name the senders use for cacheData: a batch that failed to send is queued again.
     */
    public void saveReportData(JsonArray array) {
        cacheData(array);
    }
}
