/*
 * Builds the JSON body of a COMM_REPORT request and sends it through the link API manager.
 * doCommReport parses the raw string, and buildReportJson copies every top-level field while
 * reshaping two of them. report_data becomes an array of strings through buildReportArray and
 * appendArrayItems, and global_data becomes a list of field/data pairs through flattenGlobalData.
 * addGlobalData separately moves shared identity fields out of each node into one global_data
 * object, using hasValue to see which keys are already filled.
 */
package wxpay.report.format;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.location.ReqCallback;
import iot.api.RequestCallback;
import app.log2.LogFacade;
import app.feature.util.JsonParser2;

import java.util.Map;
import java.util.Set;

public class ReportUtils {

    public static boolean hasValue(JsonObject global_data, String name) {
        // True only for a present JsonPrimitive with a non-empty string form; missing keys, JSON
        // null, objects and arrays give false.
        JsonElement data = global_data.get(name);
        if (data != null && data.isJsonPrimitive()) {
            if (!TextUtils.isEmpty(data.getAsString())) {
                return true;
            }
        }
        return false;
    }
    public static void addGlobalData(JsonObject sendJson, JsonParser2 mJsonParser2) {
        // For each of the nine keys, the first non-empty value wins and every node loses the key.
        // Because an empty value leaves hasValue false, a later node overwrites it: nodes with
        // mch_id "", "9", "7" give global_data mch_id "9".
        JsonParser2[] nodes = mJsonParser2.getArray("nodes");
        JsonObject globalData = new JsonObject();
        if (nodes != null && nodes.length > 0) {
            for (JsonParser2 node : nodes) {
                if (!hasValue(globalData,"system_name")){
                    globalData.addProperty("system_name", node.getValue("system_name"));
                    node.remove("system_name");
                }
                node.remove("system_name");
                if (!hasValue(globalData,"mch_id")){
                    globalData.addProperty("mch_id", node.getValue("mch_id"));
                    node.remove("mch_id");
                }
                node.remove("mch_id");
                if (!hasValue(globalData,"sub_mch_id")){
                    globalData.addProperty("sub_mch_id", node.getValue("sub_mch_id"));
                    node.remove("sub_mch_id");
                }
                node.remove("sub_mch_id");
                if (!hasValue(globalData,"store_id")){
                    globalData.addProperty("store_id", node.getValue("store_id"));
                    node.remove("store_id");
                }
                node.remove("store_id");
                if (!hasValue(globalData,"version")){
                    globalData.addProperty("version", node.getValue("version"));
                    node.remove("version");
                }
                node.remove("version");
                if (!hasValue(globalData,"device_type")){
                    globalData.addProperty("device_type", node.getValue("device_type"));
                    node.remove("device_type");
                }
                node.remove("device_type");
                if (!hasValue(globalData,"device_sn")){
                    globalData.addProperty("device_sn", node.getValue("device_sn"));
                    node.remove("device_sn");
                }
                node.remove("device_sn");
                if (!hasValue(globalData,"app_scene")){
                    globalData.addProperty("app_scene", node.getValue("app_scene"));
                    node.remove("app_scene");
                }
                node.remove("app_scene");
                if (!hasValue(globalData,"camera_sn")){
                    globalData.addProperty("camera_sn", node.getValue("camera_sn"));
                    node.remove("camera_sn");
                }
                node.remove("camera_sn");
            }

            // Added only when there is at least one node; otherwise sendJson is left untouched.
            sendJson.add("global_data", globalData);
        }
    }

    public static <T> void doCommReport(String data, ReqCallback<T> callback) {
        // Any exception while parsing, building or sending is logged and swallowed, and callback
        // is then never called; a null callback is allowed.
        try {
            JsonParser2 parser2 = new JsonParser2(data);
            String businessName = parser2.getString("business_name");
            LogFacade.info("RequestUtils","doCommReport, businessName:"+businessName);
            JsonElement sendJson = buildReportJson(parser2);
            IoTIlinkApiManager.getInstance().sendCommonRequest("COMM_REPORT", sendJson.toString(), new RequestCallback<T>() {
                @Override
                public void onReqFailed(String s) {
                    LogFacade.error("RequestUtils","onReqFailed businessName:"+businessName +", errorMsg:"+s);
                    if (callback != null) {
                        callback.onReqFailed(s);
                    }
                }
                @Override
                public void onReqSuccess(T t) {
                    LogFacade.info("RequestUtils","onReqSuccess businessName:" +businessName +", result:"+t);
                    if (callback != null) {
                        callback.onReqSuccess(t);
                    }
                }

            });
        } catch (Exception e) {
            LogFacade.error("RequestUtils", e.toString());
        }
    }

    public static JsonObject buildReportJson(JsonParser2 json) {
        JsonObject res = new JsonObject();
        String businessName = json.getString("business_name");
        // The loop below copies business_name again under the same key, which replaces this value
        // with the original element.
        res.addProperty("business_name", json.getString("business_name"));

        // Keys other than report_data and global_data are copied unchanged, in the map's iteration
        // order.
        Map<String, JsonElement> elements = json.getMap();
        for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
            JsonElement element = entry.getValue();
            if (TextUtils.equals(entry.getKey(), "report_data")){
                res.add("report_data", buildReportArray(businessName, element));
            } else if (TextUtils.equals(entry.getKey(), "global_data")) {
                res.add("global_data", flattenGlobalData(element));
            } else {
                res.add(entry.getKey(), element);
            }
        }
        return res;
    }

    public static JsonArray buildReportArray(String businessName, JsonElement element) {
        // The two named business names expect an object and take its nodes or items array. Any
        // other business copies an array item by item, and any other value becomes one string of
        // its JSON text: {"a":1} gives ["{\"a\":1}"].
        JsonArray res = new JsonArray();
        if (TextUtils.equals(businessName, "WxpayChainReport")){
            appendArrayItems(res, element.getAsJsonObject().getAsJsonArray("nodes"));
        } else if (TextUtils.equals(businessName, "FacePayStatisticsReport")){
            appendArrayItems(res, element.getAsJsonObject().getAsJsonArray("items"));
        } else if (element instanceof JsonArray) {
            appendArrayItems(res, (JsonArray) element);
        } else {
            res.add(element.toString());
        }
        return res;
    }

    public static void appendArrayItems(JsonArray dst, JsonArray src){
        // Objects are added as JSON text and primitives by their string value. For an array,
        // Gson's getAsString gives the sole element's string and throws for any other size, which
        // the catch in doCommReport absorbs. JsonNull items match no branch and are dropped.
        for (int i=0; i<src.size(); i++) {
            JsonElement item = src.get(i);
            if (item instanceof JsonObject) {
                dst.add(item.toString());
            } else if (item instanceof JsonPrimitive || item instanceof JsonArray) {
                dst.add(item.getAsString());
            }
        }
    }

    // turns each entry of the object into a {"field": key, "data": value} item
    public static JsonArray flattenGlobalData(JsonElement element) {
        // Non-object input gives an empty array. Primitives give their string and objects their
        // JSON text; one-element arrays give that element's string, other arrays their JSON text.
        // A JsonNull value still yields an item, with only field: {"sn":"A1","ids":[1,2]} gives
        // [{"field":"sn","data":"A1"},{"field":"ids","data":"[1,2]"}].
        JsonArray res = new JsonArray();
        if (element instanceof JsonObject) {
            Set<Map.Entry<String, JsonElement>> elements = ((JsonObject) element).entrySet();
            for (Map.Entry<String, JsonElement> entry : elements) {
                if (entry.getValue() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("field", entry.getKey());

                    JsonElement data = entry.getValue();
                    if (data instanceof JsonPrimitive) {
                        item.addProperty("data", data.getAsString());
                    } else if (data instanceof JsonObject) {
                        item.addProperty("data", data.getAsJsonObject().toString());
                    } else if (data instanceof JsonArray) {
                        JsonArray array = data.getAsJsonArray();
                        item.addProperty("data", array.size() == 1 ? array.getAsString() : array.toString());
                    }

                    res.add(item);
                }
            }
        }
        return res;
    }
}
