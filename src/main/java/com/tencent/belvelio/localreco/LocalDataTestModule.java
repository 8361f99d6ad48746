/*
 * Supplies an IntentProvider that builds the intent opening LocalDataCheckActivity, adding
 * FLAG_ACTIVITY_NEW_TASK only when the given context is not an Activity.
 */
package com.tencent.belvelio.localreco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.module.ApiProviderBase;
import app.proxy.IntentProvider;

public class LocalDataTestModule  extends ApiProviderBase<IntentProvider> {

    public IntentProvider localDataTestApi = new IntentProvider() {
        @Override
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, LocalDataCheckActivity.class);
            if (!(context instanceof Activity)) {
                //Activity context启动Activity,不需要添加FLAG_ACTIVITY_NEW_TASK标记
                //非Activity context启动Activity，需要添加FLAG_ACTIVITY_NEW_TASK标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    };

    /**
     * Returns the same provider instance on every call.
     */
    @Override
    public IntentProvider getApiInterface() {
        return localDataTestApi;
    }

}
