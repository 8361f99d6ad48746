/*
 * Holds one remote configuration entry: the key it is registered under, the version and value last
 * received, and the result code of the last response, plus an optional listener that
 * IoTConfigWrapper calls after each batch of updates. Setters return this so calls can be chained.
 */
package app.faceid.config;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;

public class IoTConfigData
{
    public interface UpdateListener
    {
        void onUpdated();
    }

    public String key = "";
    public String version = "";
    public String extra = "";
    public String value = "";
    /**
     * Stays -1 until a response for this key arrives; any non-zero code makes
     * IoTConfigWrapper.getConfigString fall back to the stored preference.
     */
    public int retCode = -1;
    public UpdateListener listener;

    public IoTConfigData(String key)
    {
        this.key = key;
    }

    public IoTConfigData setListener(UpdateListener listener)
    {
        this.listener = listener;
        return this;
    }

    public UpdateListener getListener()
    {
        return listener;
    }

    public String getValue()
    {
        return this.value;
    }

    public String getVersion(){
        return this.version;
    }

    /**
     * Only key, version and extra go into the object; value and retCode are left out.
     */
    public JsonObject toJson()
    {
        JsonObject obj = new JsonObject();
        obj.addProperty("key", key);
        obj.addProperty("version", version);
        obj.addProperty("extra", extra);
        return obj;
    }

    @Override
    public String toString()
    {
        return "IoTConfigDataModel{" + "key='" + key + '\'' + ", version='" + version + '\'' + ", extra='" + extra + '\'' + ", value='" + value + '\'' + ", retcode=" + retCode + '}';
    }

    public IoTConfigData setValue(String value)
    {
        XlogHelper.logDebug("WXConfig.IoTConfigDataModel", "value is " + value);
        this.value = value;
        return this;
    }

    public IoTConfigData setVersion(String version)
    {
        XlogHelper.logDebug("WXConfig.IoTConfigDataModel", "version is " + version);
        this.version = version;
        return this;
    }

    public int getRetCode()
    {
        return retCode;
    }

    public IoTConfigData setRetCode(int retCode)
    {
        this.retCode = retCode;
        return this;
    }
}
