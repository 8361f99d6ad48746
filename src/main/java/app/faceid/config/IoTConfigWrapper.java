/*
 * Keeps a process-wide registry of IoTConfigData entries keyed by config key, applies batches of
 * remote responses to them, and serves their values. Entries must be registered with
 * addConfigModel before a response arrives, because updateConfigs skips results for unknown keys.
 * Each accepted value is also written to shared preferences under "iot_config_" plus the key, and
 * getConfigString reads that stored copy whenever the entry's last result code is not 0. After
 * every batch, every registered listener is called.
 */
package app.faceid.config;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.event.EventBus;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class IoTConfigWrapper
{
    public static volatile IoTConfigWrapper instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static IoTConfigWrapper getInstance()
    {
        if (instance == null)
        {
            synchronized (IoTConfigWrapper.class)
            {
                if (instance == null)
                    instance = new IoTConfigWrapper();
            }
        }
        return instance;
    }

    /**
     * ConcurrentHashMap lets registration and lookups run while another thread iterates in
     * updateConfigs or toJsonString.
     */
    public Map<String, IoTConfigData> models = new ConcurrentHashMap<String, IoTConfigData>();

    /**
     * A second call with the same key replaces the earlier entry.
     */
    public void addConfigModel(String values, IoTConfigData model)
    {
        XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "addConfigModel: " + values);
        models.put(values, model);
    }

    public final IoTConfigData findModel(String key)
    {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key))
        {
            XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "key is: " + null);
            return null;
        }
        IoTConfigData model = models.get(key);
        if (model != null)
        {
            return model;
        }
        XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "not find model");
        return null;
    }

    /**
     * Produces {"configs":[...]} with one toJson object per registered entry, in map iteration
     * order; with no entries the array is empty.
     */
    public String toJsonString()
    {
        if (models != null)
        {
            JsonArray array = new JsonArray();
            JsonObject root = new JsonObject();
            Iterator it = models.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                IoTConfigData value = (IoTConfigData) entry.getValue();
                array.add(value.toJson());
            }
            root.add("configs", array);
            return root.toString();
        }
        else
        {
            return "";
        }
    }

    public final String loadFromPrefs(String key)
    {
        return SharePrefUtils.getString(AppGlobal.getContext(),"iot_config_" + key, "");
    }

    public void updateConfigs(JsonObjectWrapper2[] configs)
    {
        if (configs == null)
            return;

        for (JsonObjectWrapper2 config : configs)
        {
            // A missing ret_code counts as -1, so such an entry takes the non-zero branch.
            int retCode = config.getInt("ret_code", -1);
            if (0 == retCode)
            {
                String key = config.getString("key", "");
                IoTConfigData model = findModel(key);
                if (model == null)
                {
                    XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "IoTConfigDataModel is null: ");
                    continue;
                }

                model.setRetCode(retCode);
                String version = config.getString("version", "");
                // An empty version with code 0 clears the entry: value and stored preference both
                // become empty.
                if (TextUtils.isEmpty(version))
                {
                    XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "version is empty ");
                    model.setValue("");
                    model.setVersion(version);
                    saveToPrefs(key, "");
                    continue;
                }

                // A matching version keeps the current value without reading the new one; retCode
                // was already set to 0 above. Example: an entry created with version "" accepts
                // its first non-empty version, say "7", then skips later responses still carrying
                // "7".
                if (TextUtils.equals(version, model.getVersion()))
                {
                    XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "version same exit ");
                    continue;
                }
                model.setVersion(version);

                String value = config.getString("value", "");
                model.setValue(value);
                saveToPrefs(key, value);
            }
            else
            {
                // On a non-zero code only retCode is recorded; value and stored preference stay,
                // so getConfigString then serves the stored copy.
                String key = config.getString("key", "");
                IoTConfigData model = findModel(key);
                if (model == null)
                {
                    XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "IoTConfigDataModel is null: ");
                    continue;
                }
                model.setRetCode(retCode);
                XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "parseJson2Class config: " + Arrays.toString(configs));
            }
        }

        // Listeners run on a snapshot, so one that registers or replaces entries does not change
        // this pass; every entry with a listener is called, changed or not, and each failure is
        // logged without stopping the rest.
        HashMap<String, IoTConfigData> copy = new HashMap<String, IoTConfigData>(models);
        for (IoTConfigData configDataModel : copy.values())
        {
            XlogHelper.logWarn("WXConfig.IoTConfigDataWrapper", "configDataModel:%s", configDataModel.toString());
            if (configDataModel != null && configDataModel.getListener() != null)
            {
                try
                {
                    configDataModel.getListener().onUpdated();
                }
                catch (Throwable t)
                {
                    XlogHelper.logErrorTrace("WXConfig.IoTConfigDataWrapper", "Config onUpdated Throwable ", t);
                }
            }
        }
        EventBus.getInstance().report("RemoteConfig", 15001);
    }

    public final void saveToPrefs(String key, String value)
    {
        SharePrefUtils.putString(AppGlobal.getContext(),"iot_config_" + key, value);
    }

    /**
     * Example: a registered entry with no response yet has retCode -1, so the value saved by an
     * earlier run is returned; after a code-0 response the in-memory value is used. Unregistered
     * or empty keys give an empty string.
     */
    public String getConfigString(String key)
    {
        IoTConfigData model = findModel(key);
        if (model != null)
        {
            if (model.getRetCode() != 0)
            {
                XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "getConfigString from db key=" + key);
                return loadFromPrefs(key);
            }
            XlogHelper.logInfo("WXConfig.IoTConfigDataWrapper", "getConfigString from network key=" + key);
            return model.getValue();
        }
        else
            return "";
    }
}
