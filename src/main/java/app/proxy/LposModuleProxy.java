/*
 * Supplies one LposModule through the shared INSTANCE, which getLposModule, getApi and getInstance
 * all read via INSTANCE.getModuleApi(). The provider loads the class named by getModuleName() by
 * reflection and, if any Exception is thrown, logs an error and returns a stub.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class LposModuleProxy extends ModuleProxy<LposModule> {

    public static final LposModuleProxy INSTANCE = new LposModuleProxy();

    public static LposModule getLposModule() {
        return INSTANCE.getModuleApi();
    }

    public static LposModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static LposModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<LposModule> createModule() {
        return new ApiProviderBase<LposModule>(){
            @Override
            public LposModule getApiInterface() {

                LposModule module = null;
                // newInstance needs a public no-argument constructor, and the cast fails with
                // ClassCastException when the class is not an LposModule; both cases fall to the
                // catch.
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (LposModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("LposProxy", "LposProxy load fail");
                    // The stub is never available or ready and returns null for every Intent and
                    // for the activity class, so each default alias (getLaunchIntent,
                    // createForwardIntent, buildPayResultIntent, getApi and the rest) also yields
                    // null.
                    module = new LposModule() {
                        @Override
                        public boolean isLposAvailable(Context context) {
                            return false;
                        }

                        @Override
                        public Intent getPayIntent(Context context) {
                            return null;
                        }

                        @Override
                        public boolean isReady() {
                            return false;
                        }

                        @Override
                        public Intent getQueryIntent(Context context) {
                            return null;
                        }

                        @Override
                        public Intent getCancelIntent(Context context) {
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
        return "com.tencent.belvelio.lpos.LposModule";
    }
}
