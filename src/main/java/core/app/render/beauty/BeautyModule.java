package core.app.render.beauty;

import app.render.config.FaceBeautyConfig;
import d.d.v.log.XlogHelper;

/**
 * Beauty rendering set-up of the main process: reads once whether the beauty config turns it on.
 */
public class BeautyModule {

    public static volatile boolean enabled;

    public static void init() {
        enabled = FaceBeautyConfig.getInstance().isBeautyEnabled();
        XlogHelper.logInfo("BeautyModule", "init, beauty enabled: " + enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
