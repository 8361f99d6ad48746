/*
 * Lazily created singleton that owns the poster configuration entry. Its constructor builds the
 * config data with a listener that logs the new value and refreshes the banner state on every
 * update. registerPoster adds that entry to the shared config wrapper only in lpos mode.
 */
package app.poster;

import d.d.v.log.XlogHelper;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import ui.banner.BannerWindowManager;
import app.device.util.SdkFlavor;

public class PosterManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    public static volatile PosterManager instance;

    public IoTConfigData posterConfig;


    public PosterManager() {
        posterConfig = new IoTConfigData("frog_sdk_poster");
        posterConfig.setListener(new IoTConfigData.UpdateListener() {
            @Override
            public void onUpdated() {
                XlogHelper.logInfo("PosterManager", "sdk poster onUpdated:" + posterConfig);
                BannerWindowManager.refreshBannerState();
            }
        });
    }

    public static PosterManager getInstance() {
        if (instance == null) {
            synchronized (PosterManager.class) {
                if (instance == null) {
                    instance = new PosterManager();
                }
            }
        }
        return instance;
    }

    public void registerPoster() {
        // 仅在lpos时开启海报
        if (SdkFlavor.isLposMode()) {
            // The same key names both the config data and its registration.
            IoTConfigWrapper.getInstance().addConfigModel(
                    "frog_sdk_poster", posterConfig);
        }
    }

    public IoTConfigData getPosterConfig() {
        return posterConfig;
    }
}
