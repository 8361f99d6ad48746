/*
 * Keeps two listener lists for compliance configuration and passes configuration updates to them.
 * register attaches update listeners for the "lpos_home_compliance" and "lpos_bs_compliance" keys
 * on the shared IoTConfigWrapper. When either key updates, the matching notify method re-reads the
 * stored string, parses it and hands the result, which may be null, to each listener in list
 * order. The bs path also forwards that same object to the front screen through
 * FrontScreenIpcCenter.
 */
package d.d.v.compliance;

import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import d.d.v.log.XlogHelper;

import java.util.ArrayList;
import java.util.List;

public class ComplianceConfigManager {

    private static final String TAG = "LposComplianceConfigManager";

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call. The public constructor still allows other instances, each with its own listener
         * lists.
         */
        public static ComplianceConfigManager INSTANCE = new ComplianceConfigManager();
    }

    public static ComplianceConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 前台合规监听接口
     */
    public interface HomeComplianceListener {
        void onChanged(HomeComplianceConfig config);
    }

    /**
     * This is a plain ArrayList with no synchronization. Adding or removing a listener while a
     * notify loop iterates would make the for-each throw ConcurrentModificationException.
     */
    public List<HomeComplianceListener> homeListeners;

    /**
     * bs合规监听接口
     */
    public interface BsComplianceListener {
        void onChanged(BsComplianceConfig config);
    }

    public List<BsComplianceListener> bsListeners;


    public ComplianceConfigManager() {
        homeListeners = new ArrayList<>();
        bsListeners = new ArrayList<>();
    }

    public final void notifyHomeConfigChanged() {
        XlogHelper.logInfo(TAG, "[notifyHomeComplianceConfigChanged]");
        // The config is read once per notification, so every listener sees the same object. That
        // object is null when the stored string is empty or not valid JSON.
        HomeComplianceConfig homeConfig = getHomeConfig();
        for (HomeComplianceListener listener : homeListeners) {
            listener.onChanged(homeConfig);
        }
    }

    public final void notifyBsConfigChanged() {
        XlogHelper.logInfo(TAG, "[notifyBsComplianceConfigChanged]");
        // Parsed once and shared: the bs listeners and the front screen receive the same instance,
        // including null when parsing fails.
        BsComplianceConfig bsConfig = getBsConfig();
        for (BsComplianceListener listener : bsListeners) {
            listener.onChanged(bsConfig);
        }

        // 去刷新 前屏 的合规配置
        FrontScreenIpcCenter.getInstance().noteComplianceConfig(bsConfig);
    }

    /**
     * 注册合规配置监听
     */
    public void register() {
        XlogHelper.logInfo(TAG, "[LposComplianceConfigManager] register");
        // 注册前台合规配置监听
        IoTConfigWrapper homeConfigWrapper = IoTConfigWrapper.getInstance();
        // The key given to IoTConfigData and to addConfigModel is the same string that
        // getHomeConfig reads, so an update for this key leads to notifyHomeConfigChanged.
        IoTConfigData homeConfigData = new IoTConfigData("lpos_home_compliance");
        homeConfigData.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                // The update carries no value. notifyHomeConfigChanged fetches the new one through
                // getConfigString.
                notifyHomeConfigChanged();
            }
        });
        homeConfigWrapper.addConfigModel("lpos_home_compliance", homeConfigData);

        // 注册后台服务合规配置监听
        IoTConfigWrapper bsConfigWrapper = IoTConfigWrapper.getInstance();
        IoTConfigData bsConfigData = new IoTConfigData("lpos_bs_compliance");
        bsConfigData.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                notifyBsConfigChanged();
            }
        });
        bsConfigWrapper.addConfigModel("lpos_bs_compliance", bsConfigData);

    }

    /**
     * 直接获取合规配置
     */
    public BsComplianceConfig getBsConfig() {
        // Reads the stored string on every call with no caching, so each call parses again and
        // returns a new object.
        String jsonString = IoTConfigWrapper.getInstance().getConfigString("lpos_bs_compliance");
        BsComplianceConfig configModel = BsComplianceConfig.fromJsonString(jsonString);
        if (configModel == null) {
            XlogHelper.logErrorMessage(TAG, "[getLposBsComplianceConfigModel] configModel null");
        }
        return configModel;
    }

    /**
     * Follows the same flow as getBsConfig but for the home key. After logging, it returns null
     * when the string is empty or invalid.
     */
    public HomeComplianceConfig getHomeConfig() {
        String jsonString = IoTConfigWrapper.getInstance().getConfigString("lpos_home_compliance");
        HomeComplianceConfig configModel = HomeComplianceConfig.fromJsonString(jsonString);
        if (configModel == null) {
            XlogHelper.logErrorMessage(TAG, "[getLposHomeComplianceConfigModel] configModel null");
        }
        return configModel;
    }
}
