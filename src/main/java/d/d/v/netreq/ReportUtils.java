/*
 * Reshapes report JSON for upload. addGlobalData moves shared identity fields out of every node
 * into one global_data object on the parent. buildReport copies a report, flattens its report_data
 * into an array of strings, and turns its global_data object into an array of field/data pairs,
 * with help from toReportArray, toFieldArray and addNodeItems.
 */
package d.d.v.netreq;

import android.text.TextUtils;

import app.resources.drawable2.JsonObjectWrapper2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class ReportUtils {
    /**
     * 将 global_data 内容剥离到父 JsonObject 中
     *
     * @param parentReport 父 JsonObject
     * @param reportJson   上报 JsonObject
     */
    public static void addGlobalData(JsonObject parentReport, JsonObjectWrapper2 reportJson) {
        JsonObjectWrapper2[] nodes = reportJson.getJsonArray("nodes");
        JsonObject globalData = new JsonObject();
        // With no nodes, the method returns without adding global_data to the parent.
        if (nodes == null || nodes.length <= 0) {
            return;
        }
        // For each of the nine keys, the first node with a non-empty value wins. An empty value is
        // still written, but hasValue stays false, so a later node's value replaces it. Every node
        // loses the key either way. Example: nodes with store_id "" then "s1" give global_data
        // store_id "s1"; if every value is empty, store_id stays "".
        for (JsonObjectWrapper2 node : nodes) {
            // system_name
            if (!hasValue(globalData, "system_name")) {
                globalData.addProperty("system_name", node.getStringOrEmpty("system_name"));
                node.removeMember("system_name");
            }
            node.removeMember("system_name");

            // mch_id
            if (!hasValue(globalData, "mch_id")) {
                globalData.addProperty("mch_id", node.getStringOrEmpty("mch_id"));
                node.removeMember("mch_id");
            }
            node.removeMember("mch_id");

            // sub_mch_id
            if (!hasValue(globalData, "sub_mch_id")) {
                globalData.addProperty("sub_mch_id", node.getStringOrEmpty("sub_mch_id"));
                node.removeMember("sub_mch_id");
            }
            node.removeMember("sub_mch_id");

            // store_id
            if (!hasValue(globalData, "store_id")) {
                globalData.addProperty("store_id", node.getStringOrEmpty("store_id"));
                node.removeMember("store_id");
            }
            node.removeMember("store_id");

            //version
            if (!hasValue(globalData, "version")) {
                globalData.addProperty("version", node.getStringOrEmpty("version"));
                node.removeMember("version");
            }
            node.removeMember("version");

            // device_type
            if (!hasValue(globalData, "device_type")) {
                globalData.addProperty("device_type", node.getStringOrEmpty("device_type"));
                node.removeMember("device_type");
            }
            node.removeMember("device_type");

            //device_sn
            if (!hasValue(globalData, "device_sn")) {
                globalData.addProperty("device_sn", node.getStringOrEmpty("device_sn"));
                node.removeMember("device_sn");
            }
            node.removeMember("device_sn");

            //app_scene
            if (!hasValue(globalData, "app_scene")) {
                globalData.addProperty("app_scene", node.getStringOrEmpty("app_scene"));
                node.removeMember("app_scene");
            }
            node.removeMember("app_scene");

            //camera_sn
            if (!hasValue(globalData, "camera_sn")) {
                globalData.addProperty("camera_sn", node.getStringOrEmpty("camera_sn"));
                node.removeMember("camera_sn");
            }
            node.removeMember("camera_sn");
        }
        parentReport.add("global_data", globalData);
    }

    /**
     * True only when the key maps to a JSON primitive whose string form is non-empty. A missing
     * key, JsonNull, object or array counts as no value.
     */
    public static boolean hasValue(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && element.isJsonPrimitive()) {
            return !TextUtils.isEmpty(element.getAsString());
        }
        return false;
    }

    /**
     * 将 report_data 数据剥离，展平
     *
     * @param reportWrapper reportJson 封装工具类
     * @return report 数据
     */
    public static JsonObject buildReport(JsonObjectWrapper2 reportWrapper) {
        JsonObject reportJson = new JsonObject();
        // business_name is added first so it leads the output, and a missing name becomes "". When
        // the loop meets the same key, it replaces the value in place. The string read here also
        // chooses how report_data is flattened.
        String businessName = reportWrapper.getStringOrEmpty("business_name");
        reportJson.addProperty("business_name", reportWrapper.getStringOrEmpty("business_name"));
        // Every other top-level key is copied unchanged. Example: report_data [{"a":1}] becomes a
        // one-entry array holding the string {"a":1}, while a key k:2 is kept as is.
        for (Map.Entry<String, JsonElement> entry : reportWrapper.getJson().entrySet()) {
            JsonElement value = entry.getValue();
            if (TextUtils.equals(entry.getKey(), "report_data")) {
                JsonArray reportArray = toReportArray(businessName, value);
                reportJson.add("report_data", reportArray);
            } else if (TextUtils.equals(entry.getKey(), "global_data")) {
                JsonArray fieldArray = toFieldArray(value);
                reportJson.add("global_data", fieldArray);
            } else {
                reportJson.add(entry.getKey(), value);
            }
        }
        return reportJson;
    }

    /**
     * Two business names expect report_data to be an object and take its nodes or items array. Any
     * other name takes the value itself if it is an array; otherwise the value's JSON text is
     * stored as a single string.
     */
    public static JsonArray toReportArray(String businessName, JsonElement value) {
        JsonArray outReportArray = new JsonArray();
        if (TextUtils.equals(businessName, "WxpayChainReport")) {
            JsonArray inReportArray = value.getAsJsonObject().getAsJsonArray("nodes");
            addNodeItems(outReportArray, inReportArray);
        } else if (TextUtils.equals(businessName, "FacePayStatisticsReport")) {
            JsonArray inReportArray = value.getAsJsonObject().getAsJsonArray("items");
            addNodeItems(outReportArray, inReportArray);
        } else {
            if (value instanceof JsonArray) {
                addNodeItems(outReportArray, (JsonArray) value);
            } else {
                outReportArray.add(value.toString());
            }
        }
        return outReportArray;
    }

    /**
     * Objects are stored as their JSON text and primitives as their string value, so the entries
     * come out as strings. JsonNull elements are dropped.
     */
    public static void addNodeItems(JsonArray outReportArray, JsonArray inReportArray) {
        for (int i = 0; i < inReportArray.size(); i++) {
            JsonElement node = inReportArray.get(i);
            if (node instanceof JsonObject) {
                outReportArray.add(node.toString());
            } else if (node instanceof JsonPrimitive || node instanceof JsonArray) {
                outReportArray.add(node.getAsString());
            }
        }
    }

    /**
     * Produces one {field, data} item per key of a JSON object, in the object's order; a value
     * that is not an object yields an empty array. A JsonNull value leaves an item with only
     * field. Example: {sn:"A", tags:["x"]} gives [{field:sn, data:A}, {field:tags, data:x}], and a
     * longer array would keep its JSON text.
     */
    public static JsonArray toFieldArray(JsonElement value) {
        JsonArray globalArray = new JsonArray();
        if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                JsonObject globalItem = new JsonObject();
                globalItem.addProperty("field", entry.getKey());
                JsonElement fieldValue = entry.getValue();
                if (fieldValue instanceof JsonPrimitive) {
                    globalItem.addProperty("data", fieldValue.getAsString());
                } else if (fieldValue instanceof JsonObject) {
                    globalItem.addProperty("data", fieldValue.getAsJsonObject().toString());
                } else if (fieldValue instanceof JsonArray) {
                    JsonArray array = fieldValue.getAsJsonArray();
                    globalItem.addProperty("data", array.size() == 1 ? array.getAsString() : array.toString());
                }
                globalArray.add(globalItem);
            }

        }
        return globalArray;
    }
}
