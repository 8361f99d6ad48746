/*
 * Sets up IP location settings. init first loads the contention window through IpLocationConfig.
 * It then registers a listener for the operate_location_ip IoT entry, so each update is parsed and
 * passed to IpLocationConfig.updateFromConfig.
 */
package app.config;

import android.text.TextUtils;

import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import app.location.IpLocationConfig;
import app.resources.drawable2.JsonObjectWrapper2;

public class LocationIpConfigLoader {

    public static void init() {
        IpLocationConfig.loadContentionWindow();
        
        IoTConfigWrapper configWrapper = IoTConfigWrapper.getInstance();
        IoTConfigData configData = new IoTConfigData("operate_location_ip");
        configData.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                String configJson = IoTConfigWrapper.getInstance().getConfigString("operate_location_ip");
                // Empty updates are skipped, so the values IpLocationConfig already holds stay in
                // effect.
                if (TextUtils.isEmpty(configJson)) {
                    return;
                }
                JsonObjectWrapper2 jsonObject = new JsonObjectWrapper2(configJson);
                IpLocationConfig.updateFromConfig(jsonObject);
            }
        });
        configWrapper.addConfigModel("operate_location_ip", configData);
    }
}
