/*
 * Exposes a SupportModule through the shared INSTANCE, read by getSupportModule and getApi; the
 * provider always returns a stub and does not call getModuleName.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class SupportModuleProxy extends ModuleProxy<SupportModule> {

    public static final SupportModuleProxy INSTANCE = new SupportModuleProxy();

    public static SupportModule getSupportModule() {
        return INSTANCE.getModuleApi();
    }

    public static SupportModule getApi() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<SupportModule> createModule() {
        return new ApiProviderBase<SupportModule>(){
            @Override
            public SupportModule getApiInterface() {
                // The stub overrides isSupported, getIntent and getSettingsIntent to false or
                // null; the rest fall to defaults, where getSettingIntent, getFactoryIntent,
                // buildAppSettingIntent and createModule return null, globalInit returns false and
                // init does nothing more.
                return new SupportModule() {
                    @Override
                    public boolean isSupported(Context context) {
                        return false;
                    }

                    @Override
                    public Intent getIntent(Context context) {
                        return null;
                    }

                    @Override
                    public Intent getSettingsIntent(Context context) {
                        return null;
                    }
                };
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.wxpayface.support.SupportModule";
    }
}
