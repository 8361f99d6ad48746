/*
 * Exposes an SdkModule through the shared INSTANCE, read by getSdkModule and getApi via
 * INSTANCE.getModuleApi(). The provider from createModule always returns a no-op SdkModule and
 * does not call getModuleName, so the class named there is not loaded by this code.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

import java.util.Map;

public class AwesomeSdkModuleProxy extends ModuleProxy<SdkModule> {

    public static final AwesomeSdkModuleProxy INSTANCE = new AwesomeSdkModuleProxy();

    public static SdkModule getSdkModule() {
        return INSTANCE.getModuleApi();
    }

    public static SdkModule getApi() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<SdkModule> createModule() {
        return new ApiProviderBase<SdkModule>(){
            @Override
            public SdkModule getApiInterface() {
                // Every call is inert: start returns 0, and getActivityClass and getIntent return
                // null, so the inherited getMainActivity and createIntent also return null; init,
                // setParams and setResultCode ignore their arguments.
                return new SdkModule() {
                    @Override
                    public void init(Context context, byte[] data) {

                    }

                    @Override
                    public void setParams(Map map) {

                    }

                    @Override
                    public void setResultCode(int rc) {

                    }

                    @Override
                    public int start(Context context, Map data) {
                        return 0;
                    }

                    @Override
                    public Class<? extends Activity> getActivityClass() {
                        return null;
                    }

                    @Override
                    public Intent getIntent(Context context) {
                        return null;
                    }

                };
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.awesomesdk.AwesomeSdkModule";
    }
}
