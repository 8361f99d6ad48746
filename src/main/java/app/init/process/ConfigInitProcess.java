/*
 * Initialisation step that sets up ConfigStore with a key built from merchant settings and then
 * reports success at once. It does so even when the merchant id is missing and the store is not
 * set up. In that case the step has registered itself for a config event, and onEventAsync reruns
 * initializeConStore. ConfigStore fetches through configCallback, which sends a common network
 * request, and logs through logCallback. Only the main process asks it to update the two
 * configKeys.
 */
package app.init.process;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device2.ProcessUtils3;
import app.location.ReqCallback;
import config.store.ConfigRequester;
import config.store.ConfigStore;
import config.store.LogDelegate;
import config.store.ResponseListener;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;

import java.util.Arrays;

public class ConfigInitProcess extends BaseInitProcess implements EventCenter.EventListener {

    /**
     * Routes ConfigStore's logging to XlogHelper and reports debug logging as always enabled.
     */
    public static final LogDelegate logCallback = new LogDelegate() {
        @Override
        public void d(String tag, String msg) {
            XlogHelper.logDebug(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            XlogHelper.logInfo(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable thr) {
            XlogHelper.logErrorTrace(tag, msg, thr);
        }

        @Override
        public void e(String tag, String msg) {
            XlogHelper.logErrorMessage(tag, msg);
        }

        @Override
        public boolean isDebugEnabled() {
            return true;
        }
    };

    /**
     * ConfigStore calls this to fetch one config type. On success the reply string goes to the
     * listener; on failure it is only logged and the listener gets no response.
     */
    public static final ConfigRequester configCallback = new ConfigRequester() {
        @Override
        public void request(String type, final ResponseListener listener) {
            WxpayIlinkApiManager.getInstance().sendCommonRequest("QUERY_UNI_FACECONFIG", type, new ReqCallback<String>() {
                @Override
                public void onReqSuccess(String result) {
                    XlogHelper.logInfo("NAppInit-ConfigInitProcess", "onReqSuccess: result=" + result);
                    listener.onResponse(result);
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    XlogHelper.logInfo("NAppInit-ConfigInitProcess", "onReqFailed: errorMsg=" + errorMsg);
                }
            });
        }
    };

    public static final String[] configKeys = {"OperateConfigDoubleCheck", "operate_facepay_delay"};

    public void initializeConStore(Context context) {
        XlogHelper.logInfo(tag, "[initializeConStore]");

        // Runs first, so the parser for operate_facepay_delay is registered even when the user key
        // is missing and the method returns early.
        initDelayConfig();

        String userKey = buildUserKey();

        // Returning here leaves ConfigStore uninitialised until onEventAsync calls this method
        // again.
        if (userKey == null) {
            XlogHelper.logErrorMessage(tag, "[initializeConStore] userId is null, wait until user id is ready");
            return;
        }

        ConfigStore.initialize(context, userKey, logCallback, configCallback);

        if (ProcessUtils3.isMainProcess(context)) {
            XlogHelper.logInfo(tag, "[initializeConStore] main process, request for update");
            ConfigStore.requestUpdate(configKeys);
        }
    }

    @Override
    public void onEventAsync(EventMessage message) {
        XlogHelper.logWarn(tag, "[onEventAsync] event:%s", message);
        initializeConStore(AppGlobal.getContext());
    }

    @Override
    public void doProcess() {
        XlogHelper.logInfo(tag, "[doProcess]");
        initializeConStore(AppGlobal.getContext());
        // Success is reported whether or not the store was initialised, so a missing merchant id
        // never makes the step time out.
        notifySuccess();
    }

    public final void initDelayConfig() {
        ConfigStore.registerParser("operate_facepay_delay", ConfigStore.defaultParser);
    }

    /**
     * Joins the merchant, sub-merchant and store ids with underscores, so 100, 200 and 300 give
     * 100_200_300; only a null merchant id yields null. Each call also registers this step for the
     * config event.
     */
    public final String buildUserKey() {
        String mchId = GlobalSettings.getMchId();
        String subMchId = GlobalSettings.getSubMchId();
        String storeId = GlobalSettings.getStoreId();

        EventBus.getInstance().register(this, "Config", new int[]{27001});

        if (mchId == null) {
            return null;
        } else {
            return TextUtils.join("_", Arrays.asList(mchId, subMchId, storeId));
        }
    }

    @Override
    public String getProcessName() {
        return "NAppInit-ConfigInitProcess";
    }

    @Override
    public int getProcessFlags() {
        // Both process bits are set, so on a dual display buildReport counts this step as 2.
        return 3;
    }
}
