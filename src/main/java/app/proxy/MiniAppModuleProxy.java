/*
 * Supplies one MiniAppModule through the shared INSTANCE, returned alike by getMiniAppModule,
 * getApi and getInstance. The provider loads the class named by getModuleName() by reflection; if
 * that throws any Exception, it logs the failure together with the exception and returns a stub
 * that does nothing and reports the module as not set up. Callers therefore always receive a
 * MiniAppModule, real or inert, and learn which from its state calls rather than from a null
 * check.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;

import com.tencent.mars.xlog.Xlog;

import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class MiniAppModuleProxy extends ModuleProxy<MiniAppModule> {

    public static final MiniAppModuleProxy INSTANCE = new MiniAppModuleProxy();

    public static MiniAppModule getMiniAppModule() {
        return INSTANCE.getModuleApi();
    }

    public static MiniAppModule getApi() {
        return INSTANCE.getModuleApi();
    }

    public static MiniAppModule getInstance() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<MiniAppModule> createModule() {
        return new ApiProviderBase<MiniAppModule>(){
            @Override
            public MiniAppModule getApiInterface() {

                MiniAppModule module = null;
                // The cast to MiniAppModule fails with ClassCastException when the loaded class
                // does not implement it, and that, like a missing class or a constructor that
                // cannot be called, is handled by the catch.
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (MiniAppModule) clazz.newInstance();
                } catch (Exception e) {
                    // Unlike the other proxies here, this one hands the exception itself to
                    // logErrorTrace, where the others pass none or only its message.
                    XlogHelper.logErrorTrace("MiniAppProxy", "MiniAppProxy load fail", e);
                    // Through the defaults, the stub's false isInitialized, isRunning and
                    // isVisible make isMiniAppEnabled, isLaunched and isFirstScreenMiniAppRunning
                    // false; getActivity null makes getContext null; and launch, and so
                    // openMiniApp, never calls the given MiniAppCallback.
                    module = new MiniAppModule() {
                        @Override
                        public void onInit() {
                        }

                        @Override
                        public void attach(Context context) {
                        }

                        @Override
                        public void setLogger(Xlog xlog) {
                        }

                        @Override
                        public void launch(String appId, String params, MiniAppCallback cb) {

                        }

                        @Override
                        public void onResume() {

                        }

                        @Override
                        public void prepare(Context context) {

                        }

                        @Override
                        public void bindContext(Context context) {

                        }

                        @Override
                        public boolean isInitialized() {
                            return false;
                        }

                        @Override
                        public Object getSession() {
                            return null;
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }

                        // getAppId and getSession return null, so callers reading them must allow
                        // for null.
                        @Override
                        public String getAppId() {
                            return null;
                        }

                        @Override
                        public boolean isRunning() {
                            return false;
                        }

                        @Override
                        public void refresh() {

                        }

                        @Override
                        public void clearCache() {

                        }

                        @Override
                        public Activity getActivity() {
                            return null;
                        }

                        @Override
                        public boolean isVisible() {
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
        return "com.tencent.miniapp.external.MiniAppModule";
    }
}
