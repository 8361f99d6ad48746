/*
 * Records socket traffic for the app per host:port pair and keeps it in daily text files. Each
 * public record call hands its work to post(), where loadSocketInfo fills the inherited recordMap
 * on first use, finds or creates the SocketTrafficInfo for the pair, resets it if it was started
 * on an earlier day, and then runs the event-specific callback. Connect, connect-failure,
 * read-end, flush and close events also take yesterday's socket-tag totals off the record via
 * adjustSocketTrafficInfo, then rewrite today's file through flushToFile.
 * reportYesterdayTrafficInfo later reads yesterday's files back, merges them by key and sends
 * reports. connectionList and socketTagInfoMap are shared state, and the shown code changes them
 * only inside posted tasks.
 */
package com.tencent.belvelio.performance.network.socket;

import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.GsonUtils;
import com.tencent.belvelio.performance.base.utils.IOUtils;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.network.NetworkRecorder;
import com.tencent.belvelio.performance.network.utils.TrafficUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocketRecorder extends NetworkRecorder<SocketRecorder.SocketTrafficInfo> {

    public static final String TAG = "Performance-Network-SocketRecorder";

    /**
     * Sockets that reported a successful connection and have not yet been closed.
     * recordConnectionOnConnected adds to it without duplicates, recordConnectionOnClosed removes
     * from it, and checkConnectionInfo walks it.
     */
    public final List<SocketInfo> connectionList;

    /**
     * Socket-tag byte counts keyed by the day string from DateUtils.formatDay.
     * loadSocketTagInfoOfYesterday fills the entry for yesterday and drops the one for the day
     * before, so adjustSocketTrafficInfo always has one baseline day to read.
     */
    public final Map<String, List<SocketTagInfo>> socketTagInfoMap;

    /**
     * Prefix of the SharedPreferences key; an underscore and the day string are appended, so each
     * day has its own stored JSON list.
     */
    public static final String SOCKET_INFO_KEY = "socket_info_key";

    /**
     * Created when the class loads; getInstance returns this object, but the public constructor
     * still allows other instances.
     */
    public static final SocketRecorder socketRecorder = new SocketRecorder();

    public static SocketRecorder getInstance() {
        return socketRecorder;
    }

    /**
     * Received and sent byte counts of one socket tag for one day. They are stored as JSON in
     * SharedPreferences and used as the baseline subtracted from a record's tag totals.
     */
    public static class SocketTagInfo {

        public String socketTag;

        public long rxBytes;

        public long txBytes;

        public long timestamp;

        public SocketTagInfo(String socketTag) {
            this.socketTag = socketTag;
        }

        public void addRxBytes(long rxBytes) {
            this.rxBytes += rxBytes;
        }

        public void addTxBytes(long txBytes) {
            this.txBytes += txBytes;
        }


        @Override
        public String toString() {
            return "SocketTagInfo{" +
                    "socketTag='" + socketTag + '\'' +
                    ", rxBytes=" + rxBytes +
                    ", txBytes=" + txBytes +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    /**
     * One row of the daily socket file for a host:port pair. The app* fields count bytes seen by
     * recordOnRead and recordOnWrite, the rxBytes, txBytes and totalBytes fields hold socket-tag
     * traffic adjusted in adjustSocketTrafficInfo, and the three counts tally connect events.
     */
    public static class SocketTrafficInfo {
        /* domain name */
        @Column(0)
        public String host;
        /* IP address */
        @Column(1)
        public String ip;
        /* port number */
        @Column(2)
        public int port;
        /* app receive download traffic */
        @Column(3)
        public long appRx;
        /* app send upload traffic */
        @Column(4)
        public long appTx;
        /* app total traffic */
        @Column(5)
        public long appTotal;
        /* received traffic of the socket tag */
        @Column(6)
        public long rxBytes;
        /* sent traffic of the socket tag */
        @Column(7)
        public long txBytes;
        /* total traffic of the socket tag */
        @Column(8)
        public long totalBytes;
        /* number of connections initiated */
        @Column(9)
        public int connectCount;
        /* number of successful connections */
        @Column(10)
        public int successCount;
        /* number of connection failures */
        @Column(11)
        public int failCount;
        /* first collection time */
        @Column(12)
        public long startTime;
        /* last collection time */
        @Column(13)
        public long updateTime;

        /**
         * Merges another record into this one only when host, ip and port all match; a null or
         * non-matching record is ignored. Unlike getKey, the ip is part of this match.
         */
        public void add(SocketTrafficInfo socketTrafficInfo) {
            if (socketTrafficInfo == null) {
                return;
            }
            if (TextUtils.equals(host, socketTrafficInfo.host) &&
                    TextUtils.equals(ip, socketTrafficInfo.ip) && port == socketTrafficInfo.port) {
                update(socketTrafficInfo);
            }
        }

        public SocketTrafficInfo() {

        }

        /**
         * Stamps the record with the current wall-clock time, which isToday later compares against
         * the current day.
         */
        public SocketTrafficInfo(String host, String ip, int port) {
            this.host = host;
            this.ip = ip;
            this.port = port;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * app received traffic bytes
         *
         * @param rx traffic bytes
         */
        public synchronized void addRx(long rx) {
            // appTotal is kept equal to appRx + appTx as bytes arrive, so no separate total step
            // is needed after each read.
            appRx += rx;
            appTotal += rx;
        }

        /**
         * app sent traffic bytes
         *
         * @param tx traffic bytes
         */
        public synchronized void addTx(long tx) {
            appTx += tx;
            appTotal += tx;
        }

        public void addRxBytes(long rxBytes) {
            // Called with negative values to take off yesterday's tag totals. The change is
            // applied only if the result is not negative, so the counters never go below zero.
            // Example: rxBytes 1000 and delta -400 gives 600; delta -1200 leaves 1000.
            if (this.rxBytes + rxBytes >= 0) {
                this.rxBytes += rxBytes;
                this.totalBytes += rxBytes;
            }
        }

        public void addTxBytes(long txBytes) {
            // Same non-negative guard as addRxBytes for the sent side: with txBytes 300, a delta
            // of -300 gives 0 and a delta of -301 is dropped.
            if (this.txBytes + txBytes >= 0) {
                this.txBytes += txBytes;
                this.totalBytes += txBytes;
            }
        }

        /**
         * calculate APP traffic
         */
        public synchronized void computeTotalTraffic() {
            // Rebuilds the total from its parts instead of relying on the running sum, for use
            // after appRx or appTx were changed directly.
            appTotal = appRx + appTx;
        }

        public String getHost() {
            return host;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        /**
         * reset traffic information to zero, such as automatically clearing the next day
         */
        public synchronized void reset() {
            // loadSocketInfo calls this when the record belongs to an earlier day, so every
            // counter is zero before that day's first event is counted and the new startTime makes
            // isToday true again.
            appRx = 0;
            appTx = 0;
            appTotal = 0;

            rxBytes = 0;
            txBytes = 0;
            totalBytes = 0;

            connectCount = 0;
            successCount = 0;
            failCount = 0;
            startTime = System.currentTimeMillis();
            updateTime = 0;
            Logger.d(TAG, "reset socket record info:" + this);
        }

        /**
         * Decided by startTime only, not updateTime, so a record created yesterday and updated
         * today still counts as yesterday's until it is reset.
         */
        public boolean isToday() {
            return DateUtils.isToday(startTime);
        }

        /**
         * Overwrites instead of adding, then rebuilds totalBytes from both parts: rx 700 with tx
         * 300 gives totalBytes 1000.
         */
        public void setRxBytes(long rxBytes) {
            this.rxBytes = rxBytes;
            totalBytes = this.rxBytes + txBytes;
        }

        public void setTxBytes(long txBytes) {
            this.txBytes = txBytes;
            totalBytes = rxBytes + this.txBytes;
        }

        /**
         * Adds every counter of info into this record, keeps the earlier startTime and the later
         * updateTime, and leaves host, ip and port unchanged, so the caller must match keys first.
         * Example: start times of 9:00 and 8:00 keep 8:00.
         */
        public void update(SocketTrafficInfo info) {
            appRx += info.appRx;
            appTx += info.appTx;
            appTotal += info.appTotal;
            rxBytes += info.rxBytes;
            txBytes += info.txBytes;
            totalBytes += info.totalBytes;
            connectCount += info.connectCount;
            successCount += info.successCount;
            failCount += info.failCount;
            if (startTime > info.startTime) {
                startTime = info.startTime;
            }
            if (updateTime < info.updateTime) {
                updateTime = info.updateTime;
            }
        }

        @Override
        public String toString() {
            // Byte fields are shown as readable sizes through the application context, and both
            // times are formatted through DateUtils.
            return "SocketTrafficInfo{" +
                    "host='" + host + '\'' +
                    ", ip='" + ip + '\'' +
                    ", port=" + port +
                    ", appRx=" + Formatter.formatFileSize(PerformanceManager.getContext(), appRx) +
                    ", appTx=" + Formatter.formatFileSize(PerformanceManager.getContext(), appTx) +
                    ", totalTraffic=" + Formatter.formatFileSize(PerformanceManager.getContext(), appTotal) +
                    ", rxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), rxBytes) +
                    ", txBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), txBytes) +
                    ", totalBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), totalBytes) +
                    ", connectCount=" + connectCount +
                    ", successCount=" + successCount +
                    ", failCount=" + failCount +
                    ", startTime=" + DateUtils.formatTime(startTime) +
                    ", updateTime=" + DateUtils.formatTime(updateTime) +
                    '}';
        }

    }


    public SocketRecorder() {
        connectionList = new ArrayList<>();
        socketTagInfoMap = new HashMap<>();
    }


    /**
     * load the basic information of socket
     *
     * @param socketInfo socket information
     * @param callback   callback function after acquisition
     */
    private void loadSocketInfo(final SocketInfo socketInfo, final Callback<SocketRecorder.SocketTrafficInfo> callback) {
        // The whole lookup and the callback run inside the task given to post(), so callers never
        // touch recordMap themselves.
        post(() -> {
            // Only a socket with neither host nor port is dropped, and then the callback is not
            // run; a socket with just a host or just a port still gets a record.
            if (TextUtils.isEmpty(socketInfo.getHost()) && socketInfo.getPort() == 0) {
                Logger.w(TAG, "loadSocketInfo failed:" + socketInfo);
                return;
            }
            // Filled on first use from loadProcessData for the current time; later calls reuse the
            // same map.
            if (recordMap == null) {
                recordMap = loadProcessData(SocketRecorder.SocketTrafficInfo.class, System.currentTimeMillis());
            }
            // The key leaves out the ip, as getKey does, so one host:port pair such as host:443
            // keeps a single record even when it resolves to different addresses.
            String key = socketInfo.getHost() + ":" + socketInfo.getPort();
            SocketTrafficInfo socketTrafficInfo = recordMap.get(key);
            if (socketTrafficInfo == null) {
                socketTrafficInfo = new SocketTrafficInfo(socketInfo.getHost(), socketInfo.getIp(), socketInfo.getPort());
                recordMap.put(key, socketTrafficInfo);
            }
            // An entry carried over from an earlier day is zeroed before this event is counted.
            if (!socketTrafficInfo.isToday()) {
                socketTrafficInfo.reset();
            }
            callback.onCallback(socketTrafficInfo);
        });
    }

    /**
     * Adds the socket once; contains uses SocketInfo's equals, so a repeated connected event for
     * an equal socket does not grow the list.
     */
    private void recordConnectionOnConnected(SocketInfo socketInfo) {
        if (!connectionList.contains(socketInfo)) {
            connectionList.add(socketInfo);
            Logger.d(TAG, "a socket connect successful:" + socketInfo + ", connection size:" + connectionList.size());
        }
    }

    /**
     * Removes one equal entry if present; an unknown socket leaves the list unchanged.
     */
    private void recordConnectionOnClosed(SocketInfo socketInfo) {
        connectionList.remove(socketInfo);
        Logger.d(TAG, "a socket closed:" + socketInfo + ", connection size:" + connectionList.size());
    }

    public void recordOnStartConnect(SocketInfo socketInfo) {
        // Every record method skips localhost sockets, so local traffic never reaches recordMap or
        // the files.
        if (socketInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(socketInfo, socketTrafficInfo -> {
            // Host, ip and port are filled only where the stored record lacks them, so values
            // taken from an earlier connection are kept.
            if (TextUtils.isEmpty(socketTrafficInfo.host) && !TextUtils.isEmpty(socketInfo.getHost())) {
                socketTrafficInfo.host = socketInfo.getHost();
            }
            if (TextUtils.isEmpty(socketTrafficInfo.ip) && !TextUtils.isEmpty(socketInfo.getIp())) {
                socketTrafficInfo.ip = socketInfo.getIp();
            }
            if (socketTrafficInfo.port == 0 && socketInfo.getPort() != 0) {
                socketTrafficInfo.port = socketInfo.getPort();
            }
            // Adds the socket's own connect count rather than 1, so the SocketInfo decides how
            // many attempts this event stands for.
            socketTrafficInfo.connectCount += socketInfo.getConnectCount();
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            Logger.d(TAG, "recordOnStartConnect:" + socketTrafficInfo);
        });
    }

    public void recordOnConnected(SocketInfo socketInfo) {
        if (socketInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(socketInfo, socketTrafficInfo -> {
            // Tracked only once loadSocketInfo found a host or port; a socket with neither is
            // never added to connectionList.
            recordConnectionOnConnected(socketInfo);
            if (TextUtils.isEmpty(socketTrafficInfo.host) && !TextUtils.isEmpty(socketInfo.getHost())) {
                socketTrafficInfo.host = socketInfo.getHost();
            }
            if (TextUtils.isEmpty(socketTrafficInfo.ip) && !TextUtils.isEmpty(socketInfo.getIp())) {
                socketTrafficInfo.ip = socketInfo.getIp();
            }
            if (socketTrafficInfo.port == 0 && socketInfo.getPort() != 0) {
                socketTrafficInfo.port = socketInfo.getPort();
            }
            socketTrafficInfo.successCount += socketInfo.getConnectSuccessCount();
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            // Tag traffic is refreshed and yesterday's baseline taken off before the file is
            // rewritten, so the written row carries the adjusted tag totals.
            adjustSocketTrafficInfo(socketTrafficInfo, socketInfo.getSocketTag());
            flushToFile(SocketRecorder.SocketTrafficInfo.class, null);
            Logger.d(TAG, "recordOnConnected:" + socketTrafficInfo);
        });
    }

    public void recordOnConnectFailed(SocketInfo socketInfo) {
        if (socketInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(socketInfo, socketTrafficInfo -> {
            if (TextUtils.isEmpty(socketTrafficInfo.host) && !TextUtils.isEmpty(socketInfo.getHost())) {
                socketTrafficInfo.host = socketInfo.getHost();
            }
            if (TextUtils.isEmpty(socketTrafficInfo.ip) && !TextUtils.isEmpty(socketInfo.getIp())) {
                socketTrafficInfo.ip = socketInfo.getIp();
            }
            if (socketTrafficInfo.port == 0 && socketInfo.getPort() != 0) {
                socketTrafficInfo.port = socketInfo.getPort();
            }
            // Same shape as recordOnConnected, but counts failures from the socket's own fail
            // count and does not touch connectionList.
            socketTrafficInfo.failCount += socketInfo.getConnectFailCount();
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            adjustSocketTrafficInfo(socketTrafficInfo, socketInfo.getSocketTag());
            flushToFile(SocketRecorder.SocketTrafficInfo.class, null);
            Logger.d(TAG, "recordOnConnectFailed:" + socketTrafficInfo);
        });
    }

    /**
     * Shares updateFile with recordOnClosed; the from string names the event, and only the close
     * string removes the socket from connectionList.
     */
    public void recordOnFlush(SocketInfo httpInfo) {
        updateFile(httpInfo, "recordOnFlush");
    }

    public void recordOnRead(SocketInfo socketInfo, byte[] buffer, int bytesLen) {
        if (socketInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(socketInfo, socketTrafficInfo -> {
            // Only positive lengths count as received bytes; zero or negative results still
            // refresh updateTime.
            if (bytesLen > 0) {
                socketTrafficInfo.addRx(bytesLen);
            }
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            // Each read, with its raw buffer, is also passed to SocketRequestRecord for
            // request-level recording.
            SocketRequestRecord.getInstance().recordOnRead(socketInfo, buffer, bytesLen);

            // The tag adjustment and file rewrite run only when IOUtils reports the end of the
            // stream, rather than after every chunk read.
            if (IOUtils.isReadFinished(bytesLen)) { //Stream reading ends
                adjustSocketTrafficInfo(socketTrafficInfo, socketInfo.getSocketTag());
                flushToFile(SocketRecorder.SocketTrafficInfo.class, null);
            }
            Logger.d(TAG, "recordOnRead:" + socketTrafficInfo + ", len:" + bytesLen);
        });
    }

    public void recordOnWrite(SocketInfo socketInfo, byte[] buffer, int bytesLen) {
        if (socketInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(socketInfo, socketTrafficInfo -> {
            // Unlike recordOnRead, the length is added without a sign check and no file write
            // happens here; written bytes reach the file on the next event that calls flushToFile.
            socketTrafficInfo.addTx(bytesLen);
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            SocketRequestRecord.getInstance().recordOnWrite(socketInfo, buffer, bytesLen);
        });
    }

    public void recordOnClosed(SocketInfo socketInfo) {
        updateFile(socketInfo, "recordOnClosed");
    }

    private void updateFile(SocketInfo httpInfo, String from) {
        if (httpInfo.isLocalHost()) {
            return;
        }
        loadSocketInfo(httpInfo, socketTrafficInfo -> {
            // Compared with the literal string, so any other from value keeps the socket in
            // connectionList.
            if (TextUtils.equals("recordOnClosed", from)) {
                recordConnectionOnClosed(httpInfo);
            }
            socketTrafficInfo.updateTime = System.currentTimeMillis();
            adjustSocketTrafficInfo(socketTrafficInfo, httpInfo.getSocketTag());
            flushToFile(SocketRecorder.SocketTrafficInfo.class, null);
            // SocketRequestRecord receives the same from tag after the file has been rewritten.
            SocketRequestRecord.getInstance().recordOnUpdate(httpInfo, from);
            Logger.d(TAG, from + ":" + socketTrafficInfo);
        });
    }

    private void adjustSocketTrafficInfo(SocketTrafficInfo socketTrafficInfo, String socketTag) {
        // Without a socket tag there is no tag traffic to read, so the record's tag fields are
        // left unchanged.
        if (TextUtils.isEmpty(socketTag)) {
            return;
        }
        // Asks TrafficUtils for today's traffic of this tag into the record before the baseline
        // below is subtracted.
        TrafficUtils.fetchTrafficInfoBySocketTagOfToday(socketTrafficInfo, socketTag);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        // Yesterday's day string is the key, in the same form that loadSocketTagInfoOfYesterday
        // stores under.
        List<SocketTagInfo> socketTagInfoList = socketTagInfoMap.get(DateUtils.formatDay(calendar.getTimeInMillis()));
        if (socketTagInfoList != null && !socketTagInfoList.isEmpty()) {
            // The first entry with the same tag is subtracted and the search stops; a tag missing
            // from yesterday's list leaves the record as fetched. Example: today's rxBytes 5000
            // and a stored rx of 3000 give 2000.
            for (SocketTagInfo socketTagInfo : socketTagInfoList) {
                if (TextUtils.equals(socketTag, socketTagInfo.socketTag)) {
                    socketTrafficInfo.addRxBytes(-socketTagInfo.rxBytes);
                    socketTrafficInfo.addTxBytes(-socketTagInfo.txBytes);
                    return;
                }
            }
        } else {
            // A missing or empty list only schedules a load through post(), so this call subtracts
            // nothing; a later adjustment uses the loaded baseline.
            loadSocketTagInfoOfYesterday();
        }
    }

    @Override
    public void flushToFile(final Class<SocketTrafficInfo> clazz, final OnFlushListener listener) {
        try {
            // The target file is for the current day and is opened without append, so each flush
            // rewrites the whole file from recordMap instead of adding rows.
            File file = getTargetFile(System.currentTimeMillis());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                List<SocketTrafficInfo> list = new ArrayList<>(recordMap.values());
                // Sorted by appTotal, largest first; comparing with > and < instead of subtracting
                // cannot overflow on large long values. Example: totals of 500 and 200 put 500
                // first.
                Collections.sort(list, new Comparator<SocketTrafficInfo>() {
                    @Override
                    public int compare(SocketTrafficInfo o1, SocketTrafficInfo o2) {
                        return o1.appTotal > o2.appTotal ? -1 : (o1.appTotal < o2.appTotal ? 1 : 0);
                    }
                });
                // The header line goes first, then one line per record, both built from the
                // SocketTrafficInfo fields.
                outputStream.write(parseHeader(SocketTrafficInfo.class).getBytes(StandardCharsets.UTF_8));
                for (SocketTrafficInfo socketTrafficInfo : list) {
                    // only write data collected of today
                    if (socketTrafficInfo.isToday()) {
                        outputStream.write(parseLine(SocketTrafficInfo.class, socketTrafficInfo)
                                .getBytes(StandardCharsets.UTF_8));
                    }
                }
                outputStream.flush();
                if (listener != null) {
                    listener.onFinish();
                }
                Logger.d(TAG, "flushToFile");
            } catch (Exception e) {
                // Write errors are logged rather than thrown, so the calling record callback
                // finishes normally.
                Logger.e(TAG, e);
            }
        } finally {
            // Runs even when opening or writing the file failed.
            TrafficUtils.syncStatsFileData();
        }
    }

    /**
     * get the target traffic information file that needs to be read and written
     *
     * @return the file that needs to be read and written
     */
    @Override
    public File getTargetFile(long timestamp, String type) {
        // The name is the traffic directory, then type, then _socket_ and the day as yyyyMMdd,
        // then .txt; loadTrafficData finds files by this suffix.
        String filePath = getTrafficDir() + type +
                "_socket_" + DateUtils.formatDay(timestamp, "yyyyMMdd") + ".txt";
        File recordFile = new File(filePath);
        if (!recordFile.exists()) { // if the file does not exist, create its parent directories
            if (recordFile.getParentFile() != null) {
                recordFile.getParentFile().mkdirs();
            }
        }

        return recordFile;
    }

    /**
     * load traffic information from specific files
     *
     * @param clazz     class of traffic data type
     * @param timestamp timestamp, loading the corresponding traffic file according to the time
     * @return list of traffic information
     */
    @Override
    public List<SocketTrafficInfo> loadTrafficData(final Class<SocketTrafficInfo> clazz, final long timestamp) {
        List<SocketTrafficInfo> list = new ArrayList<>();

        String homePath = getTrafficDir();

        File dirFile = new File(homePath);
        File[] files = null;
        // A missing directory leaves files null, and the method returns an empty list.
        if (dirFile.exists()) {
            files = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matches every file ending in _socket_ plus the day, whatever type prefix it
                    // has, so records of all types for that day land in one list, possibly with
                    // repeated keys.
                    return name.endsWith("_socket_" + DateUtils.formatDay(timestamp, "yyyyMMdd") + ".txt");
                }
            });
        }
        if (files != null) {
            for (File file : files) {
                readAndParseData(file, clazz, list);
            }
        }
        return list;
    }

    @Override
    public void reportYesterdayTrafficInfo() {
        // Only yesterday's files are read; today's recordMap is not used.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        List<SocketRecorder.SocketTrafficInfo> list = loadTrafficData(SocketRecorder.SocketTrafficInfo.class,
                calendar.getTimeInMillis());
        List<SocketRecorder.SocketTrafficInfo> arrayList = new ArrayList<>();
        // Folds records with the same host:port key into the first one seen; isExists stays true
        // only when no such record is in arrayList yet. Example: two files each holding host:443
        // with totalBytes 100 and 50 merge into one entry of 150, changed in place.
        for (SocketRecorder.SocketTrafficInfo socketTrafficInfo : list) {
            boolean isExists = true;
            for (SocketRecorder.SocketTrafficInfo info : arrayList) {
                if (TextUtils.equals(getKey(info), getKey(socketTrafficInfo))) {
                    info.update(socketTrafficInfo);
                    isExists = false;
                    break;
                }
            }
            if (isExists) {
                arrayList.add(socketTrafficInfo);
            }
        }
        // Ranked by totalBytes, the tag traffic, largest first, unlike flushToFile which ranks by
        // appTotal.
        Collections.sort(arrayList, new Comparator<SocketRecorder.SocketTrafficInfo>() {
            @Override
            public int compare(SocketRecorder.SocketTrafficInfo o1, SocketRecorder.SocketTrafficInfo o2) {
                return o1.totalBytes > o2.totalBytes ? -1 : (o1.totalBytes < o2.totalBytes ? 1 : 0);
            }
        });

        long appTraffic = 0;
        long totalTraffic = 0;
        int i = 0;
        // Both sums cover every merged entry, while only the first 20 after sorting get their own
        // report; with 25 entries, 20 reports go out plus the summary below.
        for (SocketRecorder.SocketTrafficInfo socketTrafficInfo : arrayList) {
            appTraffic += socketTrafficInfo.appTotal;
            totalTraffic += socketTrafficInfo.totalBytes;
            if (i < 20) {
                // connectCount is sent through the time-cost field of the report.
                ReportFunction.newReport().addAction("request_traffic_info_action").
                        addExt1("request_id_action", getKey(socketTrafficInfo)).
                        addExt2("request_type_key", "Socket").
                        addExt3("request_total_traffic_key", socketTrafficInfo.totalBytes).
                        addTimeCost(socketTrafficInfo.connectCount).
                        report();
                i++;
            }

        }
        Logger.d(TAG, "reportYesterdayTrafficInfo, list:" + arrayList.size());

        // One summary report carries both sums, converted to strings.
        ReportFunction.newReport().addAction("total_traffic_info_action").
                addExt1("socket_app_total_traffic", String.valueOf(appTraffic)).
                addExt2("socket_total_traffic", String.valueOf(totalTraffic)).
                report();
    }

    @Override
    public String getKey(SocketTrafficInfo info) {
        // Same host:port form as the key built in loadSocketInfo, so merged report rows line up
        // with recordMap entries.
        return info.host + ":" + info.port;
    }

    public void checkConnectionInfo() {
        // Runs as a posted task, like the code that changes connectionList; only sockets still
        // connected get the current elapsedRealtime value passed to setKeepAliveDuration.
        post(() -> {
            for (SocketInfo socketInfo : connectionList) {
                if (socketInfo.isConnected()) {
                    socketInfo.setKeepAliveDuration(SystemClock.elapsedRealtime());
                }
            }
        });
    }

    /**
     * load socket traffic information from the previous day
     */
    public void loadSocketTagInfoOfYesterday() {
        post(() -> {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            String yesterday = DateUtils.formatDay(calendar.getTimeInMillis());

            // A list already cached in the map is reused; SharedPreferences is read only when it
            // is absent.
            List<SocketTagInfo> socketTagInfoList = socketTagInfoMap.get(yesterday);
            if (socketTagInfoList == null) {
                socketTagInfoList = GsonUtils.json2ObjList(SharedPreferencesUtils.getString(SOCKET_INFO_KEY +
                        "_" + yesterday), SocketTagInfo.class);
                // When GsonUtils returns null, an empty list is used, which the step below fills.
                if (socketTagInfoList == null) {
                    socketTagInfoList = new ArrayList<>();
                } else {
                    Logger.i(TAG, "load socket tag info from sp:" + socketTagInfoList.size());
                }
                // Cached even when empty, so later calls skip the SharedPreferences read.
                socketTagInfoMap.put(yesterday, socketTagInfoList);

                Logger.i(TAG, "before remove socket tag info:" + socketTagInfoMap.size());
                // Cleanup runs only on this first load of yesterday's list;
                // adjustSocketTrafficInfo reads yesterday's baseline alone, so the entry for the
                // day before yesterday goes from both the map and SharedPreferences.
                calendar.add(Calendar.DATE, -1);
                String beforeYesterday = DateUtils.formatDay(calendar.getTimeInMillis());
                socketTagInfoMap.remove(beforeYesterday);
                SharedPreferencesUtils.remove(SOCKET_INFO_KEY + "_" + beforeYesterday);
                Logger.i(TAG, "after remove socket tag info:" + socketTagInfoMap.size());
            }
            // An empty list, whether new or saved empty, is handed to
            // TrafficUtils.parseUidSocketTagInfo and then saved under yesterday's key, so a later
            // process start can read it from SharedPreferences.
            if (socketTagInfoList.isEmpty()) {
                TrafficUtils.parseUidSocketTagInfo(socketTagInfoList);
                SharedPreferencesUtils.saveString(SOCKET_INFO_KEY + "_" + yesterday,
                        GsonUtils.objList2Json(socketTagInfoList));
                Logger.i(TAG, "load socket tag info from system:" + socketTagInfoList.size());
            }
        });
    }

}
