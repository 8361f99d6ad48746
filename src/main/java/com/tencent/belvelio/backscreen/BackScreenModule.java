package com.tencent.belvelio.backscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.belvelio.BackScreenDialogActivity;
import com.tencent.belvelio.manager.DeviceManager;

import app.module.ApiProviderBase;

/**
 * The back-screen module BackScreenModuleProxy loads by name. On a
 * dual-display device its IPC service, BackScreenIpcService, runs in the back-screen process and
 * the main process binds it; its screen is the back-screen process's dialog screen. It is its
 * own API, so it loads both as a module and as the proxy's interface.
 */
public class BackScreenModule extends ApiProviderBase<app.proxy.BackScreenModule>
        implements app.proxy.BackScreenModule {

    @Override
    public app.proxy.BackScreenModule getApiInterface() {
        return this;
    }

    @Override
    public boolean isSupported(Context context) {
        return DeviceManager.isDualDisplay();
    }

    @Override
    public Class getReceiverClass() {
        return BackScreenIpcService.class;
    }

    @Override
    public boolean isEnabled(Context context) {
        return isSupported(context);
    }

    @Override
    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, getActivityClass());
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return BackScreenDialogActivity.class;
    }
}
