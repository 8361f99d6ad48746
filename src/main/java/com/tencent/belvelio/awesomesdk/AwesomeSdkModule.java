package com.tencent.belvelio.awesomesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import app.module.ApiProviderBase;
import app.proxy.SdkModule;
import d.d.v.log.XlogHelper;

/**
 * The SDK-mode module that AwesomeSdkModuleProxy loads by name: its screen is the SDK page host,
 * SdkModeFrameActivity, which takes its request from the intent (the identity session puts it
 * there), so the module itself holds no state.
 */
public class AwesomeSdkModule extends ApiProviderBase<SdkModule> {
    private static final String TAG = "AwesomeSdkModule";

    public SdkModule sdkApi = new SdkModule() {
        @Override
        public void init(Context context, byte[] data) {
            // the page host needs no set-up of its own
        }

        @Override
        public void setParams(Map map) {
            // requests travel in the page host's intent, not through the module
        }

        @Override
        public void setResultCode(int rc) {
            // the page host returns its result in its own result intent
        }

        @Override
        public int start(Context context, Map data) {
            // Opens the page host only: the request travels in the intent the identity session
            // builds through createIntent.
            Intent intent = getIntent(context);
            XlogHelper.logInfo(TAG, "[start] " + intent);
            context.startActivity(intent);
            return 0;
        }

        @Override
        public Class<? extends Activity> getActivityClass() {
            return SdkModeFrameActivity.class;
        }

        @Override
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, SdkModeFrameActivity.class);
            // Non-Activity contexts need a new task to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    };

    @Override
    public SdkModule getApiInterface() {
        return sdkApi;
    }
}
