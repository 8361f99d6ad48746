/*
 * Exposes a LocalRecoModule through the shared INSTANCE, read by getLocalRecoModule and
 * getInstance. The provider from createModule always returns an inert module and does not call
 * getModuleName.
 */
package app.proxy;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class LocalRecoOfflineModuleProxy extends ModuleProxy<LocalRecoModule> {

    public static final LocalRecoOfflineModuleProxy INSTANCE = new LocalRecoOfflineModuleProxy();

    public static LocalRecoModule getLocalRecoModule() {
        return INSTANCE.getModuleApi();
    }

    public static LocalRecoModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<LocalRecoModule> createModule() {
        return new ApiProviderBase<LocalRecoModule>(){
            @Override
            public LocalRecoModule getApiInterface() {
                // isReady false makes the default isEnabled and isCpuCompliant false; isSupported
                // false makes isOfflineCode false for any code; removeCallback reports false, and
                // start, stop, refresh and reset do nothing.
                return new LocalRecoModule() {
                    @Override
                    public void setCallback(Object imageRecoCallback) {
                    }

                    @Override
                    public boolean isReady() {
                        return false;
                    }

                    @Override
                    public boolean isSupported(String param) {
                        return false;
                    }

                    @Override
                    public void stop() {
                    }

                    @Override
                    public boolean removeCallback(Object recoCallback) {
                        return false;
                    }

                    @Override
                    public void start() {
                    }
                };
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.localreco.LocalRecoOfflineModule";
    }
}
