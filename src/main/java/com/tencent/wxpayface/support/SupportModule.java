/*
 * Supplies the app.proxy.SupportModule implementation that getApiInterface hands out. Three of its
 * methods build intents for the setting, factory and error-code activities. globalInit does
 * startup work: it refreshes the wifi and bluetooth state, starts the dropbox collector and
 * inspect daemon in the main process only, and registers a front-screen rule for InspectActivity.
 */
package com.tencent.wxpayface.support;

import android.content.Context;
import android.content.Intent;

import com.tencent.belvelio.widget.errorcode.ErrorCodeActivity;
import com.tencent.wxpayface.support.factory.FactoryActivity;
import com.tencent.belvelio.support.inspect.InspectActivity;
import com.tencent.wxpayface.support.setting.SettingActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.dropbox.DropBoxCollector;
import app.factory.check.FactoryHardwareCollector;
import app.inspect.InspectDaemon;
import app.device2.ProcessUtils3;
import app.device.util.AppGlobal;

public class SupportModule extends ApiProviderBase<app.proxy.SupportModule> {
    public static final String TAG = "SupportModule";

    /**
     * One instance is created per module object, and getApiInterface returns that same object each
     * time.
     */
    public app.proxy.SupportModule supportApi = new app.proxy.SupportModule() {
        @Override
        public Intent getSettingIntent(final Context context) {
            Intent intent = new Intent(context, SettingActivity.class);
            // The flag is always added here, so the intent can be started from any context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Override
        public Intent getFactoryIntent(final Context context) {
            Intent intent = new Intent(context, FactoryActivity.class);
            // Starting an activity from a non-Activity context requires NEW_TASK. An Activity
            // caller opens it in its own task instead.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        @Override
        public boolean globalInit(final Context context) {
            try {
                FactoryHardwareCollector.getInstance().refreshWifiBluetoothState(context);
                // Only the main process starts the collector and the daemon. Other processes just
                // refresh state and add the screen rule.
                if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
                    DropBoxCollector.getInstance().start();
                    InspectDaemon.getInstance().register(AppGlobal.getContext());
                }
                ActivityUtil.addActivityScreenRule(InspectActivity.class, ActivityUtil.TargetScreen.FRONT);
            } catch (final Exception e) {
                XlogHelper.logErrorTrace("SupportModule", "globalInit error", e);
            }
            return true;
        }

        @Override
        public Intent createModule(final Context context) {
            // Despite its name, this only builds the intent for ErrorCodeActivity, using the same
            // NEW_TASK rule as the factory intent.
            Intent intent = new Intent(context, ErrorCodeActivity.class);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    };

    @Override
    public app.proxy.SupportModule getApiInterface() {
        return supportApi;
    }
}
