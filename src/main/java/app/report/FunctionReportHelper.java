/*
 * Counts how often each copy-writing string is exposed under a position, and later reports those
 * counts as exposure events. cacheExposure adds one to the count for a position and string pair in
 * the static exposureCache. reportCacheExposure sends one addExposureData call per counted string
 * of a position, with the count in the click slot, and then drops that position. Both methods are
 * static and synchronized, so they lock on the class and never run at the same time. The inner
 * maps are plain HashMaps.
 */
package app.report;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FunctionReportHelper {

    /**
     * Created on the first cacheExposure call; until then reportCacheExposure returns early.
     */
    public static ConcurrentHashMap<String, HashMap<String, Integer>> exposureCache = null;

    /**
     * Counts one exposure of copyWriting under position in the cache
     */
    public static synchronized boolean cacheExposure(String position, String copyWriting) {
        if (exposureCache == null) {
            exposureCache = new ConcurrentHashMap<>();
        }
        XlogHelper.logInfo("FunctionReportHelper", exposureCache.toString(), AppModuleProxy.getApi().isDebug());
        boolean isSuccess = false;
        try {
            // The limit counts positions, not strings, and it is checked before adding. Example:
            // at size 100 a new position is still added, making 101; at 101 every call fails, even
            // for a position that already exists.
            final int MAX_SIZE = 100;
            final int size = exposureCache.size();
            if (size > MAX_SIZE) {
                XlogHelper.logErrorMessage("FunctionReportHelper", "cacheExposureInfo fail, over size!");
            } else {
                HashMap<String, Integer> map;
                if (exposureCache.containsKey(position)) {
                    map = exposureCache.get(position);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    increaseCount(map, copyWriting);
                    // The map is the same object held in the cache, so this put only reassigns it.
                    exposureCache.put(position, map);
                } else {
                    map = new HashMap<>();
                    increaseCount(map, copyWriting);
                    exposureCache.put(position, map);
                }
                isSuccess = true;
            }
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportHelper", e);
        } finally {
            XlogHelper.logInfo("FunctionReportHelper", exposureCache.toString(), AppModuleProxy.getApi().isDebug());
        }
        return isSuccess;
    }

    /**
     * A null map is a no-op. Example: a stored count of 2 becomes 3, and a new string starts at 1.
     */
    public static void increaseCount(HashMap<String, Integer> map, String copyWriting) {
        if (map == null) {
            return;
        }
        if (map.containsKey(copyWriting)) {
            int count = map.get(copyWriting);
            map.put(copyWriting, count + 1);
        } else {
            map.put(copyWriting, 1);
        }
    }

    /**
     * Reports the cached exposure counts of a position and removes them from the cache
     */
    public static synchronized void reportCacheExposure(int type, String position, String itemId, String key ) {
        try {
            // TextUtils.isEmpty also catches a null position before containsKey, which would throw
            // on a null key in a ConcurrentHashMap. An empty position is rejected here even though
            // cacheExposure stores one.
            if ((exposureCache == null) || TextUtils.isEmpty(position)
                    || (!exposureCache.containsKey(position))) {
                XlogHelper.logErrorMessage("FunctionReportHelper", "reportCacheExposuredData error,not position data in cache data!");
                return;
            }
            XlogHelper.logInfo("FunctionReportHelper", exposureCache.toString(), AppModuleProxy.getApi().isDebug());

            HashMap<String, Integer> map = exposureCache.get(position);
            if (map == null) {
                XlogHelper.logErrorMessage("FunctionReportHelper", "reportCacheExposuredData error,position data in null!");
                return;
            }
            Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
            for (Map.Entry<String, Integer> entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                String copyWriting = entry.getKey();
                int count = entry.getValue();
                String value = Integer.toString(count);
                // The arguments are placed as follows: itemId as the action, key as the copy text,
                // the cached string as the key, "times" as the value and the count as the click.
                // Example: cache {"a": 3} under "p" gives addExposureData(type, "p", itemId, key,
                // "a", "times", "3").
                FunctionReport.getInstance().addExposureData(type, position, itemId, key,
                        copyWriting, "times", value);
            }

            // Runs only after the loop finishes; an exception part way through leaves the position
            // cached after some entries were already sent.
            exposureCache.remove(position);
            XlogHelper.logInfo("FunctionReportHelper", exposureCache.toString(), AppModuleProxy.getApi().isDebug());
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportHelper", e);
        }
    }


}
