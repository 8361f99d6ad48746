/*
 * Holds the current domain cloud config as a process-wide singleton. The constructor loads the
 * last saved JSON from MMKV, or uses built-in defaults when it does not parse. listenForUpdates
 * must be called to register a "DomainSetting" model with the IoT config wrapper; each update
 * parses the pushed JSON, and only a value-different result replaces the config, is passed to the
 * single listener, saved back to MMKV and reported.
 */
package d.d.v.domainwatch.config;

import com.tencent.mmkv.MMKV;

import app.device.util.GsonUtils2;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

/**
 * 云端配置管理器
 */
public class CloudConfigManager {

    /**
     * In constructor order: forceDomain 1, enableDetect 1, checkSuccessTimes 1, checkFailTimes 5,
     * limitTimes 60.
     */
    private DomainCloudConfig defaultConfig = new DomainCloudConfig(1, 1, 1, 5, 60);
    private DomainCloudConfig config;
    private ConfigListener configListener = null;

    /**
     * The holder class defers construction until the first getInstance, and JVM class
     * initialization makes it happen once.
     */
    private static class InstanceHolder {
        private final static CloudConfigManager INSTANCE = new CloudConfigManager();
    }

    public static CloudConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CloudConfigManager() {
        String localConfig = MMKV.defaultMMKV().getString("key_local_cloud_config", "");
        // 初始化云端配置
        DomainCloudConfig localConfigEntity = GsonUtils2.fromJson(localConfig, DomainCloudConfig.class);
        // A null parse result falls back to defaultConfig.
        if (localConfigEntity == null) {
            XlogHelper.logInfo("CloudConfigManager", "CloudConfigManager : configEntity init by default data, localConfig is null");
            config = defaultConfig;
        } else {
            XlogHelper.logInfo("CloudConfigManager", "CloudConfigManager : configEntity init by localConfig");
            config = localConfigEntity;
        }
    }

    /**
     * 配置变更监听
     */
    public void listenForUpdates() {
        IoTConfigData.UpdateListener listener = new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                // This local string shadows the config field, so the field is assigned through
                // CloudConfigManager.this, and the report below carries the raw JSON.
                String config = IoTConfigWrapper.getInstance().getConfigString("DomainSetting");
                XlogHelper.logInfo("CloudConfigManager", "onUpdated : config = " + config);
                DomainCloudConfig newConfigEntity = GsonUtils2.fromJson(config, DomainCloudConfig.class);
                if (newConfigEntity == null) {
                    XlogHelper.logInfo("CloudConfigManager", "onUpdated : gson trans fail, use defeault data");
                    newConfigEntity = defaultConfig;
                }
                XlogHelper.logInfo("CloudConfigManager", "onUpdated : entity : " + newConfigEntity.toString());
                // Comparison is by value over all five fields, so a repeated push of identical
                // settings does nothing.
                if (!getConfig().equals(newConfigEntity)) {
                    XlogHelper.logInfo("CloudConfigManager", "onUpdated : cloud data and current data are different, update current data");
                    CloudConfigManager.this.config = newConfigEntity;
                    if (configListener != null) {
                        XlogHelper.logInfo("CloudConfigManager", "onUpdated : listener onChange");
                        // The listener is told before the new value is saved.
                        configListener.onConfigChanged(getConfig());
                    }
                    // 更新本地存储
                    MMKV.defaultMMKV().putString("key_local_cloud_config", GsonUtils2.toJson(getConfig())).apply();
                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setAction("facebase.domain.config.report");
                    reporter.setTraceAndSession("data", "updateCloudConfigSuccess, config = " + config);
                    reporter.reportAsync();
                }
            }
        };
        IoTConfigWrapper configWrapper = IoTConfigWrapper.getInstance();
        IoTConfigData iotConfigData = new IoTConfigData("DomainSetting");
        iotConfigData.setListener(listener);
        configWrapper.addConfigModel("DomainSetting", iotConfigData);
    }


    public interface ConfigListener {
        void onConfigChanged(DomainCloudConfig newConfig);
    }

    public DomainCloudConfig getConfig() {
        return config;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setConfigListener(ConfigListener configListener) {
        this.configListener = configListener;
    }
}
