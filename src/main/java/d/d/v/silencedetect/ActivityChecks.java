/*
 * Classifies an activity by its simple class name, each check doing an exact, case-sensitive match
 * against one fixed name. SilenceDetectProxy uses these checks to decide whether hang-up is
 * cleared, whether camera pre-open is requested and whether audio play is stopped. Null or empty
 * names always give false.
 */
package d.d.v.silencedetect;

import android.text.TextUtils;

import app.proxy.MiniAppModuleProxy;

public class ActivityChecks {

    // 检查是否为主Activity
    public static boolean isMainActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "MainActivity");
    }

    // 检查是否为FwUpgradeFrontActivity
    public static boolean isTorroVexActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "TorroVexFrontActivity");
    }

    // 检查是否为支付结果页面
    public static boolean isLposActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "LposActivity");
    }

    // 检查是否为支付结果页面或已启用的小程序界面
    public static boolean isLposOrMiniAppActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        if (isLposActivity(activityName)) return true;
        // The mini-app container counts here only while MiniAppModuleProxy reports mini apps
        // enabled, whereas isMiniAppContainerActivity matches the same name without that
        // condition.
        return TextUtils.equals(activityName, "MiniAppContainerActivity") && MiniAppModuleProxy.getInstance().isMiniAppEnabled();
    }

    // 检查是否为小程序容器
    public static boolean isMiniAppContainerActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "MiniAppContainerActivity");
    }

    // 检查是否为InspectActivity
    public static boolean isInspectActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "InspectActivity");
    }

    // 检查是否为设置界面
    public static boolean isSettingActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) return false;
        return TextUtils.equals(activityName, "SettingActivity");
    }

}
