/*
 * Loads the auto-view config from an app asset and offers small JSON and list helpers.
 * readAutoViewData reads the whole asset, then findTypeList picks the "click" and "exposure"
 * blocks. parsePages walks each page and parseItems collects its item ids; for clicks, addToMap
 * also groups ids by spe_type. The expected shape is an array of {"type","list"}, where each list
 * entry is {"page","item":[{"id","spe_type"}]}. Most steps log and swallow their errors, so a bad
 * file leaves the caller's maps partly or wholly empty.
 */
package report.function;

import android.content.Context;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionReportUtils {
    /**
     * Deep-copies a list by writing it out with Java serialization and reading it back. A null
     * list comes back as null. If writing or reading fails, for example on a non-serializable
     * element, the error is logged and an empty list is returned.
     */
    public static <T> ArrayList<T> cloneList(List<T> src) {
        ArrayList<T> resultList = new ArrayList<T>();
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(
                    byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            resultList = (ArrayList<T>) in.readObject();
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportUtils", e);
        } finally {
            // Returning from finally makes the method return resultList even when an exception was
            // thrown, and suppresses any throwable left pending.
            return resultList;
        }
    }

    /**
     * Fills the three caller-owned maps in place. The three maps, the context and a non-empty
     * asset name are all required, and a missing one logs and returns without reading.
     */
    public static void readAutoViewData(Context context, String jsonType,
            HashMap<String, ArrayList<String>> clickType,
            HashMap<String, ArrayList<String>> specialClickType,
            HashMap<String, ArrayList<String>> exposureType) {
        if (null == context) {
            XlogHelper.logErrorMessage("FunctionReportUtils",
                    "readAutoViewData error context is null!");
            return;
        }
        if (null == clickType) {
            XlogHelper.logErrorMessage("FunctionReportUtils",
                    "readAutoViewData error clickResult is null!");
            return;
        }
        if (null == specialClickType) {
            XlogHelper.logErrorMessage("FunctionReportUtils",
                    "readAutoViewData error specialClickType is null!");
            return;
        }
        if (null == exposureType) {
            XlogHelper.logErrorMessage("FunctionReportUtils",
                    "readAutoViewData error exposureResult is null!");
            return;
        }
        if (TextUtils.isEmpty(jsonType)) {
            XlogHelper.logErrorMessage("FunctionReportUtils",
                    "readAutoViewData error path is null!");
            return;
        }
        XlogHelper.logInfo("FunctionReportUtils", "readAutoViewData type:" + jsonType);

        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open(jsonType);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder json = new StringBuilder();
            // Lines are concatenated without separators. JSON does not need them, but a string
            // value broken across lines would lose its line break.
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            // 解析
            String temp = json.toString();
            // Each call parses the whole text again, so the text is parsed twice, once per type.
            JSONArray clickArray = findTypeList(temp, "click");
            // exposure集合
            JSONArray exposureArray = findTypeList(temp, "exposure");

            if (null != clickArray) {
                parsePages(clickArray, clickType, specialClickType);
            }
            if (null != exposureArray) {
                // Exposure items are parsed with a null special map, so their spe_type values are
                // ignored. For example,
                // [{"type":"click","list":[{"page":"p","item":[{"id":"a","spe_type":"s"}]}]}]
                // gives clickType {p:[a]} and specialClickType {s:[a]}.
                parsePages(exposureArray, exposureType, null);
            }
        } catch (IOException e) {
            // A missing asset or read error is printed and the maps keep whatever was already in
            // them.
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the "list" array of the first top-level object whose type equals typeValue, or null.
     * Any parse error, including an earlier element without "type", ends the scan and returns null
     * even if a later element matches.
     */
    public static JSONArray findTypeList(String jsonStr, String typeValue) {
        JSONArray dataArray = null;
        try {
            JSONArray topLayerArray = new JSONArray(jsonStr);
            int size = topLayerArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = topLayerArray.getJSONObject(i);
                String type = item.getString("type");
                if (TextUtils.equals(type, typeValue)) {
                    dataArray = item.getJSONArray("list");
                    break;
                }
            }
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportUtils", e);
        }
        return dataArray;
    }

    /**
     * Adds each non-empty "id" under the page's "item" array to itemList, in file order, keeping
     * duplicates. A missing "item" throws from getJSONArray and is logged. An error part-way
     * leaves the ids already added.
     */
    public static void parseItems(JSONObject pageJsonData,
            ArrayList<String> itemList,
            HashMap<String, ArrayList<String>> specialClickTypes) {
        try {
            JSONArray itemsArray = pageJsonData.getJSONArray("item");
            if (null == itemsArray) {
                return;
            }
            int size = itemsArray.length();
            if (size < 1) {
                return;
            }
            for (int i = 0; i < size; i++) {
                JSONObject wrapperItem = itemsArray.getJSONObject(i);
                final String id = getStringSafe(wrapperItem, "id");
                if (!TextUtils.isEmpty(id)) {
                    itemList.add(id);
                    String spe_type = getStringSafe(wrapperItem, "spe_type");
                    addToMap(id, spe_type, specialClickTypes);
                }
            }
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportUtils", e);
        }
    }

    /**
     * Records id under spe_type only when spe_type is non-empty and the map is not null; an id
     * already listed under that type is not added again.
     */
    public static void addToMap(String id, String spe_type,
            HashMap<String, ArrayList<String>> map) {
        if (TextUtils.isEmpty(spe_type))
            return;
        if (null == map)
            return;
        if (map.containsKey(spe_type)) {
            ArrayList<String> list = map.get(spe_type);
            if (null == list) {
                ArrayList<String> newList = new ArrayList<String>();
                newList.add(id);
            } else {
                if (!list.contains(id)) {
                    list.add(id);
                }
            }
        } else {
            // First id for a new spe_type: a one-element list is stored under it.
            ArrayList<String> list = new ArrayList<String>();
            list.add(id);
            map.put(spe_type, list);
        }
    }

    /**
     * Puts each page's id list into result. Entries without a page name are skipped, and pages
     * with no ids are not stored. A page name seen twice keeps only the later list.
     */
    public static void parsePages(JSONArray dataArray,
            HashMap<String, ArrayList<String>> result,
            HashMap<String, ArrayList<String>> specialClickTypes) {
        if (null == dataArray) {
            return;
        }
        try {
            int size = dataArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject pageInfo = dataArray.getJSONObject(i);
                if (null == pageInfo) {
                    continue;
                }
                final String pageWrapper = getStringSafe(pageInfo, "page");
                if (TextUtils.isEmpty(pageWrapper)) {
                    continue;
                }
                ArrayList<String> allItem = new ArrayList<String>();
                parseItems(pageInfo, allItem, specialClickTypes);
                if (allItem.size() >= 1) {
                    result.put(pageWrapper, allItem);
                }
            }
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportUtils", e);
        }
    }

    /**
     * Returns the named string, or null when json is null, the key is absent or reading it fails.
     */
    public static String getStringSafe(JSONObject json, String name) {
        String result = null;
        try {
            if (null != json) {
                if (json.has(name)) {
                    result = json.getString(name);
                }
            }
        } catch (Exception e) {
            XlogHelper.logError("FunctionReportUtils", e);
        } finally {
            return result;
        }
    }
}
