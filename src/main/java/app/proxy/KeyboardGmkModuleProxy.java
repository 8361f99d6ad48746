/*
 * Exposes an IKeyboardGmkMgr through the shared INSTANCE, read by getKeyboardGmkMgr and
 * getInstance. The provider from createModule returns a fixed no-op manager and does not call
 * getModuleName.
 */
package app.proxy;

import com.tencent.belvelio.proxy.IKeyboardGmkMgr;

import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class KeyboardGmkModuleProxy extends ModuleProxy<IKeyboardGmkMgr> {

    public static final KeyboardGmkModuleProxy INSTANCE = new KeyboardGmkModuleProxy();

    public static IKeyboardGmkMgr getKeyboardGmkMgr() {
        return INSTANCE.getModuleApi();
    }

    public static IKeyboardGmkMgr getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<IKeyboardGmkMgr> createModule() {
        return new ApiProviderBase<IKeyboardGmkMgr>(){
            @Override
            public IKeyboardGmkMgr getApiInterface() {
                // start does nothing, and verifyKey and verifyKeyWithCallback return false for any
                // key; the callback passed to the latter is not called.
                return new IKeyboardGmkMgr() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public boolean verifyKey(String s) {
                        return false;
                    }

                    @Override
                    public boolean verifyKeyWithCallback(String s, KeyboardCallback keyboardCallback) {
                        return false;
                    }
                };
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.keyboardgmk.KeyboardGmkModule";
    }
}
