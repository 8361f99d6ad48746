/*
 * Reads two JSON operation-config strings from the IoTConfigWrapper singleton, parses them into
 * models and passes them to registered listeners. registerOperations hooks update callbacks for
 * the keys "iot_operation_activity" and "operate_after_pay_resource", and each callback re-reads
 * its key and calls the matching notify method. The query-result path builds a map keyed by
 * position string through getQueryResultConfig and OperationConfigModel.parseFromJson. The
 * pre-result path parses a single PreResultOperationConfigModel. Both paths hand the parsed data
 * to OperationConfigUtil for preloading before any listener is called, and the one shared instance
 * holds both listener lists.
 */
package app.payresult.coupon;

import android.text.TextUtils;

import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import d.d.v.log.XlogHelper;
import app.operation.config.OperationConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperationConfigManager {

    private static final String TAG = "OperationConfigManager";

    /**
     * Both lists start empty. Callers add listeners by writing to the public fields, and the
     * notify loops call them in list order.
     */
    public OperationConfigManager() {
        configListeners = new ArrayList<>();
        dispatchPreResultChanged = new ArrayList<>();
    }

    /**
     * These listeners receive the full position-to-model map on each query-result update, but only
     * when at least one position parsed.
     */
    public List<OperationConfigListener> configListeners;
    /**
     * These listeners receive the pre-result model on every update of its key, including null when
     * parsing fails.
     */
    public List<PreResultListener> dispatchPreResultChanged;

    /**
     * The JVM builds the instance when InstanceHolder is first initialized, so construction is
     * lazy and runs once under class-initialization locking.
     */
    public static class InstanceHolder {
        public static OperationConfigManager instance = new OperationConfigManager();
    }

    public static OperationConfigManager getInstance() {
        return InstanceHolder.instance;
    }


    public final void notifyPreResultListeners() {
        XlogHelper.logInfo(TAG, "[notifyPreResultOperationConfigChanged]");
        // There is no null check here, so a failed parse still reaches preloading and every
        // listener as null, and listeners must handle null.
        PreResultOperationConfigModel configModel = getPreResultConfig();

        // Preloading is started before any listener is called.
        OperationConfigUtil.preloadPreResultOperationConfig(configModel);
        for (PreResultListener listener : dispatchPreResultChanged) {
            listener.onPreResultChanged(configModel);
        }
    }

    public final void notifyConfigListeners() {
        XlogHelper.logInfo(TAG, "[notifyOperationConfigChanged]");
        HashMap<String, OperationConfigModel> configModels = buildQueryResultConfigs();
        // An empty map means none of the three positions parsed. In that case nothing is preloaded
        // and no listener is notified, so listeners keep whatever config they last received.
        if (configModels != null && configModels.size() > 0) {
            OperationConfigUtil.preloadAllConfigs(configModels);

            for (OperationConfigListener listener : configListeners) {
                listener.onConfigChanged(configModels);
            }
        }
    }

    public void registerOperations() {
        XlogHelper.logInfo(TAG, "[OperationConfigManager] register");
        // 注册查单结果页运营配置资源更新监听
        IoTConfigWrapper wrapper = IoTConfigWrapper.getInstance();
        // The same key string builds the data object, registers it, and is read back by
        // getQueryResultConfig, so all three uses must stay identical.
        IoTConfigData configData = new IoTConfigData("iot_operation_activity");
        configData.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                // 回调数据更新
                notifyConfigListeners();
            }
        });
        wrapper.addConfigModel("iot_operation_activity", configData);

        // 注册支付后结果页运营配置资源更新监听
        IoTConfigWrapper wrapper1 = IoTConfigWrapper.getInstance();
        // As above, this key must match the one getPreResultConfig reads.
        IoTConfigData configData1 = new IoTConfigData("operate_after_pay_resource");
        configData1.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                // 回调数据更新
                notifyPreResultListeners();
            }
        });
        wrapper1.addConfigModel("operate_after_pay_resource", configData1);
    }

    public OperationConfigModel getQueryResultConfig(String positionStr) {
        OperationConfigModel configModel;
        // An empty or null position returns null without reading config. Otherwise the whole JSON
        // string is re-read and re-parsed on each call, so buildQueryResultConfigs parses it three
        // times.
        if (TextUtils.isEmpty(positionStr)) {
            XlogHelper.logErrorMessage(TAG, "[getQueryResultOperationConfigModel] position invalid");
            configModel = null;
        } else {
            String operationConfigJsonStr = IoTConfigWrapper.getInstance().getConfigString("iot_operation_activity");
            configModel = OperationConfigModel.parseFromJson(operationConfigJsonStr, positionStr);
            if (configModel == null) {
                XlogHelper.logErrorMessage(TAG, "[getQueryResultOperationConfigModel] configModel null");
            }
        }
        return configModel;
    }

    /**
     * Asks for each of the three query-order positions in turn and keeps only those that parse.
     * For example, if only FACEPAY_QUERYORDER_PAGE has a valid entry, the map has that one key.
     * The keys match the strings accepted by isQueryOrderPage.
     */
    public final HashMap<String, OperationConfigModel> buildQueryResultConfigs() {
        HashMap<String, OperationConfigModel> stringOperationConfigHashMap = new HashMap<>();
        OperationConfigModel codePayQueryConfig = getQueryResultConfig("CODEPAY_QUERYORDER_PAGE");
        if (codePayQueryConfig != null) {
            stringOperationConfigHashMap.put("CODEPAY_QUERYORDER_PAGE", codePayQueryConfig);
        }

        OperationConfigModel facePayQueryConfig = getQueryResultConfig("FACEPAY_QUERYORDER_PAGE");
        if (facePayQueryConfig != null) {
            stringOperationConfigHashMap.put("FACEPAY_QUERYORDER_PAGE", facePayQueryConfig);
        }

        OperationConfigModel facePayRedPackQueryConfig = getQueryResultConfig("FACEPAY_REDPACK_QUERYORDER_PAGE");
        if (facePayRedPackQueryConfig != null) {
            stringOperationConfigHashMap.put("FACEPAY_REDPACK_QUERYORDER_PAGE", facePayRedPackQueryConfig);
        }
        return stringOperationConfigHashMap;
    }

    /**
     * Returns the parsed model, or null after logging when the stored string is missing or does
     * not parse.
     */
    public PreResultOperationConfigModel getPreResultConfig() {
        PreResultOperationConfigModel configModel;
        String jsonString = IoTConfigWrapper.getInstance().getConfigString("operate_after_pay_resource");
        configModel = PreResultOperationConfigModel.parseFromJsonString(jsonString);
        if (configModel == null) {
            XlogHelper.logErrorMessage(TAG, "[getPreResultOperationConfigModel] configModel null");
        }
        return configModel;
    }


    public interface OperationConfigListener {
        void onConfigChanged(HashMap<String, OperationConfigModel> configModels);
    }

    public interface PreResultListener {
        void onPreResultChanged(PreResultOperationConfigModel configModel);
    }
}
