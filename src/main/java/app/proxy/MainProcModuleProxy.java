/*
 * Supplies one MainProcModule via the shared INSTANCE, read alike by getMainProcModule, getApi and
 * getInstance. The provider loads the class named by getModuleName() by reflection and, on any
 * Exception, logs an error and falls back to a stub.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

import java.util.Map;

public class MainProcModuleProxy extends ModuleProxy<MainProcModule> {

    public static final MainProcModuleProxy INSTANCE = new MainProcModuleProxy();

    public static MainProcModule getMainProcModule() {
        return INSTANCE.getModuleApi();
    }

    public static MainProcModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static MainProcModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<MainProcModule> createModule() {
        return new ApiProviderBase<MainProcModule>(){
            @Override
            public MainProcModule getApiInterface() {

                MainProcModule module = null;
                // Errors such as ExceptionInInitializerError or NoClassDefFoundError are not
                // Exceptions, so the catch below does not turn them into the stub.
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (MainProcModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("MainProcProxy", "MainProcProxy load fail");
                    // launch returns 0 without using the Context or map, init does nothing, and
                    // getActivityClass and getIntent return null, so the default
                    // getMainActivityClass, getFaceActivityClass and createIntent return null too.
                    module = new MainProcModule() {
                        @Override
                        public int launch(Context context, Map params) {
                            return 0;
                        }

                        @Override
                        public Class<? extends Activity> getActivityClass() {
                            return null;
                        }

                        @Override
                        public void init(Context context) {

                        }

                        @Override
                        public Intent getIntent(Context context) {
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
        return "com.tencent.belvelio.mainproc.MainProcModule";
    }
}
