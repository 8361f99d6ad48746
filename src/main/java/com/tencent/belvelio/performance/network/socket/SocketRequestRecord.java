/*
 * Aggregates per-URL socket traffic statistics for the current day and writes them to a dated text
 * file. The write, read and update hooks each go through loadSocketRequestInfo, which loads the
 * map on first use, finds or creates the entry for the socket URL, resets an entry from an earlier
 * day, and then passes the entry to a callback. Read and write chunks are decoded as text to count
 * HTTP status lines and to pick up Content-Encoding headers. flushToFile rewrites the whole file
 * with today's entries sorted by total bytes, after a read that IOUtils reports finished and after
 * every update.
 */
package com.tencent.belvelio.performance.network.socket;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.IOUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.network.NetworkRecorder;
import com.tencent.belvelio.performance.network.constants.HttpConstants;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SocketRequestRecord extends NetworkRecorder<SocketRequestRecord.SocketRequestInfo> {

    public static final String TAG = "Performance-Network-SocketRequestRecord";

    /**
     * Shared instance returned by getInstance; every caller works on its single recordMap.
     */
    public final static SocketRequestRecord socketRequestRecord = new SocketRequestRecord();

    public static class SocketRequestInfo {
        /**
         * Socket URL, which also serves as the map key returned by getKey.
         */
        @Column(0)
        public String id;
        @Column(1)
        public long appRx;
        @Column(2)
        public long appTx;
        /**
         * Running sum of appRx and appTx kept in step by addRx and addTx; flushToFile orders rows
         * by it.
         */
        @Column(3)
        public long appTotal;
        @Column(4)
        public int requestSuccessCount;
        @Column(5)
        public int requestFailCount;
        /**
         * Recomputed as success plus fail by both add methods rather than incremented, so it can't
         * drift from them.
         */
        @Column(6)
        public int requestCount;
        /**
         * Set only when an outgoing request header carries the Content-Encoding tag; reset leaves
         * it, and the response encoding, unchanged.
         */
        @Column(7)
        public String requestContentEncoding;
        @Column(8)
        public String responseContentEncoding;
        /**
         * isToday judges the day by this value, so an entry started yesterday is reset on next use
         * even if updated today.
         */
        @Column(9)
        public long startTime;
        /**
         * Time of the last read, write or update; reset sets it back to 0.
         */
        @Column(10)
        public long updateTime;

        /**
         * Leaves every field at its default, so startTime is 0 until set.
         */
        public SocketRequestInfo() {
        }

        public SocketRequestInfo(String id) {
            this.id = id;
            startTime = System.currentTimeMillis();
        }

        /**
         * Example: addRx(100) then addTx(40) gives appRx 100, appTx 40, appTotal 140.
         */
        public void addRx(long appRx) {
            this.appRx += appRx;
            this.appTotal += appRx;
        }

        public void addTx(long appTx) {
            this.appTx += appTx;
            this.appTotal += appTx;
        }

        /**
         * Example: with 3 successes and 1 failure, addRequestSuccessCount(1) gives 4 successes and
         * requestCount 5.
         */
        public void addRequestSuccessCount(int requestSuccessCount) {
            this.requestSuccessCount += requestSuccessCount;
            this.requestCount = this.requestSuccessCount + requestFailCount;
        }

        public void addRequestFailCount(int requestFailCount) {
            this.requestFailCount += requestFailCount;
            this.requestCount = requestSuccessCount + this.requestFailCount;
        }

        public boolean isToday() {
            return DateUtils.isToday(startTime);
        }

        /**
         * Clears the counters and restarts startTime so the entry counts toward today; id and both
         * content encodings are kept.
         */
        public void reset() {
            appRx = 0;
            appTx = 0;
            appTotal = 0;
            requestSuccessCount = 0;
            requestFailCount = 0;
            requestCount = 0;
            startTime = System.currentTimeMillis();
            updateTime = 0;

            Logger.i(TAG, "reset socket request record info:" + this);
        }

        @Override
        public String toString() {
            // Byte counts are shown in readable units through Formatter using the context from
            // PerformanceManager, and times through DateUtils.
            return "SocketRequestInfo{" +
                    "id='" + id + '\'' +
                    ", appRx=" + Formatter.formatFileSize(PerformanceManager.getContext(), appRx) +
                    ", appTx=" + Formatter.formatFileSize(PerformanceManager.getContext(), appTx) +
                    ", appTotal=" + Formatter.formatFileSize(PerformanceManager.getContext(), appTotal) +
                    ", requestSuccessCount=" + requestSuccessCount +
                    ", requestFailCount=" + requestFailCount +
                    ", requestCount=" + requestCount +
                    ", requestContentEncoding=" + requestContentEncoding +
                    ", responseContentEncoding=" + responseContentEncoding +
                    ", startTime=" + DateUtils.formatTime(startTime) +
                    ", updateTime=" + DateUtils.formatTime(updateTime) +
                    '}';
        }
    }

    public static SocketRequestRecord getInstance() {
        return socketRequestRecord;
    }

    @Override
    public String getKey(SocketRequestInfo socketRequestInfo) {
        return socketRequestInfo.id;
    }

    /**
     * Outgoing data is counted but not flushed here, so it reaches the file only on a later
     * finished read or an update.
     */
    public void recordOnWrite(final SocketInfo socketInfo, final byte[] buffer, final int realLen) {
        loadSocketRequestInfo(socketInfo, new Callback<SocketRequestInfo>() {
            @Override
            public void onCallback(SocketRequestInfo socketRequestInfo) {
                extractWriteData(socketRequestInfo, buffer, realLen);
            }
        });
    }

    public void recordOnRead(final SocketInfo socketInfo, final byte[] buffer, final int realLen) {
        loadSocketRequestInfo(socketInfo, new Callback<SocketRequestInfo>() {
            @Override
            public void onCallback(SocketRequestInfo socketRequestInfo) {
                extractReadData(socketRequestInfo, buffer, realLen);
                // 一次请求全部读取完成，刷新数据到文件
                if (IOUtils.isReadFinished(realLen)) {
                    // Runs after extractReadData so the written snapshot already includes this
                    // chunk.
                    SocketRequestRecord.this.flushToFile(SocketRequestInfo.class, null);
                }
            }
        });
    }

    public void recordOnUpdate(final SocketInfo socketInfo, final String tag) {
        loadSocketRequestInfo(socketInfo, new Callback<SocketRequestInfo>() {
            @Override
            public void onCallback(SocketRequestInfo socketRequestInfo) {
                // Every update stamps the time and rewrites the file; the tag is used only in the
                // log line.
                socketRequestInfo.updateTime = System.currentTimeMillis();
                SocketRequestRecord.this.flushToFile(SocketRequestInfo.class, null);

                Logger.d(TAG, tag + ":" + socketRequestInfo);
            }
        });
    }

    private void loadSocketRequestInfo(SocketInfo socketInfo, Callback<SocketRequestInfo> callback) {
        // Sockets with an empty URL are ignored entirely and the callback never runs.
        if (TextUtils.isEmpty(socketInfo.getUrl())) {
            Logger.w(TAG, "loadSocketRequestInfo:socket url is empty, socketInfo:" + socketInfo);
            return;
        }

        if (recordMap == null) {
            // The map is loaded once with the current time; later calls reuse it.
            long today = System.currentTimeMillis();
            recordMap = loadProcessData(SocketRequestInfo.class, today);
        }

        String url = socketInfo.getUrl();
        // Keyed by URL, so all sockets to the same URL add into one entry.
        SocketRequestInfo info = recordMap.get(url);
        if (info == null) {
            info = new SocketRequestInfo(socketInfo.getUrl());
            recordMap.put(url, info);
        }

        // The day check comes before the callback so counts from an earlier day are never added
        // to.
        if (!info.isToday()) {
            info.reset();
        }

        if (callback != null) {
            callback.onCallback(info);
        }
    }

    /**
     * 所有socket请求写入文件
     */
    @Override
    public void flushToFile(Class<SocketRequestRecord.SocketRequestInfo> cls, OnFlushListener onFlushListener) {
        // FileOutputStream truncates the file, so each flush writes a full snapshot rather than
        // appending.
        File file = getTargetFile(System.currentTimeMillis());
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            List<SocketRequestInfo> list = new ArrayList<>(recordMap.values());
            // Sorts descending by appTotal; for totals 500, 2000, 500 the 2000 row comes first,
            // and the stable sort keeps the two 500 rows in map order.
            Collections.sort(list, new Comparator<SocketRequestInfo>() {
                public int compare(SocketRequestInfo left, SocketRequestInfo right) {
                    if (left.appTotal > right.appTotal) {
                        return -1;
                    } else if (left.appTotal < right.appTotal) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Header line first, then one line per entry.
            String head = parseHeader(SocketRequestInfo.class);
            fileOutputStream.write(head.getBytes(StandardCharsets.UTF_8));
            for (SocketRequestInfo info : list) {
                // Entries from earlier days still in the map are skipped here but not reset.
                if (info.isToday()) {
                    fileOutputStream.write(parseLine(SocketRequestInfo.class, info).getBytes(StandardCharsets.UTF_8));
                }
            }
            fileOutputStream.flush();

            // The listener is called only after a successful write; on any exception the error is
            // just logged and the listener is not called.
            if (onFlushListener != null) {
                onFlushListener.onFinish();
            }
            Logger.d(TAG, "flushToFile");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 从http流中提取数据
     */
    private void extractReadData(SocketRequestInfo socketRequestInfo, byte[] buffer, int realLen) {
        // A negative length or an empty or null buffer records nothing; a zero length passes and
        // adds 0 bytes.
        if (realLen < 0 || buffer == null || buffer.length == 0) {
            return;
        }

        socketRequestInfo.addRx(realLen);
        socketRequestInfo.updateTime = System.currentTimeMillis();

        try {
            // Only the first realLen bytes are decoded, using the platform default charset.
            String data = new String(buffer, 0, realLen);
            // 简单解析HTTP响应头 第一行如: HTTP/1.1 200 OK
            if (data.startsWith(HttpConstants.HTTP_1_1) || data.startsWith(HttpConstants.HTTP_1_0)) {
                // Success is a substring match on the whole chunk text; any other status line
                // counts as a failure.
                if (data.contains(HttpConstants.OK_200)) {
                    socketRequestInfo.addRequestSuccessCount(1);
                } else {
                    socketRequestInfo.addRequestFailCount(1);
                }

                if (data.contains(HttpConstants.ContentEncodingTag)) {
                    // The header is searched in the whole buffer, not just its first realLen
                    // bytes.
                    socketRequestInfo.responseContentEncoding = getContentEncoding(buffer);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 从http流中提取数据
     */
    private void extractWriteData(SocketRequestInfo socketRequestInfo, byte[] buffer, int realLen) {
        // Bytes are counted before parsing, so a chunk that fails to decode still counts toward
        // appTx.
        socketRequestInfo.addTx(realLen);
        socketRequestInfo.updateTime = System.currentTimeMillis();

        try {
            String data = new String(buffer, 0, realLen);
            // 简单解析HTTP请求头 第一行如: POST /path HTTP/1.1
            for (String method : SocketOutputStream.METHODS) {
                if (data.startsWith(method)) {
                    if (data.contains(HttpConstants.ContentEncodingTag)) {
                        socketRequestInfo.requestContentEncoding = getContentEncoding(buffer);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 提取HTTP头部中的content-encoding
     */
    private String getContentEncoding(byte[] bytes) throws IOException {
        // Reads the bytes line by line and splits each on single spaces; the first line of exactly
        // two parts whose first part equals the tag yields the second part, e.g. the tag followed
        // by " gzip" yields "gzip". Lines with extra spaces are skipped, and null is returned if
        // no line matches.
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(new ByteArrayInputStream(bytes)))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] split = line.split(" ");
                if (split == null || split.length != 2) {
                    continue;
                }

                if (TextUtils.equals(HttpConstants.ContentEncodingTag, split[0])) {
                    return split[1];
                }
            }
        }
        return null;
    }

    @Override
    public File getTargetFile(long time, String processName) {
        // One file per process per day, named processName + "_socket_request_" + the yyyyMMdd day
        // + ".txt" under the traffic directory.
        String path = getTrafficDir() + processName + "_socket_request_" + DateUtils.formatDay(time, "yyyyMMdd") + ".txt";
        File file = new File(path);
        // Only missing parent directories are created; the file itself is created when it is first
        // written.
        if (!file.exists() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
