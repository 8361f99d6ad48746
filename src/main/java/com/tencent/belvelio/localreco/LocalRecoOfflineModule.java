package com.tencent.belvelio.localreco;

import app.module.ApiProviderBase;
import app.common.base.offline.OfflineEngine;
import app.common.base.proxy.LocalRecoOfflineApi;
import app.common.base.record.OfflineRecord;
import app.common.base.util.FeatureConfig;

public class LocalRecoOfflineModule extends ApiProviderBase<LocalRecoOfflineApi> {

    @Override
    public LocalRecoOfflineApi getApiInterface() {
        // Each call returns a new adapter; all of them forward to the LocalRecoOfflineController
        // singleton.
        return new LocalRecoOfflineApi() {
            @Override
            public void addRecord(Object record) {
                // Records are dropped silently while offline mode is disabled or when the object
                // is not an OfflineRecord.
                if (!FeatureConfig.isOfflineEnabled()) {
                    return;
                }
                if (!(record instanceof OfflineRecord)) {
                    return;
                }
                LocalRecoOfflineController.getInstance().addRecord((OfflineRecord) record);
            }

            @Override
            public boolean handleRecord(Object record) {
                // Any other type reports false; this method does not check the offline feature
                // flag.
                if (!(record instanceof OfflineRecord)) {
                    return false;
                }
                return LocalRecoOfflineController.getInstance().handleRecord((OfflineRecord) record);
            }

            @Override
            public void stop() {
                // Stop does nothing when the controller singleton is null; start has no such
                // check.
                if (LocalRecoOfflineController.getInstance() == null) {
                    return;
                }
                LocalRecoOfflineController.getInstance().stop();
            }

            @Override
            public void start() {
                LocalRecoOfflineController.getInstance().start();
            }

            @Override
            public boolean checkKey(String key) {
                // Static check on the controller class that does not need an instance.
                return LocalRecoOfflineController.checkKey(key);
            }

            @Override
            public boolean isReady() {
                return OfflineEngine.getInstance().isReady();
            }
        };
    }
}
