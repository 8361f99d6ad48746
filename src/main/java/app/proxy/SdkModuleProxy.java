/*
 * A deprecated SdkModule proxy whose provider always returns a no-op module and does not call
 * getModuleName; unlike the other proxies it keeps no INSTANCE field and offers no static getter.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

import java.util.Map;

@Deprecated
public class SdkModuleProxy extends ModuleProxy<SdkModule> {

    static {
        // Runs once when the class initializes; the new proxy is not stored by this class.
        new SdkModuleProxy();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts false and is public and non-final, so isEnabled reports whatever other code last
     * assigned.
     */
    public static boolean enabled = false;

    @Override
    public ApiProviderBase<SdkModule> createModule() {
        return new ApiProviderBase<SdkModule>(){
            @Override
            public SdkModule getApiInterface() {
                // start returns 0 and the Intent and activity class are null, so getMainActivity
                // and createIntent return null too.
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
        return "com.tencent.belvelio.sdk.SdkModule";
    }
}
