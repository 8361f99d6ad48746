/*
 * Supplies one FaceEngineModule through the shared INSTANCE, which getFaceEngineModule and getApi
 * both read via INSTANCE.getModuleApi(). The provider loads the class named by getModuleName() by
 * reflection; on any Exception it logs the exception's localized message and returns an inert
 * engine.
 */
package app.proxy;

import android.graphics.Rect;

import camera.model.FrameData;
import app.face.pipeline.FloatArrayHolder;
import d.d.v.log.XlogHelper;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

public class FaceEngineModuleProxy extends ModuleProxy<FaceEngineModule> {

    public static final FaceEngineModuleProxy INSTANCE = new FaceEngineModuleProxy();

    public static FaceEngineModule getFaceEngineModule() {
        return INSTANCE.getModuleApi();
    }

    public static FaceEngineModule getApi() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<FaceEngineModule> createModule() {
        return new ApiProviderBase<FaceEngineModule>(){
            @Override
            public FaceEngineModule getApiInterface() {
                FaceEngineModule module = null;
                try {
                    Class clazz = Class.forName(getModuleName());
                    module = (FaceEngineModule) clazz.newInstance();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("FaceEngineProxy", "FaceEngineProxy load fail: " + e.getLocalizedMessage());
                    // The stub ignores listeners and timeouts, so no FaceListener is called;
                    // detectFaces, and through it detectRects, returns null, while computeFeatures
                    // and detectFaceInfo return an empty array, so callers must handle a null
                    // detection result apart from an empty one.
                    module = new FaceEngineModule() {

                        @Override
                        public void setListener(FaceListener listener) {

                        }

                        @Override
                        public void setTimeout(long timeoutMs) {

                        }

                        @Override
                        public Rect[] detectFaces(FrameData image) {
                            return null;
                        }

                        @Override
                        public FloatArrayHolder[] computeFeatures(FrameData image, Rect[] faces) {
                            return new FloatArrayHolder[0];
                        }
                    };
                }

                return module;
            }
        };
    }

    @Override
    public String getModuleName() {
        return "com.tencent.belvelio.face.engine.FaceEngineModule";
    }
}
