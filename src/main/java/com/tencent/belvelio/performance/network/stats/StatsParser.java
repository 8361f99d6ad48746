/*
 * Reads a text table whose first line names the columns and whose later lines hold values, all
 * split on runs of whitespace. parseStatsInfos sends each data line through parseStatsInfo, which
 * sets the StatsInfo field whose name matches each header token. mergeStatsInfos then folds a
 * fresh list into an existing one: a row with the same key adds its counters to the existing row,
 * and any other row is appended.
 */
package com.tencent.belvelio.performance.network.stats;

import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatsParser {
    public static final String TAG = "Performance-Network-StatsParser";

    /**
     * 合并相同数据类型的StatsInfo.
     */
    public static void mergeStatsInfos(List<StatsInfo> existStatsInfos, List<StatsInfo> newStatsInfos) {
        if (existStatsInfos == null || newStatsInfos == null) {
            return;
        }
        // The labelled continue moves to the next new row once the first equal existing row has
        // absorbed it, so a new row is never added twice.
        out:
        for (StatsInfo statsInfo1 : newStatsInfos) {
            boolean isNeedAdd = true;
            for (StatsInfo statsInfo2 : existStatsInfos) {
                if (statsInfo1 != null && statsInfo1.equals(statsInfo2)) {
                    statsInfo2.add(statsInfo1);
                    isNeedAdd = false;
                    Logger.d(TAG, "merge stats info:" + statsInfo2);
                    continue out;
                }
            }

            // A null entry in newStatsInfos never matches, so it reaches this branch and is
            // appended to the existing list.
            if (isNeedAdd) {
                existStatsInfos.add(statsInfo1);
                Logger.d(TAG, "add stats info:" + statsInfo1);
            }
        }
    }

    /**
     * 反射填充StatsInfo.
     */
    public static StatsInfo parseStatsInfo(String[] header, String[] values) {
        // A line whose token count differs from the header's yields null, which the caller skips.
        if (header == null || values == null || header.length != values.length) {
            return null;
        }

        StatsInfo statsInfo = new StatsInfo();
        int index = 0;

        for (String key : header) {
            try {
                // A header token with no matching field throws; it is logged and skipped, and
                // index still advances, so later values stay aligned with their names.
                ReflectionHelper.of(statsInfo.getClass()).field(key).set(statsInfo, values[index]);
            } catch (Exception e) {
                Logger.e(TAG, "fillStatsInfo", e);
            }
            index++;
        }

        return statsInfo;
    }

    /**
     * 解析StatsInfo.
     */
    public static List<StatsInfo> parseStatsInfos(File target) {
        List<StatsInfo> statsInfos = new ArrayList<>();
        String[] header = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(target))) {
            String line;
            // Starts at -1 so the first line read becomes count 0 and is taken as the header.
            int count = -1;
            while ((line = reader.readLine()) != null) {
                count++;
                if (count == 0) {
                    // A line with leading whitespace gives an empty first token, because
                    // String.split keeps a leading empty string.
                    header = line.split("\\s+");
                    Logger.d(TAG, "parseStatsInfos header:" + Arrays.toString(header));
                } else {
                    String[] values = line.split("\\s+");
                    StatsInfo statsInfo = StatsParser.parseStatsInfo(header, values);

                    Logger.d(TAG, "parseStatsInfos statsInfo:" + statsInfo);

                    if (statsInfo != null) {
                        statsInfos.add(statsInfo);
                    }
                }
            }
        } catch (Exception e) {
            // A missing or unreadable file ends parsing here, and the rows parsed so far are
            // returned, so the result is never null.
            Logger.e(TAG, "parseStatsInfos", e);
        }

        return statsInfos;
    }

    public static String readStatsHeader(File target) {
        String result = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(target))) {
            // Returns null when the file is empty or cannot be read.
            result = reader.readLine();
        } catch (Exception e) {
            Logger.e(TAG, "parseStatsHeader", e);
        }

        return result;
    }
}
