/*
 * Gives the app one AppModule through the shared INSTANCE: getAppModule, getApi and getInstance
 * all return INSTANCE.getModuleApi(). The provider from createModule loads the class named by
 * getModuleName() by reflection and, when that throws, logs an error and returns a stub, so
 * callers get an AppModule either way and AppModule's defaults work on top of it.
 */
package app.proxy;

import android.content.Context;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class AppModuleProxy extends ModuleProxy<AppModule> {

    public static final AppModuleProxy INSTANCE = new AppModuleProxy();

    public static AppModule getAppModule() {
        return INSTANCE.getModuleApi();
    }

    public static AppModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static AppModule getInstance() {
        return INSTANCE.getModuleApi();
    }


    @Override
    public ApiProviderBase<AppModule> createModule() {
        return new ApiProviderBase<AppModule>(){
            @Override
            public AppModule getApiInterface() {

                AppModule module = null;
                // Class.forName plus newInstance need a public no-argument constructor; a missing
                // class, a failing constructor, or a class that is not an AppModule
                // (ClassCastException) all land in the catch and yield the stub.
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (AppModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("AppProxy", "AppProxy load fail");
                    // With isDebug false, isReleased false and isEnabled true, the defaults give
                    // isRelease and isOnlineEnv true, allowNoopDevice and isRecordEnabled false,
                    // and isVirtualCameraEnabled false, so isHardwareCameraForced is true.
                    module = new AppModule() {
                        @Override
                        public void init(Context context) {
                        }

                        @Override
                        public boolean isDebugBuild() {
                            return false;
                        }

                        @Override
                        public void release(Context context) {

                        }

                        @Override
                        public boolean isReleased() {
                            return false;
                        }

                        @Override
                        public boolean isEnabled() {
                            return true;
                        }

                        @Override
                        public boolean isDebug() {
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
        return "com.tencent.belvelio.AppModule";
    }
}
