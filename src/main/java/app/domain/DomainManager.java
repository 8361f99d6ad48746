/*
 * Wires domain detection, cross-process sync and cloud configuration together as one process-wide
 * instance. The syncer is created first and handed to the detector, which is then handed to the
 * watcher, so all three share one sync path. start() registers sync listeners in every process.
 * Only the main process subscribes to cloud config, applies it and starts the watcher, and each
 * later config change re-runs applyCloudConfig.
 */
package app.domain;

import com.tencent.belvelio.business.environment.domain.ServerDomainType;
import com.tencent.belvelio.iot.sdk.IoTManager;

import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import d.d.v.domainwatch.config.CloudConfigManager;
import d.d.v.domainwatch.config.DomainCloudConfig;
import d.d.v.log.XlogHelper;
import env.domain.preset.ServerDomainUtil;

public class DomainManager implements CloudConfigManager.ConfigListener {
    public final DomainDetectTarget detector;
    public final DomainDetector2 updater;
    public final RequestResultListener syncer = new DomainSyncer();
    public DomainManager() {
        this.detector = new DomainDetector(this.syncer);
        this.updater = new DomainWatcher(this.detector);
    }

    /**
     * Holder-class idiom: the instance is built on first use, and class initialisation makes that
     * thread-safe.
     */
    public static DomainManager getInstance() {
        return DomainManagerHolder.getInstance();
    }

    /**
     * Does nothing when the type is already active; otherwise it sets the type, pushes it to the
     * other processes and tells an activated IoT service.
     */
    public final void applyForcedDomain(ServerDomainType serverDomainType) {
        if (serverDomainType != ServerDomainUtil.getDomainType()) {
            ServerDomainUtil.setDomainType(serverDomainType);
            this.syncer.onSuccess();
            if (IoTManager.getInstance().isActivated()) {
                XlogHelper.logInfo("DomainManager", "try to set domain to iot service");
                IoTManager.getInstance().getLinkApi().setDomain(ServerDomainUtil.getDomainType() == ServerDomainType.OLD ? "old" : "new");
            }
        }
    }

    public final void applyCloudConfig() {
        DomainCloudConfig config = CloudConfigManager.getInstance().getConfig();
        XlogHelper.logDebug("DomainManager", "cloud config: " + config);
        if (config == null) {
            return;
        }
        this.updater.updateTriggerValue(config.getCheckSuccessTimes(), config.getCheckFailTimes());
        this.detector.setEnabled(config.getEnableDetect() == 1);
        this.detector.setIntervalMillis(config.getLimitTimes());
        // forceDomain 2 pins the new domain and 3 the old one; other values force nothing here,
        // and DomainDetector applies its own results only when the value is 1.
        if (config.getForceDomain() == 2) {
            XlogHelper.logDebug("DomainManager", "force domain: new");
            applyForcedDomain(ServerDomainType.NEW);
        } else if (config.getForceDomain() == 3) {
            XlogHelper.logDebug("DomainManager", "force domain: old");
            applyForcedDomain(ServerDomainType.OLD);
        }
    }

    @Override
    public void onConfigChanged(DomainCloudConfig config) {
        // Ignores the passed config and reads it again from CloudConfigManager.
        applyCloudConfig();
    }

    public void start() {
        this.syncer.onFailed();
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            CloudConfigManager.getInstance().setConfigListener(this);
            CloudConfigManager.getInstance().listenForUpdates();
            applyCloudConfig();
            this.updater.start();
        }
    }

    public static class DomainManagerHolder {
        public static final DomainManager INSTANCE = new DomainManager();

        public static DomainManager getInstance() {
            return INSTANCE;
        }
    }
}
