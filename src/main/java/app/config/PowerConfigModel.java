/*
 * Keeps a single low-perform flag in an instance created lazily through a holder class on the
 * first getInstance call.
 */
package app.config;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

public class PowerConfigModel {
    public boolean lowPerformMode = false;

    public static class PowerConfigModelHolder {
        public static PowerConfigModel sInstance = new PowerConfigModel();

        public static PowerConfigModel getInstance() {
            return sInstance;
        }
    }

    public PowerConfigModel() {
    }

    public static PowerConfigModel getInstance() {
        return PowerConfigModelHolder.getInstance();
    }

    /**
     * The mode is trimmed and compared exactly with LOW_PERFORM, which sets the flag. Any other
     * value leaves the flag as it was, so this method never sets it back to false. A null mode
     * throws NullPointerException at trim.
     */
    public void setPerformMode(String mode) {
        XlogHelper.logInfo("PowerConfigModel", "setPerformMode: " + mode);
        String trimmedMode = mode.trim();
        
        if (TextUtils.isEmpty(trimmedMode)) {
            return;
        }
        
        if (trimmedMode.equals("LOW_PERFORM")) {
            this.lowPerformMode = true;
        }
    }

    public boolean getLowPerformMode() {
        return this.lowPerformMode;
    }
}
