/*
 * Process-wide on/off flag kept only in a static field and not persisted. Also checks whether this
 * app's package name equals the configured service package.
 */
package d.d.v.w0.switches;

import android.text.TextUtils;

import app.util.GlobalContext;

public class IpListSwitch {

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isCodesEqual() {
        return TextUtils.equals(GlobalContext.getPackageName(), GlobalContext.getIotServicePackage());
    }

    public static void setEnabled(boolean enabled) {
        IpListSwitch.enabled = enabled;
    }
}
