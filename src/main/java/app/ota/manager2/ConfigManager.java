/*
 * Holds OTA download settings that arrive as remote orders and mirrors them to a JSON file, shared
 * preferences and a chain report. start registers the order handler, then reloads the file into
 * configs. Each order is routed by its operate code to handleAdd or handleRemove, which update
 * configs and rewrite the file. Loading, writing, adding and removing are synchronized on the
 * instance, so map and file updates from orders and from loading do not interleave.
 */
package app.ota.manager2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.order.OrderModuleProxy;

import app.feature.util.JsonParser2;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.FileUtils2;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class ConfigManager {

    public enum ConfigAction {
        ADD, REMOVE
    }

    /**
     * Maps a setting name to a string value. Orders only ever write speed_of_download as decimal
     * text, while loadConfig copies any key found in the file.
     */
    public final HashMap<String, String> configs = new HashMap<>();

    public void start(){
        //register order
        OrderModuleProxy.getImpl().setOrderHandler(
                "otaDownloadConfig",
                new OrderApi.OrderListener() {
            @Override
            public void onNewOrder(String orderName,
                                   String addition,
                                   String orderContent) {
                // Only orderContent is used; orderName and addition are ignored.
                ConfigManager.this.handleConfig(orderName,
                        orderContent);
            }
        });
        loadConfig();
    }

    public static ConfigManager getInstance(){
        return ConfigHolder.get();
    }

    public static class ConfigHolder{
        public static ConfigManager instance = new ConfigManager();

        public static ConfigManager get(){return instance;}
    }

    public final synchronized void loadConfig(){
        String json = FileUtils2.readTextFile(
                FileUtils2.OTA_CONFIG_PATH);
        if(TextUtils.isEmpty(json)){
            LogFacade.info("ConfigManager", "call loadConfig, file is empty");
            return;
        }
        JsonParser2 jsonParser2 = new JsonParser2(json);
        Set<String> keys = jsonParser2.getJson().keySet();
        for(String key : keys){
            String orderContent = jsonParser2.getString(key);
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(orderContent)){
                continue;
            } else{
                configs.put(key, orderContent);
                SharedPrefUtils.saveString(GlobalContext.getContext(),
                        key,
                        orderContent);
                // reportConfig runs once per kept entry, so a file with three entries can submit
                // the speed report up to three times.
                reportConfig();
            }
        }
    }

    public final synchronized void writeConfig(){
        // An empty map removes the file instead of writing {}, so the next loadConfig finds no
        // text and returns early.
        if(configs.isEmpty()){
            LogFacade.info("ConfigManager",
                    "call writeConfig, config empty, delete file");
            FileUtils2.deleteRecursively(new File(FileUtils2.OTA_CONFIG_PATH));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        for(String key : configs.keySet()){
            jsonObject.addProperty(key, configs.get(key));
        }
        FileUtils2.writeTextFile(FileUtils2.OTA_CONFIG_PATH,
                jsonObject.toString());
    }

    public final void handleConfig(String orderName, String orderContent){
        JsonParser2 jsonParser2 = new JsonParser2(orderContent);
        // A missing operate reads as -1 and is rejected. By enum ordinal, 0 is ADD and 1 is
        // REMOVE; any value above 1 passes this check but matches neither branch, so nothing
        // happens.
        int operationCode = jsonParser2.getInt("operate", -1);
        if(operationCode < ConfigAction.ADD.ordinal()){
            LogFacade.error("ConfigManager", "call handleConfig, param error");
            return;
        }
        if(operationCode == ConfigAction.ADD.ordinal()){
            handleAdd(jsonParser2);
        } else if(operationCode == ConfigAction.REMOVE.ordinal()){
            handleRemove(jsonParser2);
        }
    }

    public final synchronized void handleRemove(JsonParser2 jsonParser2){
        LogFacade.info("ConfigManager", "call handleRemove");
        if(jsonParser2.hasKey("speed_of_download")){
            LogFacade.info("ConfigManager",
                    "call handleRemove, remove KEY_SPEED_OF_DOWNLOAD");
            configs.remove("speed_of_download");
            // Preferences get "-1" rather than losing the key, so a later read sees -1 in place of
            // the removed speed.
            SharedPrefUtils.saveString(GlobalContext.getContext(),
                    "speed_of_download",
                    "-1");
        }
        // The file is rewritten even when the order had no speed_of_download, and it is deleted if
        // configs is now empty.
        writeConfig();
    }

    public final synchronized void handleAdd(JsonParser2 jsonParser2){
        LogFacade.info("ConfigManager", "call handleAdd");
        if(jsonParser2.hasKey("speed_of_download")){
            int speedValue = jsonParser2.getInt(
                    "speed_of_download", -1);
            LogFacade.debug("ConfigManager",
                    "call handleAdd, speed = " + speedValue);
            // Zero, negative and missing values (a missing value reads as -1) return before
            // reporting and writing, leaving configs and the file unchanged.
            if(speedValue <= 0){
                LogFacade.error("ConfigManager","call handleConfig, param error");
                return;
            }
            // For {"operate":0,"speed_of_download":512}, both the map and preferences hold "512",
            // and the file becomes {"speed_of_download":"512"}.
            configs.put("speed_of_download",
                    String.valueOf(speedValue));
            SharedPrefUtils.saveString(GlobalContext.getContext(),
                    "speed_of_download",
                    String.valueOf(speedValue));
        }
        reportConfig();
        writeConfig();
    }

    /**
     * Not synchronized; it reads configs directly and submits one report with the current speed
     * only when that key is present.
     */
    public final void reportConfig(){
        if(configs.containsKey("speed_of_download")){
            //update action
            ChainReporter chainReporter = ChainReporter.create();
            final String reportAction = "iot.service.ota.v2.config.has";
            chainReporter.withAction(reportAction);
            chainReporter.withExtKeyValue1(
                    "speed_of_download",
                    configs.get("speed_of_download"));
            chainReporter.submit();
        }
    }
}
