/*
 * Supplies one InformalModule through the shared INSTANCE, returned alike by getInformalModule,
 * getApi and getInstance. The provider loads the class named by getModuleName() by reflection and,
 * when that throws any Exception, logs an error and substitutes a stub.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class InformalModuleProxy extends ModuleProxy<InformalModule> {

    public static final InformalModuleProxy INSTANCE = new InformalModuleProxy();

    public static InformalModule getInformalModule() {
        return INSTANCE.getModuleApi();
    }

    public static InformalModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static InformalModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<InformalModule> createModule() {
        return new ApiProviderBase<InformalModule>(){
            @Override
            public InformalModule getApiInterface() {

                InformalModule module = null;
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (InformalModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("InformalProxy", "InformalProxy load fail");
                    // With the stub, getIntent and so createIntent return null, checkInformal is
                    // false for any input, and the default reportSession and onCodeSent do
                    // nothing, so callers get null wherever an Intent is expected.
                    module = new InformalModule() {
                        @Override
                        public Intent getIntent(Context context) {
                            return null;
                        }

                        @Override
                        public boolean checkInformal(String appid, String cardNo, String openId, String token) {
                            return false;
                        }
                    };
                }

                return module;
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.informal.base.InformalModule";
    }
}
