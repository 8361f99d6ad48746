/*
 * Supplies one BackScreenModule via the shared INSTANCE, returned by getBackScreenModule and
 * getApi from INSTANCE.getModuleApi(). The provider loads the class named by getModuleName() by
 * reflection and, on any Exception, logs an error and falls back to a stub that reports nothing
 * supported.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class BackScreenModuleProxy extends ModuleProxy<BackScreenModule> {

    public static final BackScreenModuleProxy INSTANCE = new BackScreenModuleProxy();

    public static BackScreenModule getBackScreenModule() {
        return INSTANCE.getModuleApi();
    }

    public static BackScreenModule getApi() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<BackScreenModule> createModule() {
        return new ApiProviderBase<BackScreenModule>(){
            @Override
            public BackScreenModule getApiInterface() {

                BackScreenModule module = null;
                // A missing class, a constructor that cannot run, or a class not implementing
                // BackScreenModule all end in the catch.
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (BackScreenModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("BackScreenProxy", "BackScreenProxy load fail");
                    // The stub's null getIntent makes the default launch and goBackHome do
                    // nothing, and its null getReceiverClass makes getServiceIntent and
                    // createModule return null; isSupported and isEnabled are false for any
                    // Context.
                    module = new BackScreenModule() {
                        @Override
                        public Class getReceiverClass() {
                            return null;
                        }

                        @Override
                        public boolean isSupported(Context context) {
                            return false;
                        }

                        @Override
                        public boolean isEnabled(Context context) {
                            return false;
                        }

                        @Override
                        public Intent getIntent(Context context) {
                            return null;
                        }

                        @Override
                        public Class<? extends Activity> getActivityClass() {
                            return null;
                        }
                    };
                }

                return module;
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.backscreen.BackScreenModule";
    }
}
