/*
 * Holds the view-id tables used for automatic click, exposure and close reporting, as one shared
 * instance reached through getInstance. The click, special-click and exposure maps start as null.
 * The first getter that finds its map null calls loadConfig, which fills all three from a bundled
 * JSON asset through FunctionReportUtils.readAutoViewData. The close table is built in code on
 * first use. Every public query except getSpecialClickMap first checks
 * FunctionReportImpl.isSwitchEnabled and returns a fixed fallback when it is off.
 */
package report.auto;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import report.function.FunctionReportImpl;
import report.function.FunctionReportUtils;

public class AutoViewConfig {

    /**
     * Maps a page name to the view ids listed under the "click" type for that page; null until
     * loadConfig runs.
     */
    public HashMap<String, ArrayList<String>> clickMap;// 点击包含的控件
    /**
     * Maps a page name to the view ids listed under the "exposure" type; null until loadConfig
     * runs.
     */
    public HashMap<String, ArrayList<String>> exposureMap;// 曝光事件
    /**
     * Maps a spe_type value to the click ids that declared it; findMapKey searches it to pick a
     * click type.
     */
    public HashMap<String, ArrayList<String>> specialClickMap;// 特殊自定义点击
    /**
     * Maps a close key to the container ids that count as that close; built lazily by
     * getCloseContainers.
     */
    public HashMap<String, ArrayList<String>> closeContainers;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, so every caller of getInstance shares
         * this one object and its maps.
         */
        public static AutoViewConfig instance = new AutoViewConfig();
        public static AutoViewConfig getInstance() {
            return instance;
        }
    }

    public static AutoViewConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds a fixed table on first call: "v_close" maps to three container ids. Later calls
     * return that same map object, so changes a caller makes to it persist.
     */
    public final HashMap<String, ArrayList<String>> getCloseContainers(Context context) {
        if (null == closeContainers) {
            closeContainers = new HashMap<String, ArrayList<String>>();
            ArrayList<String> list = new ArrayList<String>();
            list.add("back_wrap");
            list.add("pay_result_back_container");
            list.add("v_sdk_card_layout_count_down");
            closeContainers.put("v_close", list);
        }
        return closeContainers;
    }

    /**
     * Replaces all three maps with new empty ones before reading, so a reload drops earlier
     * entries even if the read then fails.
     */
    public final void loadConfig(Context context) {
        clickMap = new HashMap<String, ArrayList<String>>();
        exposureMap = new HashMap<String, ArrayList<String>>();
        specialClickMap = new HashMap<String, ArrayList<String>>();

        // The asset name depends on the flags: the report flag wins over the log flag. When
        // neither is set the name stays empty, readAutoViewData logs and returns, and the three
        // maps stay empty but no longer null, so they are not reloaded.
        String dataName = "";
        if (FunctionReportImpl.getInstance().isReportEnabled()) {
            dataName = "lpos_auto_report.json";
        } else if (FunctionReportImpl.getInstance().isLogEnabled()) {
            dataName = "sdk_auto_report.json";
        }
        // 读取配置文件
        FunctionReportUtils.readAutoViewData(context, dataName, clickMap,
                specialClickMap, exposureMap);
    }

    /**
     * Returns the close key whose container list holds id, or id itself. For example, "back_wrap"
     * resolves to "v_close", while an id in no list comes back unchanged.
     */
    public String resolveCloseKey(Context context, String id) {
        // With the switch off, no lookup happens and the id is returned as given.
        final boolean enable = FunctionReportImpl.getInstance().isSwitchEnabled();
        if (!enable) {
            return id;
        }
        return findMapKey(id, getCloseContainers(context), id);
    }

    /**
     * Returns a serialized copy of the ids listed for clickKey, so callers can change the result
     * without touching clickMap. A key that is absent gives null, because null is written and read
     * back as null.
     */
    public ArrayList<String> getClickIds(Context context, String clickKey) {
        final boolean enable = FunctionReportImpl.getInstance().isSwitchEnabled();
        if (!enable) {
            return null;
        }
        // Lazy load: the first call after startup fills all three maps, not just clickMap.
        if (null == clickMap) {
            loadConfig(context);
        }
        return null != clickMap ? FunctionReportUtils
                .cloneList(clickMap.get(clickKey)) : null;
    }

    public final HashMap<String, ArrayList<String>> getSpecialClickMap(Context context) {
        if (null == specialClickMap) {
            loadConfig(context);
        }
        return specialClickMap;
    }

    /**
     * Returns the spe_type whose list contains id, or "click" when the switch is off, the id is
     * empty or no list contains it.
     */
    public String resolveClickType(Context context, String id) {
        final boolean enable = FunctionReportImpl.getInstance().isSwitchEnabled();
        if (!enable) {
            return "click";
        }
        return findMapKey(id, getSpecialClickMap(context), "click");
    }

    /**
     * Works like getClickIds but reads the exposure table; it returns null when the switch is off
     * or the key is absent.
     */
    public ArrayList<String> getExposureIds(Context context, String exposureKey) {
        final boolean enable = FunctionReportImpl.getInstance().isSwitchEnabled();
        if (!enable) {
            return null;
        }
        if (null == exposureMap) {
            loadConfig(context);
        }
        return null != exposureMap ? FunctionReportUtils
                .cloneList(exposureMap.get(exposureKey)) : null;
    }

    /**
     * Scans every entry and returns the first key whose list contains id. Entries with an empty
     * key or an empty list are skipped. HashMap order is unspecified, so if an id appears under
     * two keys, either key may be returned.
     */
    public final String findMapKey(String id,
            HashMap<String, ArrayList<String>> map, String normalValue) {
        // An empty id or a null map returns the fallback without scanning.
        if (TextUtils.isEmpty(id) || null == map)
            return normalValue;
        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            if (null == entry)
                continue;
            String key = entry.getKey();
            if (TextUtils.isEmpty(key))
                continue;
            ArrayList<String> list = entry.getValue();
            if (null == list || list.size() < 1)
                continue;
            if (list.contains(id)) {
                return key;
            }
        }
        return normalValue;
    }
}
