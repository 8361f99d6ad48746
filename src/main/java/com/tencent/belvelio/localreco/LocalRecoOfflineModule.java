/*
 * Adapts LocalRecoModule calls to the LocalRecoOfflineController singleton. Records must be
 * CodeParams to reach the controller, initialisation also requires
 * LocalFaceEngine.sOfflineSupported, and readiness comes from UiConfig rather than from the
 * controller.
 */
package com.tencent.belvelio.localreco;

import app.module.ApiProviderBase;
import app.device.control.UiConfig;
import app.proxy.LocalRecoModule;
import app.tts.CodeParams;
import app.face.local.LocalFaceEngine;

public class LocalRecoOfflineModule extends ApiProviderBase<LocalRecoModule> {

    @Override
    public LocalRecoModule getApiInterface() {
        // A new anonymous instance is built on each call; it holds no fields, so every instance
        // behaves the same.
        return new LocalRecoModule() {
            @Override
            public void setCallback(Object record) {
                // Records are dropped silently while offline mode is disabled or when the object
                // is not a CodeParams.
                if (!LocalFaceEngine.sOfflineSupported) {
                    return;
                }
                if (!(record instanceof CodeParams)) {
                    return;
                }
                LocalRecoOfflineController.getInstance().initSdk((CodeParams) record);
            }

            @Override
            public boolean removeCallback(Object record) {
                // Returns false for anything that is not CodeParams; otherwise the controller
                // decides whether local recognition is needed.
                if (!(record instanceof CodeParams)) {
                    return false;
                }
                return LocalRecoOfflineController.getInstance().needLocalRecognize((CodeParams) record);
            }

            @Override
            public void stop() {
                if (LocalRecoOfflineController.getInstance() == null) {
                    return;
                }
                LocalRecoOfflineController.getInstance().reset();
            }

            @Override
            public void start() {
                LocalRecoOfflineController.getInstance().doUpdateByHeartBeat();
            }

            @Override
            public boolean isSupported(String key) {
                // Static check on the controller class; no instance is fetched.
                return LocalRecoOfflineController.isNotRegisterOrSuccess(key);
            }

            @Override
            public boolean isReady() {
                // Depends only on the UiConfig flag, not on whether initSdk has run.
                return UiConfig.getInstance().isLocalRecognizeEnabled();
            }
        };
    }
}
