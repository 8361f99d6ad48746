/*
 * Collects this app's and the device's network byte counts from the platform TrafficStats
 * counters, from the kernel qtaguid files under /proc/net, or, when they are queried, from
 * NetworkStatsManager, and folds them into TrafficStatsInfo or SocketRecorder objects. The qtaguid
 * parsers share one loop that skips the header row, splits each row on whitespace, drops rows for
 * the "lo" interface and builds Stats rows before summing them. Because qtaguid counters only
 * cover the current boot, syncStatsFileData snapshots the live stats file into a local file named
 * by the boot minute. mergeLocalStatsFiles folds earlier snapshots from today into one file, and
 * fetchTrafficInfoBySocketTagOfToday adds one such snapshot to the live counts. Daily app totals
 * are kept as JSON in shared preferences under "report_traffic_day_<date>", and
 * computeTrafficOfToday combines them with fresh counters.
 */
package com.tencent.belvelio.performance.network.utils;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.FileUtils;
import com.tencent.belvelio.performance.base.utils.GsonUtils;
import com.tencent.belvelio.performance.base.utils.IOUtils;
import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.network.socket.SocketRecorder;
import com.tencent.belvelio.performance.network.stats.StatsInfo;
import com.tencent.belvelio.performance.network.stats.StatsParser;
import com.tencent.belvelio.performance.network.traffic.TrafficStatsInfo;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static; the boot-minute file names and the per-date preference keys are the only
 * state kept between calls.
 */
public class TrafficUtils {

    public static final String TAG = "Performance-Network-TrafficUtils";

    /**
     * Per-row table of interface, socket tag, uid and byte counters that the uid and socket-tag
     * parsers read.
     */
    public static final String QTAGUID_UID_STATS = "/proc/net/xt_qtaguid/stats";
    /**
     * Per-interface totals table; parseTotalTrafficStatsData reads columns 1 and 3 of it as
     * received and sent bytes.
     */
    public static final String QTAGUID_IFACE_STATS = "/proc/net/xt_qtaguid/iface_stat_fmt";
    /**
     * One minute in milliseconds, used to turn boot times into the minute numbers in snapshot file
     * names and back.
     */
    public static final long MINUTE = 60 * 1000L;
    /**
     * Prefix of snapshot file names; the rest of the name up to ".txt" is a boot time in minutes
     * since the epoch.
     */
    public static final String LOCAL_STATS_TAG = "local_stats_";

    /**
     * Fills the info with raw TrafficStats counters, which count from the last boot, so the start
     * time is set to the boot time.
     */
    public static void getTrafficStatsInfo(TrafficStatsInfo trafficStatsInfo) {
        if (trafficStatsInfo == null) {
            Logger.w(TAG, "getTrafficStatsInfo:trafficStatsInfo is null");
            return;
        }
        trafficStatsInfo.setUpdateTime(System.currentTimeMillis());
        // Boot time as wall-clock milliseconds: now minus time since boot, e.g. now 1,000,000 and
        // elapsedRealtime 400,000 give 600,000.
        trafficStatsInfo.setSystemBootTime(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        trafficStatsInfo.setStartTime(trafficStatsInfo.getSystemBootTime());
        trafficStatsInfo.setPackageName(PerformanceManager.getContext().getPackageName());
        trafficStatsInfo.setTotalTxBytes(TrafficStats.getTotalTxBytes());
        trafficStatsInfo.setTotalRxBytes(TrafficStats.getTotalRxBytes());
        trafficStatsInfo.setMobileRxBytes(TrafficStats.getMobileRxBytes());
        trafficStatsInfo.setMobileTxBytes(TrafficStats.getMobileTxBytes());
        trafficStatsInfo.setAppUsedRxBytes(TrafficStats.getUidRxBytes(Process.myUid()));
        trafficStatsInfo.setAppUsedTxBytes(TrafficStats.getUidTxBytes(Process.myUid()));
    }

    /**
     * Returns the boot time in whole minutes since the epoch; integer division drops the seconds,
     * e.g. boot at 1,700,000,040,000 ms gives 28,333,334. It is derived from the wall clock, so
     * changing the clock changes the result and so the snapshot name that goes with it.
     */
    public static long getSystemBootTime() {
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / MINUTE;
    }

    /**
     * Sums received and sent bytes over every non-loopback interface row of the interface table;
     * if the file is missing or reading fails, the TrafficStats totals are used instead.
     */
    public static void parseTotalTrafficStatsData(TrafficStatsInfo trafficStatsInfo) {
        File file = new File(QTAGUID_IFACE_STATS);
        if (!file.exists()) {
            trafficStatsInfo.setTotalTxBytes(TrafficStats.getTotalTxBytes());
            trafficStatsInfo.setTotalRxBytes(TrafficStats.getTotalRxBytes());
            return;
        }
        List<Stats> statsList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // Starts at -1 so the first line read becomes 0 and is skipped as the header.
            int line = -1;
            reader = new BufferedReader(new FileReader(file));
            String readLine;
            while (true) {
                readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                line++;
                if (line == 0) {
                    continue;
                }
                String[] split = readLine.split("\\s+");
                // Loopback traffic never leaves the device, so it is kept out of the totals.
                if (TextUtils.equals("lo", split[0])) {
                    Logger.d(TAG, "local traffic, ignore");
                } else {
                    statsList.add(new Stats(split[0], "", -1, MathUtils.parseLong(split[1]),
                            MathUtils.parseLong(split[3])));
                }
            }
            // Summing happens only after the whole file has been read, so an exception during
            // reading leaves the info untouched until the catch writes the fallback values.
            long uidRxBytes = 0L;
            long uidTxBytes = 0L;
            for (Stats value : statsList) {
                uidRxBytes += value.rx_bytes;
                uidTxBytes += value.tx_bytes;
            }
            // Logs the file-based sums next to the TrafficStats values so the two sources can be
            // compared.
            Logger.i(TAG, "check total traffic, totalRx:" + uidRxBytes + ", getTotalRxBytes:" + TrafficStats
                    .getTotalRxBytes() + ", totalTx:" + uidTxBytes + ", getTotalTxBytes:" + TrafficStats
                    .getTotalTxBytes());
            trafficStatsInfo.setTotalRxBytes(uidRxBytes);
            trafficStatsInfo.setTotalTxBytes(uidTxBytes);
        } catch (Exception e) {
            Logger.e(TAG, "parseTotalTrafficStatsData", e);
            trafficStatsInfo.setTotalTxBytes(TrafficStats.getTotalTxBytes());
            trafficStatsInfo.setTotalRxBytes(TrafficStats.getTotalRxBytes());
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Adds this app's per-socket-tag byte counts from the live uid table into the given list,
     * updating the entry whose tag matches or appending a new one; the list is changed in place
     * and nothing happens when the file is missing.
     */
    public static void parseUidSocketTagInfo(List<SocketRecorder.SocketTagInfo> socketTagInfoList) {
        File file = new File(QTAGUID_UID_STATS);
        if (!file.exists()) {
            return;
        }
        List<Stats> statsList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            int line = -1;
            reader = new BufferedReader(new FileReader(file));
            String readLine;
            while (true) {
                readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                line++;
                if (line == 0) {
                    continue;
                }
                // Row columns used: 1 interface, 2 tag, 3 uid, 5 received bytes, 7 sent bytes.
                String[] split = readLine.split("\\s+");
                if (TextUtils.equals("lo", split[1])) {
                    Logger.d(TAG, "local traffic, ignore");
                } else {
                    statsList.add(new Stats(split[1], split[2], MathUtils.parseInt(split[3]),
                            MathUtils.parseLong(split[5]), MathUtils.parseLong(split[7])));
                }
            }
            // Rows of other uids are ignored; several rows with the same tag, such as one per
            // interface, all add into a single entry.
            for (Stats stats : statsList) {
                if (stats.uid == Process.myUid()) {
                    boolean isNewTag = true;
                    // Linear search by tag, so the cost grows with list size times the number of
                    // matching rows.
                    for (SocketRecorder.SocketTagInfo tagInfo : socketTagInfoList) {
                        if (TextUtils.equals(stats.socket_tag, tagInfo.socketTag)) {
                            isNewTag = false;
                            tagInfo.addRxBytes(stats.rx_bytes);
                            tagInfo.addTxBytes(stats.tx_bytes);
                            break;
                        }
                    }
                    if (isNewTag) {
                        SocketRecorder.SocketTagInfo socketTagInfo = new SocketRecorder.SocketTagInfo(stats
                                .socket_tag);
                        socketTagInfo.addRxBytes(stats.rx_bytes);
                        socketTagInfo.addTxBytes(stats.tx_bytes);
                        socketTagInfoList.add(socketTagInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parseUidTrafficStatsData", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Reads the live uid table for one socket tag; when the file is missing the info keeps
     * whatever values it already had.
     */
    public static void parseTrafficInfoBySocketTag(String socketTag, SocketRecorder.SocketTrafficInfo trafficInfo) {
        File file = new File(QTAGUID_UID_STATS);
        if (!file.exists()) {
            return;
        }
        parseTrafficStatsBySocketTag(file, socketTag, trafficInfo);
    }

    /**
     * Deletes every local snapshot whose last-modified time is not today, so files older than
     * yesterday go as well.
     */
    public static void clearYesterdayStatsFile() {
        File localStatFolder = new File(PerformanceMonitorSettings.LOCAL_STATS_PATH);
        File[] files = localStatFolder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (!DateUtils.isToday(file.lastModified())) {
                file.delete();
                Logger.i(TAG, "delete yesterday stats file:" + file.getAbsolutePath());
            }
        }
    }

    /**
     * Copies the live uid table to local_stats_<boot minute>.txt, creating the folder first, so
     * this boot's counters remain readable after the next reboot resets the kernel counters.
     */
    public static void syncStatsFileData() {
        long systemBootTime = getSystemBootTime();
        File uidStatsFile = new File(QTAGUID_UID_STATS);
        File localStatsFile = new File(PerformanceMonitorSettings.LOCAL_STATS_PATH, LOCAL_STATS_TAG +
                systemBootTime + ".txt");
        Logger.d(TAG, "syncStatsFileData:" + localStatsFile.getAbsolutePath());
        if (!localStatsFile.exists()) {
            if (localStatsFile.getParentFile() != null) {
                localStatsFile.getParentFile().mkdirs();
            }
        }
        FileUtils.copyFile(uidStatsFile, localStatsFile);
    }

    /**
     * Gives a socket tag's traffic for today: the live counters of the current boot, plus one
     * snapshot of an earlier boot from today.
     */
    public static void fetchTrafficInfoBySocketTagOfToday(SocketRecorder.SocketTrafficInfo trafficInfo, String
            socketTag) {
        // Fills the info from the live file first; the earlier-boot snapshot is then added on top
        // of these values.
        parseTrafficInfoBySocketTag(socketTag, trafficInfo);
        // Boot minute of the current boot, used to tell this boot's snapshot apart from earlier
        // ones.
        long systemBootTime = getSystemBootTime();
        File localStatFolder = new File(PerformanceMonitorSettings.LOCAL_STATS_PATH);
        File[] files = localStatFolder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            // A file whose name holds the current boot minute describes this boot, whose counters
            // were already read from the live file.
            if (fileName.contains(String.valueOf(systemBootTime))) {
                continue;
            }
            // The number between the prefix and ".txt" is converted back to milliseconds to test
            // that the snapshot's boot fell on today.
            if (fileName.startsWith(LOCAL_STATS_TAG)) {
                long time = MathUtils.parseLong(fileName.substring(fileName.indexOf(LOCAL_STATS_TAG) + LOCAL_STATS_TAG
                        .length(), fileName.indexOf(".txt")));
                // Only snapshots from an earlier boot today count, e.g. current minute 28,333,334
                // with a file for 28,333,100 from today.
                if (DateUtils.isToday(time * MINUTE) && time < systemBootTime) {
                    Logger.d(TAG, "before fetchTrafficInfoBySocketTagOfToday:" + trafficInfo);
                    // A fresh info with the same host, ip and port receives the snapshot values so
                    // the live values are not overwritten before the add.
                    SocketRecorder.SocketTrafficInfo tagTrafficInfo = new SocketRecorder.SocketTrafficInfo(trafficInfo
                            .getHost(), trafficInfo.getIp(), trafficInfo.getPort());
                    parseTrafficStatsBySocketTag(file, socketTag, tagTrafficInfo);
                    trafficInfo.add(tagTrafficInfo);
                    Logger.d(TAG, "after fetchTrafficInfoBySocketTagOfToday:" + trafficInfo);
                    // Stops at the first matching snapshot, so only one earlier boot is added;
                    // mergeLocalStatsFiles keeps earlier boots in one file for this reason.
                    break;
                }
            }
        }
    }

    /**
     * Sums this app's received and sent bytes for one socket tag from a uid table file, either the
     * live one or a local snapshot.
     */
    public static void parseTrafficStatsBySocketTag(File qtaguid, String socketTag, SocketRecorder
            .SocketTrafficInfo trafficInfo) {
        List<Stats> statsList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            int line = -1;
            reader = new BufferedReader(new FileReader(qtaguid));
            String readLine;
            while (true) {
                readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                line++;
                if (line == 0) {
                    continue;
                }
                String[] split = readLine.split("\\s+");
                if (TextUtils.equals("lo", split[1])) {
                    Logger.d(TAG, "local traffic, ignore");
                } else {
                    statsList.add(new Stats(split[1], split[2], MathUtils.parseInt(split[3]),
                            MathUtils.parseLong(split[5]), MathUtils.parseLong(split[7])));
                }
            }
            // Tags are compared after the Stats constructor has normalized them, so the given tag
            // must be in the same shortened form.
            long socketTagTxBytes = 0L, socketTagRxBytes = 0L;
            for (Stats stats : statsList) {
                if (stats.uid == Process.myUid()) {
                    if (TextUtils.equals(socketTag, stats.socket_tag)) {
                        socketTagRxBytes += stats.rx_bytes;
                        socketTagTxBytes += stats.tx_bytes;
                    }
                }
            }
            // A total of zero leaves the earlier value in the info, so a snapshot with no rows for
            // the tag does not clear it.
            if (socketTagRxBytes > 0) {
                trafficInfo.setRxBytes(socketTagRxBytes);
            }
            if (socketTagTxBytes > 0) {
                trafficInfo.setTxBytes(socketTagTxBytes);
            }
        } catch (Exception e) {
            Logger.e(TAG, "parseUidTrafficStatsData", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Sets this app's received and sent bytes to the sum of all its uid-table rows on every
     * non-loopback interface, falling back to the TrafficStats uid counters when the file is
     * missing or reading fails.
     */
    public static void parseUidTrafficStatsData(TrafficStatsInfo trafficStatsInfo) {
        File file = new File(QTAGUID_UID_STATS);
        if (!file.exists()) {
            trafficStatsInfo.setAppUsedRxBytes(TrafficStats.getUidRxBytes(Process.myUid()));
            trafficStatsInfo.setAppUsedTxBytes(TrafficStats.getUidTxBytes(Process.myUid()));
            return;
        }
        List<Stats> statsList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            int line = -1;
            reader = new BufferedReader(new FileReader(file));
            String readLine;
            while (true) {
                readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                line++;
                if (line == 0) {
                    continue;
                }
                String[] split = readLine.split("\\s+");
                if (TextUtils.equals("lo", split[1])) {
                    Logger.d(TAG, "local traffic, ignore");
                } else {
                    statsList.add(new Stats(split[1], split[2], MathUtils.parseInt(split[3]),
                            MathUtils.parseLong(split[5]), MathUtils.parseLong(split[7])));
                }
            }
            // Only rows whose uid is this process's uid count, whatever their socket tag.
            long appUsedTxBytes = 0L, appUsedRxBytes = 0L;
            for (Stats stats : statsList) {
                if (stats.uid == Process.myUid()) {
                    appUsedRxBytes += stats.rx_bytes;
                    appUsedTxBytes += stats.tx_bytes;
                }
            }
            // These TrafficStats values are read only for the comparison log, not stored.
            long uidRxBytes = 0L, uidTxBytes = 0L;
            uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
            uidTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
            Logger.i(TAG, "check user traffic, appUsedRx:" + appUsedRxBytes + ", getUidRxBytes:" + uidRxBytes +
                    ", appUsedTx:" + appUsedTxBytes + ", getUidTxBytes:" + uidTxBytes);
            // set, not add, so any app-used bytes already in the info are replaced.
            trafficStatsInfo.setAppUsedRxBytes(appUsedRxBytes);
            trafficStatsInfo.setAppUsedTxBytes(appUsedTxBytes);
        } catch (Exception e) {
            Logger.e(TAG, "parseUidTrafficStatsData", e);
            trafficStatsInfo.setAppUsedRxBytes(TrafficStats.getUidRxBytes(Process.myUid()));
            trafficStatsInfo.setAppUsedTxBytes(TrafficStats.getUidTxBytes(Process.myUid()));
        } finally {
            // Marked in the finally block so the flag is set both after a good parse and after the
            // fallback; the missing-file return earlier leaves the flag unchanged.
            trafficStatsInfo.setAdjustAppUsed(true);
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Folds every earlier-boot snapshot from today into one file and deletes snapshots from other
     * days, leaving at most the current boot's file and one merged file.
     */
    public static void mergeLocalStatsFiles() {
        long systemBootTime = getSystemBootTime();
        File localStatsFolder = new File(PerformanceMonitorSettings.LOCAL_STATS_PATH);
        File[] files = localStatsFolder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        List<StatsInfo> statsInfos = new ArrayList<>();
        long statsInfoSystemBootTime = 0;
        for (File file : files) {
            String fileName = file.getName();
            // Reads the boot minute from the file name before the prefix check, so the age test
            // applies to every file in the folder.
            long systemBootTimeOfFile = MathUtils.parseLong(fileName.substring(fileName.indexOf(LOCAL_STATS_TAG)
                    + LOCAL_STATS_TAG.length(), fileName.indexOf(".txt")));
            // Files whose boot did not fall on today are deleted whatever their name.
            if (!DateUtils.isToday(systemBootTimeOfFile * MINUTE)) {
                file.delete();
                Logger.d(TAG, "mergeLocalStatsFiles, delete local stats file not today:" + file.getAbsolutePath());
                continue;
            }
            // The current boot's snapshot is left alone, as its counters are still growing.
            if (fileName.contains(String.valueOf(systemBootTime))) {
                continue;
            }
            if (fileName.startsWith(LOCAL_STATS_TAG)) {
                // Keeps the earliest boot minute among merged files, e.g. files for minutes 100
                // and 200 with current minute 300 produce local_stats_100.txt.
                if (statsInfoSystemBootTime == 0 || statsInfoSystemBootTime > systemBootTimeOfFile) {
                    statsInfoSystemBootTime = systemBootTimeOfFile;
                }
                // Each merged file is deleted right after its rows are merged, so the merged data
                // exists only in memory until the write below.
                List<StatsInfo> statsInfosOfFile = StatsParser.parseStatsInfos(file);
                StatsParser.mergeStatsInfos(statsInfos, statsInfosOfFile);
                file.delete();
                Logger.d(TAG, "mergeLocalStatsFiles, delete local stats file merged:" + file.getAbsolutePath());
            }
        }
        // Nothing is written when no file was merged, so an empty folder or one holding only
        // today's current file stays as it is.
        if (statsInfos.size() > 0) {
            File qtaguid = new File(QTAGUID_UID_STATS);
            // Named with the earliest boot minute so it is still seen as an earlier boot of today
            // by fetchTrafficInfoBySocketTagOfToday.
            File statsFile = new File(PerformanceMonitorSettings.LOCAL_STATS_PATH, TrafficUtils.LOCAL_STATS_TAG +
                    statsInfoSystemBootTime + ".txt");
            try (FileOutputStream fos = new FileOutputStream(statsFile)) {
                // The header row is copied from the live uid table so the merged file has the same
                // layout the parsers expect, whose first line they skip.
                String statsHeader = StatsParser.readStatsHeader(qtaguid);
                fos.write((statsHeader + "\n").getBytes(StandardCharsets.UTF_8));
                for (StatsInfo statsInfo : statsInfos) {
                    if (statsInfo != null) {
                        fos.write(statsInfo.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                Logger.d(TAG, "mergeLocalStatsFiles:" + statsFile.getAbsolutePath());
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Builds today's traffic record: time fields and mobile counters from TrafficStats, device
     * totals from the interface table, app bytes from NetworkStatsManager on API 23 and above or
     * from the uid table below it, then combines with stored daily records.
     */
    public static void getTrafficStatsInfoOfToday(Context context, TrafficStatsInfo statsInfo) {
        if (statsInfo == null) {
            Logger.w(TAG, "getTrafficStatsInfoOfToday:trafficStatsInfo is null");
            return;
        }
        statsInfo.setUpdateTime(System.currentTimeMillis());
        statsInfo.setSystemBootTime(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        statsInfo.setStartTime(statsInfo.getSystemBootTime());
        statsInfo.setPackageName(context.getPackageName());
        statsInfo.setMobileRxBytes(TrafficStats.getMobileRxBytes());
        statsInfo.setMobileTxBytes(TrafficStats.getMobileTxBytes());
        // Total bytes are set here since boot; the app-used path chosen below decides which window
        // the app bytes cover.
        parseTotalTrafficStatsData(statsInfo);
        // NetworkStatsManager exists only from API 23, so older devices use the uid table instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.d(TAG, "choose NetworkStatsManager to compute app used traffic info");
            getAppUsedTrafficOfToday(context, statsInfo);
        } else {
            Logger.w(TAG, "choose TrafficStats to compute app used traffic info");
            parseUidTrafficStatsData(statsInfo);
        }
        // Must run last, as it compares the boot and update times set above with the stored record
        // and saves the result.
        computeTrafficOfToday(statsInfo);
    }

    /**
     * Adds this app's bytes since local midnight on mobile and on Wi-Fi to the info and clears the
     * adjust flag; any exception, including the platform refusing the subscriber ID, sends it to
     * the uid-table fallback.
     */
    public static void getAppUsedTrafficOfToday(Context context, TrafficStatsInfo trafficStatsInfo) {
        try {
            //获取到对应的手机卡Id的subscriberId
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber ID selects which SIM's mobile usage is queried.
            String subscriberId = telephonyManager.getSubscriberId();
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context
                    .NETWORK_STATS_SERVICE);
            // 获取2G、3G、4G已用流量使用情况
            NetworkStats mobileNetworkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                    subscriberId, getTimesMorning(), System.currentTimeMillis());
            // Mobile and Wi-Fi totals are both added into the same fields, so the info ends up
            // holding their sum.
            computeAppUsedBytes(mobileNetworkStats, trafficStatsInfo);
            // 获取wifi已用流量使用情况
            NetworkStats wifiNetworkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI,
                    "", getTimesMorning(), System.currentTimeMillis());
            computeAppUsedBytes(wifiNetworkStats, trafficStatsInfo);
            // False here marks values already limited to today, while the uid-table path sets it
            // true.
            trafficStatsInfo.setAdjustAppUsed(false);
        } catch (Exception e) {
            Logger.e(TAG, "getAppUsedTxBytes", e);
            Logger.w(TAG, "choose TrafficStats to compute app used traffic info when exception happened");
            parseUidTrafficStatsData(trafficStatsInfo);
        }
    }

    /**
     * Adds the whole device's Wi-Fi bytes since local midnight to the info's totals; failures are
     * only logged.
     */
    public static void getWifiTrafficOfToday(Context context, TrafficStatsInfo trafficStatsInfo) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context
                .NETWORK_STATS_SERVICE);
        try {
            // 获取wifi已用流量使用情况
            NetworkStats.Bucket wifiNetworkStats = networkStatsManager.querySummaryForDevice(ConnectivityManager
                            .TYPE_WIFI, "", getTimesMorning(),
                    System.currentTimeMillis());
            // Values are added, not set, so calling this twice counts the same traffic twice.
            if (wifiNetworkStats != null) {
                trafficStatsInfo.addTotalTxBytes(wifiNetworkStats.getTxBytes());
                trafficStatsInfo.addTotalRxBytes(wifiNetworkStats.getRxBytes());
            }
        } catch (Exception e) {
            Logger.e(TAG, "getWifiTrafficOfToday", e);
        }
    }

    /**
     * Adds the whole device's mobile bytes since local midnight to both the mobile counters and
     * the totals; failures are only logged.
     */
    public static void getMobileTrafficOfToday(Context context, TrafficStatsInfo trafficStatsInfo) {
        try {
            //获取到对应的手机卡Id的subscriberId
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = telephonyManager.getSubscriberId();
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context
                    .NETWORK_STATS_SERVICE);
            // 获取2G、3G、4G已用流量使用情况
            NetworkStats.Bucket mobileNetworkStats = networkStatsManager.querySummaryForDevice(ConnectivityManager
                            .TYPE_MOBILE, subscriberId, getTimesMorning(),
                    System.currentTimeMillis());
            // Totals get the mobile bytes as well, so calling this together with
            // getWifiTrafficOfToday gives totals for both network types.
            if (mobileNetworkStats != null) {
                trafficStatsInfo.addMobileTxBytes(mobileNetworkStats.getTxBytes());
                trafficStatsInfo.addMobileRxBytes(mobileNetworkStats.getRxBytes());
                trafficStatsInfo.addTotalTxBytes(mobileNetworkStats.getTxBytes());
                trafficStatsInfo.addTotalRxBytes(mobileNetworkStats.getRxBytes());
            }
        } catch (Exception e) {
            Logger.e(TAG, "getMobileTrafficOfToday", e);
        }
    }

    /**
     * Sums received and sent bytes over the buckets that belong to this process's uid, closes the
     * stats, then adds the sums to the info's app-used fields.
     */
    public static void computeAppUsedBytes(NetworkStats networkStats, TrafficStatsInfo trafficStatsInfo) {
        if (networkStats == null) {
            return;
        }
        long appUsedRxBytes = 0;
        long appUsedTxBytes = 0;
        // One Bucket is reused for every row, since getNextBucket fills it in place.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            // Buckets of other uids are skipped, which matters for summary queries that return
            // rows for every uid.
            if (networkStats.getNextBucket(bucket) && bucket.getUid() == Process.myUid()) {
                appUsedTxBytes += bucket.getTxBytes();
                appUsedRxBytes += bucket.getRxBytes();
            }
        }
        // Closed here, so callers must not read the stats afterwards.
        networkStats.close();
        trafficStatsInfo.addAppUsedTxBytes(appUsedTxBytes);
        trafficStatsInfo.addAppUsedRxBytes(appUsedRxBytes);
        Logger.d(TAG, "computeAppUsedBytes, appUsedTxBytes:" + appUsedTxBytes + ", appUsedRxBytes:" + appUsedRxBytes);
    }

    /**
     * Same bucket sum as computeAppUsedBytes, but the result is written with set, replacing
     * earlier socket values.
     */
    public static void computeSocketUsedBytes(NetworkStats networkStats, SocketRecorder.SocketTrafficInfo trafficInfo) {
        if (networkStats == null) {
            return;
        }
        long socketUsedRxBytes = 0;
        long socketUsedTxBytes = 0;
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            if (networkStats.getNextBucket(bucket) && bucket.getUid() == Process.myUid()) {
                socketUsedTxBytes += bucket.getTxBytes();
                socketUsedRxBytes += bucket.getRxBytes();
            }
        }
        networkStats.close();
        // Because this overwrites, getTrafficBySocketTag gives the Wi-Fi query its own info object
        // and adds it afterwards.
        trafficInfo.setTxBytes(socketUsedTxBytes);
        trafficInfo.setRxBytes(socketUsedRxBytes);
        Logger.d(TAG, "computeSocketUsedBytes, socketUsedTxBytes:" + socketUsedTxBytes + ", socketUsedRxBytes:"
                + socketUsedRxBytes);
    }

    /**
     * Returns the start of today in local time, e.g. a call at 14:35:12.345 returns 00:00:00.000
     * of that day in milliseconds.
     */
    public static long getTimesMorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Combines the fresh since-boot record with stored daily records so the saved value covers
     * only today, then saves it or removes today's key.
     */
    public static void computeTrafficOfToday(TrafficStatsInfo trafficStatsInfo) {
        Logger.i(TAG, "collect traffic data:" + trafficStatsInfo);
        String sysBootDate = DateUtils.formatDay(trafficStatsInfo.getSystemBootTime());
        String updateDate = DateUtils.formatDay(trafficStatsInfo.getUpdateTime());
        Logger.d(TAG, "updateDate:" + updateDate);
        // Today's stored record, possibly null when nothing was saved yet.
        TrafficStatsInfo cacheTrafficStatsInfo = getTrafficStatsInfoByDate(updateDate);
        // Same boot date and update date means the device booted today.
        if (TextUtils.equals(sysBootDate, updateDate)) {
            // A cached record last updated before this boot started comes from an earlier boot
            // today, so its bytes are added to this boot's counters.
            if (cacheTrafficStatsInfo != null && trafficStatsInfo.getStartTime() > cacheTrafficStatsInfo
                    .getUpdateTime()) {
                Logger.d(TAG, "add traffic sysBootDate:" + sysBootDate + ", updateDate:" + updateDate);
                trafficStatsInfo.add(cacheTrafficStatsInfo);
            } else {
                // Otherwise the cache is null or was already written during this boot, and move
                // combines it in a different way.
                Logger.d(TAG, "move traffic when system boot today");
                trafficStatsInfo.move(cacheTrafficStatsInfo);
            }
        } else {
            // The since-boot counters also hold traffic from before midnight, so the stored record
            // of yesterday is taken off.
            Logger.d(TAG, "system boot before today");
            // Yesterday's key is built from the current time minus one day, so the boot day itself
            // is not used when the boot was two or more days ago.
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = DateUtils.formatDay(instance.getTimeInMillis());
            TrafficStatsInfo cacheYesterdayTrafficStatsInfo = getTrafficStatsInfoByDate(yesterday);
            if (cacheYesterdayTrafficStatsInfo != null) {
                Logger.d(TAG, "sub traffic sysBootDate:" + sysBootDate + ", updateDate:" + updateDate);
                // Yesterday's record is reverted, then subtracted, and then its key is removed so
                // it is subtracted only once.
                cacheYesterdayTrafficStatsInfo.revert();
                trafficStatsInfo.sub(cacheYesterdayTrafficStatsInfo);
                removeTrafficStatusInfoByDate(yesterday);
            } else {
                Logger.d(TAG, "move traffic when system boot before today");
                trafficStatsInfo.move(cacheTrafficStatsInfo);
            }
        }
        // When compute reports failure, today's key is removed instead of saving inconsistent
        // numbers.
        if (trafficStatsInfo.compute()) {
            Logger.i(TAG, "after compute trafficStatsInfo:" + trafficStatsInfo);
            // Stored as JSON under the same key that getTrafficStatsInfoByDate reads.
            SharedPreferencesUtils.saveString("report_traffic_day_" + updateDate, GsonUtils.obj2Json
                    (trafficStatsInfo));
        } else {
            Logger.w(TAG, "traffic compute error, clear traffic data:" + updateDate);
            SharedPreferencesUtils.remove("report_traffic_day_" + updateDate);
        }
    }

    /**
     * One parsed row of a qtaguid table; the interface table leaves the tag empty and the uid at
     * -1.
     */
    public static class Stats {
        /**
         * The Column indices give the field order 0 to 4, which differs from the column positions
         * that the parsers read from each file row.
         */
        @Column(0)
        public String name;
        @Column(1)
        public String socket_tag;
        @Column(2)
        public int uid;
        @Column(3)
        public long rx_bytes;
        @Column(4)
        public long tx_bytes;

        /**
         * Normalizes socket tags that start with "0x": the prefix is dropped and the text from the
         * last run of eight zeros onward is cut, e.g. "0x1234abcd00000000" becomes "1234abcd".
         */
        public Stats(String name, String socket_tag, int uid, long rx_bytes, long tx_bytes) {
            this.name = name;
            // Tags without "0x", such as the empty tag of interface rows, are kept unchanged.
            if (socket_tag != null && socket_tag.startsWith("0x")) {
                // The last run of eight zeros always starts at index 2 or later, because index 1
                // holds the 'x', so the substring bounds are valid.
                int index = socket_tag.lastIndexOf("00000000");
                if (index != -1) {
                    socket_tag = socket_tag.substring(2, index);
                } else {
                    socket_tag = socket_tag.substring(2);
                }
            }
            this.socket_tag = socket_tag;
            this.uid = uid;
            this.rx_bytes = rx_bytes;
            this.tx_bytes = tx_bytes;
        }
    }

    /**
     * Reads the stored record for a date key in the format of DateUtils.formatDay; callers treat a
     * null result as no record.
     */
    public static TrafficStatsInfo getTrafficStatsInfoByDate(String date) {
        String strStatsInfo = SharedPreferencesUtils.getString("report_traffic_day_" + date);
        return GsonUtils.json2Obj(strStatsInfo, TrafficStatsInfo.class);
    }

    /**
     * Deletes the stored record for one date; computeTrafficOfToday calls this for yesterday after
     * subtracting it.
     */
    public static void removeTrafficStatusInfoByDate(String date) {
        SharedPreferencesUtils.remove("report_traffic_day_" + date);
    }

    /**
     * Sets the info to this app's bytes for one socket tag since local midnight over mobile plus
     * Wi-Fi, by querying NetworkStatsManager per uid and tag.
     */
    public static void getTrafficBySocketTag(Context context, String socketTag, SocketRecorder
            .SocketTrafficInfo trafficInfo) {
        try {
            //获取到对应的手机卡Id的subscriberId
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = telephonyManager.getSubscriberId();
            // The tag text is read as hexadecimal, e.g. "1234abcd" becomes 0x1234abcd, which
            // matches the shortened form Stats produces.
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context
                    .NETWORK_STATS_SERVICE);
            // 获取2G、3G、4G某个socketTag流量使用情况
            NetworkStats appMobile = networkStatsManager.queryDetailsForUidTag(ConnectivityManager.TYPE_MOBILE,
                    subscriberId, getTimesMorning(), System.currentTimeMillis(), Process.myUid(), MathUtils
                            .parseInt(socketTag, 16));
            // Mobile bytes are written into the caller's info directly, replacing what it held.
            computeSocketUsedBytes(appMobile, trafficInfo);
            // 获取wifi某个socketTag流量使用情况
            NetworkStats appWifi = networkStatsManager.queryDetailsForUidTag(ConnectivityManager.TYPE_WIFI,
                    subscriberId, getTimesMorning(), System.currentTimeMillis(), Process.myUid(),
                    MathUtils.parseInt(socketTag, 16));
            // A separate info for Wi-Fi, because computeSocketUsedBytes overwrites rather than
            // adds.
            SocketRecorder.SocketTrafficInfo wifiTrafficInfo = new SocketRecorder.SocketTrafficInfo(trafficInfo
                    .getHost(), trafficInfo.getIp(), trafficInfo.getPort());
            computeSocketUsedBytes(appWifi, wifiTrafficInfo);
            // The info ends up holding mobile plus Wi-Fi bytes.
            trafficInfo.add(wifiTrafficInfo);
        } catch (Exception e) {
            // On failure the info may hold only the mobile values, or its earlier values if the
            // first query failed.
            Logger.e(TAG, "getTrafficBySocketTag", e);
        }
    }
}
