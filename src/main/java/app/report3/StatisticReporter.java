/*
 * Collects statistic items as flat JSON objects. Each static report method builds one with
 * buildStatisticJson and appends it to the static statisticCache under lock. drainData swaps that
 * array out as one batch, and the CacheReporter queue shared by this class holds saved batches.
 */
package app.report3;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.util.SdkFlavor;
import app.face.session.SessionManager;
import d.d.v.log.XlogHelper;

@Deprecated
public class StatisticReporter extends CacheReporter{
    public static volatile StatisticReporter instance;
    /**
     * Pending items; drainData swaps them for a new array, and both reportJson and drainData hold
     * lock while touching it.
     */
    public static volatile JsonArray statisticCache = new JsonArray();
    public static Object lock = new Object();
    public StatisticReporter() {

    }

    public static void reportItemWithTelephone(String item, String telephone, String sessionId, long value) {
        JsonObject j = buildStatisticJson(item, value, "", "", "", "", "", telephone, sessionId);
        reportJson(j);
    }

    public static void reportItem(String item) {
        reportItem(item, 1);
    }

    public static void reportItem(String item, long value) {
        JsonObject data = buildItem(item, value);
        reportJson(data);
    }

    public static JsonObject buildItem(String item, long value) {
        return buildStatisticJson(item, value, "", "", "", "", "", "", "");
    }

    /**
     * Double-checked creation over the volatile field gives one shared instance.
     */
    public static StatisticReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticReporter.class) {
                if (instance == null) {
                    instance = new StatisticReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null, not an empty array, when nothing is pending.
     */
    @Override
    public JsonArray drainData() {
        synchronized (lock) {
            JsonArray array = null;
            if(statisticCache != null && statisticCache.size() > 0){
                array = statisticCache.deepCopy();
            }
            statisticCache = new JsonArray();
            return array;
        }
    }

    /**
     * The message goes to extra_two, not msg.
     */
    public static void reportItemError(String item, String msg, long value){
        JsonObject j = buildStatisticJson(item, value, "", "", "", "", "", msg, "");
        reportJson(j);
    }

    /**
     * Sends value 0 with the message in extra_two.
     */
    public static void reportItemWithMsg(String item, String msg){
        JsonObject j = buildStatisticJson(item, 0, "", "", "", "", "", msg, "");
        reportJson(j);
    }

    public static JsonObject buildItemWithPhone(String item, String telephone, long value) {
        return buildStatisticJson(item, value, telephone, "", "", "", "", "", "");
    }


    /**
     * Values are placed by position, and callers fill the slots in different orders:
     * reportItemWithTelephone puts the phone in extra_two and the session id in extra_three.
     * timestamp is in seconds, e.g. 12,345,678 ms gives 12345.
     */
    public static JsonObject buildStatisticJson(String item, long value, String telephone, String msg, String traceId, String errorCode, String extraOne, String extra, String extra2) {
        JsonObject j = new JsonObject();
        j.addProperty("item", item);
        j.addProperty("item_value", value);
        j.addProperty("telephone", telephone);
        j.addProperty("timestamp", System.currentTimeMillis() / 1000);
        j.addProperty("session_id", SessionManager.getSessionId());
        j.addProperty("msg", msg);
        j.addProperty("trace_id", traceId);
        j.addProperty("err_code", errorCode);
        j.addProperty("extra_one", extraOne);
        j.addProperty("extra_two", extra);
        j.addProperty("extra_three", extra2);
        j.addProperty("app_scene", String.valueOf(SdkFlavor.getSdkId()));

        return j;
    }

    /**
     * The session id is sent in the telephone field and count as item_value.
     */
    public static void reportItemWithCount(String item, String sessionId, int count){
        JsonObject jsonObject = buildItemWithPhone(item, sessionId, count);
        reportJson(jsonObject);
    }

    public static void reportItemWithValue(String item, long value){
        JsonObject jsonObject = buildItemWithPhone(item, "", value);
        reportJson(jsonObject);
    }

    public static void reportSimpleItem(String itemName) {
        JsonObject jsonObject = buildItemWithPhone(itemName, "", 1);
        reportJson(jsonObject);
    }

    /**
     * Arguments are passed by position: traceId lands in telephone, sessionId in msg, extra in
     * trace_id, msg in err_code, extInfo in extra_one, timestamp in extra_two and telephone in
     * extra_three.
     */
    public static void reportStatisticFull(String item, long itemValue, String traceId, String sessionId, String extra,
                                           String msg, String extInfo, String timestamp, String telephone){
        JsonObject j = buildStatisticJson(item, itemValue, traceId, sessionId, extra, msg, extInfo, timestamp, telephone);
        reportJson(j);
    }

    public static void report(String item, String msg) {
        reportItemWithMsg(item, msg);
    }

    /**
     * msg goes to msg and extra to extra_one.
     */
    public static void report(String item, String msg, String extra, long value) {
        reportJson(buildStatisticJson(item, value, "", msg, "", "", extra, "", ""));
    }

    public static void reportItemValue(String item, long value) {
        reportItem(item, value);
    }

    public static void reportItemWithMsgValue(String item, String msg, long value) {
        reportJson(buildStatisticJson(item, value, "", msg, "", "", "", "", ""));
    }

    /**
     * Only queues the item; nothing is sent until a drain collects statisticCache.
     */
    public static void reportJson(JsonObject add) {
        XlogHelper.logInfo("StatisticHelpher", "统计上报");
        synchronized (lock){
            statisticCache.add(add);
        }
    }
}
