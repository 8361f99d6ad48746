/*
 * Exposes an OtaModule through the shared INSTANCE, read by getOtaModule, getApi and getInstance;
 * the provider always returns a stub and does not call getModuleName.
 */
package app.proxy;

import android.content.Context;
import android.os.Bundle;

import app.inspect.listener.StateListener;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class OtaModuleProxy extends ModuleProxy<OtaModule> {

    public static OtaModuleProxy INSTANCE = new OtaModuleProxy();

    public static OtaModule getOtaModule() {
        return INSTANCE.getModuleApi();
    }

    public static OtaModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static OtaModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<OtaModule> createModule() {
        return new ApiProviderBase<OtaModule>() {
            @Override
            public OtaModule getApiInterface() {
                // The stub overrides start, so the default start never reaches
                // registerFirmwareOTA; isSupported and the inherited isTimedOut are true, making
                // isIotAllowed true, and register only builds its Bundle before calling the no-op
                // registerFirmwareOTA.
                return new OtaModule() {
                    @Override
                    public void init(Context context) {

                    }

                    @Override
                    public void start(Context context, Bundle data, StateListener listener) {

                    }

                    @Override
                    public void checkUpdate() {

                    }

                    @Override
                    public void release() {

                    }

                    @Override
                    public boolean isSupported() {
                        return true;
                    }
                };
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.ota.OTAModule";
    }
}
