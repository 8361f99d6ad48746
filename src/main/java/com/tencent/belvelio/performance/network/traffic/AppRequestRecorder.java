/*
 * Counts, per business name and action, how many report entries were sent each day and their total
 * size, measured as the character length of each entry's JSON text. recordReportRequestInfo is the
 * entry point: it loads recordMap on first use, walks the "report_data" array, and chooses the
 * action field by business name. recordReportRequest then updates the matching RequestRecordInfo
 * through getRequestRecordInfo, which resets counters left over from an earlier day. Every call
 * ends by rewriting the whole day file, sorted by size, through flushToFile. A single instance is
 * shared through getInstance.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.network.NetworkRecorder;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 上报数据请求记录器
 */
public class AppRequestRecorder extends NetworkRecorder<AppRequestRecorder.RequestRecordInfo> {
    public static final String TAG = "Performance-Network-RequestRecorder";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AppRequestRecorder appRequestRecorder = null;

    public static final String WxpayChainReport = "WxpayChainReport";
    public static final String BelvelioOrderPayCodeReport = "BelvelioOrderPayCodeReport";
    public static final String BelvelioOrderReport = "BelvelioOrderReport";
    public static final String BehaviorReport = "behavior_report";
    public static final String FacePayStatisticsReport = "FacePayStatisticsReport";


    public static AppRequestRecorder getInstance() {
        if (appRequestRecorder == null) {
            synchronized (AppRequestRecorder.class) {
                if (appRequestRecorder == null) {
                    appRequestRecorder = new AppRequestRecorder();
                }
            }
        }
        return appRequestRecorder;
    }

    /**
     * The map key is the id alone, or id + "_" + action when action is non-empty; for example, id
     * "WxpayChainReport" with action "pay" gives "WxpayChainReport_pay". A missing entry is
     * created and stored, and an entry whose startTime is not today is zeroed before use, so
     * counts cover only the current day.
     */
    private RequestRecordInfo getRequestRecordInfo(String id, String action) {
        String key = id;
        if (!TextUtils.isEmpty(action)) {
            key += "_" + action;
        }

        RequestRecordInfo recordInfo = recordMap.get(key);
        if (recordInfo == null) {
            recordInfo = new RequestRecordInfo(id, action);
            recordMap.put(key, recordInfo);
        }

        if (!recordInfo.isToday()) {
            recordInfo.reset();
        }

        return recordInfo;
    }

    private void recordBehaviorReportRequestOld(String id, JsonObjectWrapper jsonObjectWrapper) {
        JsonObjectWrapper[] jsonObjectArray = jsonObjectWrapper.getJsonArray("batch_report_data");

        for (JsonObjectWrapper jsonObject : jsonObjectArray) {
            recordReportRequest(id, jsonObject.getString("action"), jsonObject.toString().length());
        }
    }

    /**
     * Records each element of the "nodes" array under its "action" value; when the array is
     * absent, nothing is recorded.
     */
    private void recordChainReportRequestOld(String id, JsonObjectWrapper jsonObjectWrapper) {
        JsonObjectWrapper[] jsonObjectArray = null;
        JsonObjectWrapper jsonObject = null;
        jsonObjectArray = jsonObjectWrapper.getJsonArray("nodes");
        if (null != jsonObjectArray) {
            for (JsonObjectWrapper jsonObjectTemp : jsonObjectArray) {
                jsonObject = jsonObjectTemp;
                recordReportRequest(id, jsonObject.getString("action"),jsonObject.toString().length());
            }
        }
    }

    /**
     * Each call counts one request and adds its size, for example three calls of 40, 40 and 20
     * leave count 3 and size 100, and updateTime marks the latest call.
     */
    private void recordReportRequest(String businessName, String action, long size) {
        RequestRecordInfo requestRecordInfo = getRequestRecordInfo(businessName,action);
        requestRecordInfo.addSize(size);
        requestRecordInfo.increaseCount();
        requestRecordInfo.updateTime = System.currentTimeMillis();
    }

    /**
     * Like the chain variant, but it reads the "items" array and uses each element's "item" value
     * as the action.
     */
    private void recordStatisticsReportRequestOld(String businessName, JsonObjectWrapper jsonObjectWrapper) {
        JsonObjectWrapper[] jsonObjectArray = null;
        JsonObjectWrapper jsonObject = null;
        jsonObjectArray = jsonObjectWrapper.getJsonArray("items");
        if (null != jsonObjectArray) {
            for (JsonObjectWrapper jsonObjectTemp : jsonObjectArray) {
                jsonObject = jsonObjectTemp;
                recordReportRequest(businessName, jsonObject.getString("item"), jsonObject.toString().length());
            }
        }
    }

    @Override
    public void flushToFile(Class<RequestRecordInfo> infoClass, OnFlushListener listener) {
        // FileOutputStream opened without append truncates the file, so each flush rewrites the
        // whole day's content.
        File targetFile = getTargetFile(System.currentTimeMillis());

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            // The map values are copied into a list so that sorting does not touch recordMap
            // itself.
            List<RequestRecordInfo> infos = new ArrayList<>(recordMap.values());
            // 按大小降序排列
            Collections.sort(infos, new Comparator<RequestRecordInfo>() {
                @Override
                public int compare(RequestRecordInfo o1, RequestRecordInfo o2) {
                    // Orders entries by size, largest first; for example, an entry of 500 is
                    // written before one of 120.
                    if (o1.size > o2.size) {
                        return -1;
                    } else if (o1.size < o2.size) {
                        return 1;
                    }
                    return 0;
                }
            });

            fos.write(parseHeader(RequestRecordInfo.class).getBytes(StandardCharsets.UTF_8));

            for (RequestRecordInfo loopInfo : infos) {
                // Stale entries stay in the map but are left out of today's file.
                if (!loopInfo.isToday()) {
                    continue;
                }

                String result = parseLine(RequestRecordInfo.class, loopInfo);
                fos.write(result.getBytes(StandardCharsets.UTF_8));
            }

            fos.flush();

            // The listener is only notified when the whole write succeeded; any exception is
            // logged instead.
            if (listener != null) {
                listener.onFinish();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public File getTargetFile(long timestamp, String processName) {
        // The name is the traffic directory, the process name, "_request_" and the day as
        // yyyyMMdd, ending in ".txt"; entries for the same process on the same day share one file.
        String filePath = getTrafficDir() + processName + "_request_" + DateUtils.formatDay(timestamp, "yyyyMMdd") + ".txt";
        File result = new File(filePath);
        // Only missing parent directories are created here; the file itself is created by the
        // first write.
        if (!result.exists()) {
            if (result.getParentFile() != null) {
                result.getParentFile().mkdirs();
            }
        }
        return result;
    }

    public void recordReportRequestInfo(JsonObjectWrapper jsonObjectWrapper) {

        // Payloads without "business_name" are dropped entirely, with no counting and no flush.
        if (!jsonObjectWrapper.has("business_name")) {
            return;
        }


        // The map is loaded from stored data on first use, so counts survive a restart of the
        // process.
        if (recordMap == null) {
            recordMap = loadProcessData(RequestRecordInfo.class, System.currentTimeMillis());
        }

        String businessName = jsonObjectWrapper.getString("business_name");

        JsonObjectWrapper[] somethingJson = jsonObjectWrapper.getJsonArray("report_data");

        JsonObjectWrapper somethingJsonNode = null;
        // A missing "report_data" array is treated as empty, yet the file is still flushed below.
        for (JsonObjectWrapper somethingJsonNodeTemp: null != somethingJson ? somethingJson : new JsonObjectWrapper[0]) {
            somethingJsonNode = somethingJsonNodeTemp;

            // Chain and behavior reports are keyed by each entry's "action", statistics reports by
            // "item", and every other business by its name alone, with a null action.
            if (TextUtils.equals(businessName, WxpayChainReport) || (TextUtils.equals(businessName, BehaviorReport))) {

                recordReportRequest(businessName, somethingJsonNode.getString("action"),somethingJsonNode.toString().length());
            }
            else if(TextUtils.equals(businessName, FacePayStatisticsReport)){

                recordReportRequest(businessName, somethingJsonNode.getString("item"),somethingJsonNode.toString().length());
            }
            else {
                recordReportRequest(businessName, null, somethingJsonNode.toString().length());
            }
        }

        // Flushes after every payload, so the file always reflects the latest counts.
        flushToFile(RequestRecordInfo.class, null);
    }

    @Override
    public String getKey(RequestRecordInfo requestRecordInfo) {
        // Builds the same id_action form as getRequestRecordInfo, but appends the action whenever
        // it is non-null, including when it is empty.
        String key = requestRecordInfo.id;
        if (requestRecordInfo.action != null) {
            key += "_" + requestRecordInfo.action;
        }
        return key;
    }

    /**
     * 上报请求记录信息
     */
    public static class RequestRecordInfo {
        @Column(0)
        public String id;

        @Column(1)
        public String action;

        /**
         * Total character length of the recorded JSON entries, not encoded bytes.
         */
        @Column(2)
        public long size;

        @Column(3)
        public int count;

        /**
         * The day of this timestamp decides whether isToday holds.
         */
        @Column(4)
        public long startTime;

        /**
         * Time of the latest recorded request; 0 after reset.
         */
        @Column(5)
        public long updateTime;

        /**
         * Leaves startTime at 0, so isToday is false and getRequestRecordInfo resets such an entry
         * on its next use.
         */
        public RequestRecordInfo() {

        }

        public RequestRecordInfo(String id, String action) {
            this.id = id;
            this.action = action;
            this.startTime = System.currentTimeMillis();
        }

        public void addSize(long size) {
            this.size += size;
        }

        public void increaseCount() {
            this.count += 1;
        }

        public boolean isToday() {
            // Compares the day strings of now and startTime, so an entry started before midnight
            // turns stale right after it.
            return TextUtils.equals(DateUtils.formatDay(System.currentTimeMillis()), DateUtils.formatDay(this.startTime));
        }

        /**
         * 重置,重新开始记录流量
         */
        public void reset() {
            // id and action are kept, so the entry keeps its place in the map and only its
            // counters restart.
            this.size = 0;
            this.count = 0;
            this.startTime = System.currentTimeMillis();
            this.updateTime = 0;
            Logger.d(TAG, "reset request record info:" + this);
        }

        @Override
        public String toString() {
            return "RequestRecordInfo{" +
                    "id='" + id + '\'' +
                    ", action='" + action + '\'' +
                    ", size=" + Formatter.formatFileSize(PerformanceManager.getContext(), size) +
                    ", count=" + count +
                    ", startTime=" + DateUtils.formatTime(startTime) +
                    ", updateTime=" + DateUtils.formatTime(updateTime) +
                    '}';
        }
    }
}
