/*
 * Declares the IntentProvider proxy: getIntentProvider and getInstance both return
 * INSTANCE.getModuleApi(), and getModuleName gives the class name tied to it.
 */
package app.proxy;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class LocalDataTestModuleProxy extends ModuleProxy<IntentProvider> {

    public static final LocalDataTestModuleProxy INSTANCE = new LocalDataTestModuleProxy();

    public static IntentProvider getIntentProvider() {
        return INSTANCE.getModuleApi();
    }

    public static IntentProvider getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<IntentProvider> createModule() {
        return null;
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.localreco.LocalDataTestModule";
    }
}
