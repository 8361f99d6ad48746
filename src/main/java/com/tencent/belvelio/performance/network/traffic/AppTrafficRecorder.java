/*
 * Keeps per-request network traffic counters for the current day in the inherited recordMap and
 * saves them as a text table in per-day files. Records are keyed by id plus an optional business
 * name. Request calls add sent bytes and a request count. Response and error calls add received
 * bytes and success or failure counts, then rewrite the day file through flushToFile. A record
 * whose startTime falls on an earlier day is zeroed before use, so the map only carries today's
 * numbers. Once a day, reportYesterdayTrafficInfo loads yesterday's files, merges rows with the
 * same key, reports the largest ones and a total, and clearTrafficInfoExpired deletes files
 * untouched for over 15 days.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.TimeUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.network.NetworkRecorder;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppTrafficRecorder extends NetworkRecorder<AppTrafficRecorder.TrafficRecordInfo> {

    public static final String TAG = "Performance-Network-TrafficRecorder";
    public static final long MILLIS_OF_DAY = 24 * 60 * 60 * 1000L;

    public static final String ILINK_REQUEST_TYPE = "ILink_request";
    public static final String ILINK_PUSH_TYPE = "ILink_push";
    public static final String OKHTTP_TYPE = "OkHttp";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed recorder.
     */
    public static volatile AppTrafficRecorder appTrafficRecorder = null;

    /**
     * Lazily creates the single recorder; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static AppTrafficRecorder getInstance() {
        if (appTrafficRecorder == null) {
            synchronized (AppTrafficRecorder.class) {
                if (appTrafficRecorder == null) {
                    appTrafficRecorder = new AppTrafficRecorder();
                }
            }
        }
        return appTrafficRecorder;
    }

    /**
     * 清除15天前的流量统计文件
     */
    public void clearTrafficInfoExpired() {
        // 文件路径不存在时候过滤
        File trafficBaseDir = new File(getTrafficDir());
        if (!trafficBaseDir.exists()) {
            return;
        }
        // 获取流量统计文件路径下的文件列表
        File[] files = trafficBaseDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 遍历文件路径，并删除最近未修改的文件
        for (File file : files) {
            // 获取文件最近的修改时长，超过15天就删除文件
            long duration = System.currentTimeMillis() - file.lastModified();
            Logger.i(TAG, "file modified duration:" + TimeUtils.formatSeconds(duration / 1000));
            // 15 * MILLIS_OF_DAY is 1,296,000,000 ms, so a file last written 16 days ago is
            // deleted and one written 14 days ago is kept.
            if (duration > 15 * MILLIS_OF_DAY) {
                Logger.w(TAG, "delete traffic info file:" + file.getAbsolutePath());
                file.delete();
            }
        }
    }

    /**
     * 将流量信息写入文件
     */
    @Override
    public void flushToFile(Class<TrafficRecordInfo> clazz, OnFlushListener flushListener) {
        // The file is chosen from the current time and opened without append, so each flush
        // replaces the whole day file with a fresh snapshot of recordMap.
        File file = getTargetFile(System.currentTimeMillis());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // 对 recordMap 根据 TrafficRecordInfo totalTraffic 进行排序
            List<TrafficRecordInfo> trafficRecordInfoList = new ArrayList<>(recordMap.values());
            // Sorts by totalTraffic, largest first, so the heaviest entries lead the file;
            // comparing with > and < instead of subtracting avoids overflow on large long values.
            Collections.sort(trafficRecordInfoList, new Comparator<TrafficRecordInfo>() {
                @Override
                public int compare(TrafficRecordInfo o1, TrafficRecordInfo o2) {
                    if (o1.totalTraffic > o2.totalTraffic) {
                        return -1;
                    } else if (o1.totalTraffic < o2.totalTraffic) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // The header row built from TrafficRecordInfo's @Column layout goes first, followed by
            // one line per record.
            fos.write(parseHeader(TrafficRecordInfo.class).getBytes(StandardCharsets.UTF_8));
            for (TrafficRecordInfo record : trafficRecordInfoList) {
                // 只写入今天的流量信息
                if (!record.isToday()) {
                    continue;
                }
                fos.write(parseLine(TrafficRecordInfo.class, record).getBytes(StandardCharsets.UTF_8));
            }
            fos.flush();
            // The listener hears only of success; on an exception the error is logged and onFinish
            // is never called.
            if (flushListener != null) {
                flushListener.onFinish();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取文件流量文件
     * @param timestamp 时间戳
     * @param businessName 业务名称
     * @return
     */
    @Override
    public File getTargetFile(long timestamp, String businessName) {
        // The path joins the traffic directory, businessName, "_traffic_" and the eight-digit
        // yyyyMMdd day of timestamp. Each business name therefore gets one file per day, and
        // loadTrafficData finds all of them by the shared suffix.
        String path = getTrafficDir() + businessName + "_traffic_" + DateUtils.formatDay(timestamp, "yyyyMMdd") + ".txt";
        File ret = new File(path);
        // Creates the parent directories when they do not exist yet, so opening the stream in
        // flushToFile does not fail.
        if (!ret.exists() && ret.getParentFile() != null) {
            ret.getParentFile().mkdirs();
        }
        return ret;
    }

    /**
     * 根据时间戳读取所有流量信息
     * @param clazz
     * @param timestamp
     * @return
     */
    @Override
    public List<TrafficRecordInfo> loadTrafficData(Class<TrafficRecordInfo> clazz, long timestamp) {
        List<TrafficRecordInfo> trafficList = new ArrayList<>();
        File baseDir = new File(getTrafficDir());
        if (!baseDir.exists()) {
            return trafficList;
        }

        File[] files = baseDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches on the day suffix only, so the files of every business name for that day
                // are collected.
                return name.endsWith("_traffic_" + DateUtils.formatDay(timestamp, "yyyyMMdd") + ".txt");
            }
        });
        if (files == null) {
            return trafficList;
        }

        for (File file : files) {
            // Rows from all matching files go into one list, so the same key may appear more than
            // once; reportYesterdayTrafficInfo merges these rows.
            readAndParseData(file, clazz, trafficList);
        }
        return trafficList;
    }

    /**
     * 记录意外response长度
     * @param rx
     */
    public void recordErrorResponse(long rx) {
        // recordMap is filled lazily by loadProcessData for the current time on the first record
        // call of any kind.
        if (recordMap == null) {
            recordMap = loadProcessData(TrafficRecordInfo.class, System.currentTimeMillis());
        }
        // 记录debug信息中error流量
        String debugKey = "error_ilink_response";
        TrafficRecordInfo info = recordMap.get(debugKey);
        if (info == null) {
            info = new TrafficRecordInfo(debugKey, ILINK_REQUEST_TYPE);
            recordMap.put(debugKey, info);
        }
        // A record started on an earlier day is zeroed and restarted before anything is added, so
        // its counters never span two days.
        if (!info.isToday()) {
            info.reset();
        }
        info.addRx(rx);
        info.updateTime = System.currentTimeMillis();
        info.totalCount++;
        info.failCount++;
        // Flushes on each error so the day file reflects the new count at once.
        flushToFile(TrafficRecordInfo.class, null);
        Logger.w(TAG, "recordErrorResponse:" + info);
    }

    /**
     * 记录ilink的request流量
     * @param id
     * @param businessName
     * @param tx
     */
    public void recordILinkRequest(String id, String businessName, long tx) {
        recordRequest(id, businessName, tx, ILINK_REQUEST_TYPE);
    }

    /**
     * 记录ilink的response流量
     * @param id
     * @param businessName
     * @param rx
     * @param success 是否成功响应
     */
    public void recordILinkResponse(String id, String businessName, long rx, boolean success) {
        // ILink and OkHttp responses take the same path; the stored type comes from the earlier
        // request record, or is ILINK_PUSH_TYPE when there is none.
        recordResponse(id, businessName, rx, success);
    }

    /**
     * 记录okhttp的request流量
     * @param id
     * @param businessName
     * @param tx
     */
    public void recordOkHttpRequest(String id, String businessName, long tx) {
        recordRequest(id, businessName, tx, OKHTTP_TYPE);
    }

    /**
     * 记录okhttp的response流量
     * @param id
     * @param businessName
     * @param rx
     * @param success 是否成功响应
     */
    public void recordOkHttpResponse(String id, String businessName, long rx, boolean success) {
        recordResponse(id, businessName, rx, success);
    }

    /**
     * 记录request流量
     * @param id
     * @param businessName
     * @param tx
     */
    public void recordRequest(String id, String businessName, long tx, String requestType) {
        // An empty or null id is logged and the call is ignored.
        if (TextUtils.isEmpty(id)) {
            Logger.w(TAG, "recordRequest id is empty");
            return;
        }
        if (recordMap == null) {
            recordMap = loadProcessData(TrafficRecordInfo.class, System.currentTimeMillis());
        }
        // For example, id "42" with businessName "pay" gives key "42_pay", and a null business
        // name gives "42"; this matches getKey, which the daily merge uses.
        String key = businessName != null ? id + "_" + businessName : id;
        TrafficRecordInfo info = recordMap.get(key);
        if (info == null) {
            info = new TrafficRecordInfo(id, businessName, requestType);
            recordMap.put(key, info);
        }
        if (!info.isToday()) {
            info.reset();
        }
        // Requests only update memory; they reach the file at the next response or error flush.
        info.requestCount++;
        info.addTx(tx);
        Logger.d(TAG, "recordRequest:" + info);
    }

    /**
     * 记录response流量
     * @param id
     * @param businessName
     * @param rx
     * @param success 是否成功响应
     */
    public void recordResponse(String id, String businessName, long rx, boolean success) {
        if (TextUtils.isEmpty(id)) {
            Logger.w(TAG, "recordResponse id is empty");
            return;
        }
        if (recordMap == null) {
            recordMap = loadProcessData(TrafficRecordInfo.class, System.currentTimeMillis());
        }
        String key = businessName != null ? id + "_" + businessName : id;
        TrafficRecordInfo info = recordMap.get(key);
        if (info == null) {
            // A response with no earlier request record is treated as a push and is created with
            // ILINK_PUSH_TYPE and a null businessName.
            info = new TrafficRecordInfo(id, ILINK_PUSH_TYPE);
            recordMap.put(key, info);
            Logger.d(TAG, "record push response, id:" + id);
        }
        if (!info.isToday()) {
            info.reset();
        }
        info.addRx(rx);
        // Each response raises totalCount and exactly one of successCount or failCount.
        info.totalCount++;
        info.updateTime = System.currentTimeMillis();
        if (success) {
            info.successCount++;
        } else {
            info.failCount++;
        }
        // Writes the file after every response, which costs one full rewrite of the day file per
        // response.
        flushToFile(TrafficRecordInfo.class, null);
        Logger.d(TAG, "recordResponse:" + info);
    }

    /**
     * 将昨天的流量信息上报
     */
    @Override
    public void reportYesterdayTrafficInfo() {
        // 计算出昨天的日期
        Calendar yesterday = Calendar.getInstance();
        // Moving back one day from now gives a time inside yesterday, whose yyyyMMdd day picks
        // yesterday's files.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // 读取昨天的流量信息
        List<TrafficRecordInfo> trafficIntervalDataList = loadTrafficData(TrafficRecordInfo.class, yesterday.getTimeInMillis());
        // 合并同类项，将相同id，相同businessName的流量信息合并
        List<TrafficRecordInfo> list = new ArrayList<>();
        // Each loaded row is folded through update into the first earlier row with the same
        // getKey, or appended if there is none. For example, two "42_pay" rows with totals 100 and
        // 300 become one row with 400.
        for (TrafficRecordInfo item : trafficIntervalDataList) {
            boolean addItem = true;
            for (TrafficRecordInfo info : list) {
                if (TextUtils.equals(getKey(info), getKey(item))) {
                    info.update(item);
                    addItem = false;
                    break;
                }
            }
            if (addItem) {
                list.add(item);
            }
        }
        // 对list根据 TrafficRecordInfo totalTraffic 进行排序
        Collections.sort(list, new Comparator<TrafficRecordInfo>() {
            @Override
            public int compare(TrafficRecordInfo o1, TrafficRecordInfo o2) {
                if (o1.totalTraffic > o2.totalTraffic) {
                    return -1;
                } else if (o1.totalTraffic < o2.totalTraffic) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // At most 20 rows are reported one by one after sorting, so the cap keeps the largest
        // non-OkHttp entries.
        final int MAX_REQUEST_TYPE_COUNT = 20;
        long socketAppTotalTraffic = 0;
        int reportCount = 0;
        // 遍历流量统计列表，分别上报每条流量统计信息
        for (int i = 0; i < list.size(); i++) {
            // 昨日所有流量统计信息相加，用来计算总流量占比
            TrafficRecordInfo trafficInfo = list.get(i);
            // Every merged row is summed before the filter, including OkHttp rows and rows past
            // the cap. For example, 25 ILink rows and 3 OkHttp rows give 20 single reports, and
            // the total covers all 28.
            socketAppTotalTraffic += trafficInfo.totalTraffic;
            // 只上报前20条非OkHttp流量统计信息，剩余流量统计数量可参考计算的总流量口径
            if (reportCount >= MAX_REQUEST_TYPE_COUNT || TextUtils.equals(trafficInfo.requestType, OKHTTP_TYPE)) {
                continue;
            }

            ReportFunction.newReport()
                    .addAction("request_traffic_info_action")
                    .addExt1("request_id_action", trafficInfo.id)
                    .addExt2("request_type_key", trafficInfo.requestType)
                    .addExt3("request_total_traffic_key", trafficInfo.totalTraffic)
                    .addTimeCost(trafficInfo.totalCount)
                    .report();
            reportCount++;
        }
        Logger.d(TAG, "reportYesterdayTrafficInfo, list:" + list.size());
        // 上报昨日总流量
        ReportFunction.newReport()
                .addAction("total_traffic_info_action")
                .addExt1("socket_app_total_traffic", String.valueOf(socketAppTotalTraffic))
                .report();
    }

    @Override
    public String getKey(TrafficRecordInfo item) {
        String key = item.id;
        if (item.businessName != null) {
            key += "_" + item.businessName;
        }
        return key;
    }

    public static class TrafficRecordInfo {
        @Column(0)
        public String id; // id
        @Column(1)
        public String businessName; // 业务名称
        @Column(2)
        public String requestType; // request流量类型
        @Column(3)
        public long rx; // 接收流量
        @Column(4)
        public long tx;
        @Column(5)
        public long totalTraffic;
        @Column(6)
        public int requestCount; // 发送请求数量
        @Column(7)
        public int successCount; // 成功请求数量
        @Column(8)
        public int failCount; // 失败请求数量
        @Column(9)
        public int totalCount; // 总请求数量
        @Column(10)
        public long startTime; // 流量统计开始时间
        @Column(11)
        public long updateTime; // 流量更新时间

        public TrafficRecordInfo() {
        }

        public TrafficRecordInfo(String id, String requestType) {
            this(id, null, requestType);
        }

        /**
         * startTime is set at creation, so isToday stays true until the calendar day changes.
         */
        public TrafficRecordInfo(String id, String businessName, String requestType) {
            this.id = id;
            this.businessName = businessName;
            this.requestType = requestType;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * addRx and addTx keep totalTraffic equal to rx plus tx for counts added through them.
         */
        public void addRx(long rx) {
            this.rx += rx;
            this.totalTraffic += rx;
        }

        public void addTx(long tx) {
            this.tx += tx;
            this.totalTraffic += tx;
        }

        /**
         * Compares formatted day strings rather than elapsed time, so a record started one minute
         * before midnight is no longer today one minute later.
         */
        public boolean isToday() {
            // 判断startTime 与当前时间是否是同一天，计算日期差值
            String cur = DateUtils.formatDay(System.currentTimeMillis());
            String st = DateUtils.formatDay(startTime);
            return TextUtils.equals(cur, st);
        }

        /**
         * Keeps id, businessName and requestType, zeroes every counter and restarts startTime at
         * now, so the record begins a new day.
         */
        public void reset() {
            rx = 0;
            tx = 0;
            totalTraffic = 0;
            requestCount = 0;
            successCount = 0;
            failCount = 0;
            totalCount = 0;
            startTime = System.currentTimeMillis();
            updateTime = 0;
            Logger.d(TAG, "reset traffic record info:" + this);
        }

        @Override
        public String toString() {
            return "TrafficRecordInfo{" +
                    "id='" + id + '\'' +
                    ", businessName='" + businessName + '\'' +
                    ", requestType=" + requestType +
                    ", rx=" + Formatter.formatFileSize(PerformanceManager.getContext(), rx) +
                    ", tx=" + Formatter.formatFileSize(PerformanceManager.getContext(), tx) +
                    ", totalTraffic=" + Formatter.formatFileSize(PerformanceManager.getContext(), totalTraffic) +
                    ", requestCount=" + requestCount +
                    ", successCount=" + successCount +
                    ", failCount=" + failCount +
                    ", totalCount=" + totalCount +
                    ", startTime=" + DateUtils.formatTime(startTime) +
                    ", updateTime=" + DateUtils.formatTime(updateTime) +
                    '}';
        }

        /**
         * Sums all counters from item and keeps the earlier startTime and the later updateTime;
         * for example, start times 10 and 7 give 7.
         */
        public void update(TrafficRecordInfo item) {
            this.rx += item.rx;
            this.tx += item.tx;
            this.totalTraffic += item.totalTraffic;
            this.requestCount += item.requestCount;
            this.successCount += item.successCount;
            this.failCount += item.failCount;
            this.totalCount += item.totalCount;
            this.startTime = this.startTime > item.startTime ? item.startTime : this.startTime;
            this.updateTime = this.updateTime < item.updateTime ? item.updateTime : this.updateTime;
        }
    }
}
