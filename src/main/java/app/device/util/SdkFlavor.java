/*
 * Answers which build flavor applies, and which flavor-specific values go with it, by comparing a
 * fixed flavor string with each known name. Every check compares the same literal "sdk". As
 * written, getSdkName gives "sdk", getSdkId gives 1, and isSdkMode and isLposOrSdkMode are true,
 * while the other mode checks are false. getAppId and getOfflineModelName therefore take their
 * non-faceid branch.
 */
package app.device.util;

import android.text.TextUtils;

public class SdkFlavor {

    /**
     * 获取当前编译的sdk名字
     *
     * @return sdk名字
     */
    public static String getSdkName() {
        return TextUtils.equals("sdk", "sdk") ? "sdk" :
                TextUtils.equals("sdk", "lpos") ? "lpos" :
                        TextUtils.equals("sdk", "offline") ? "offline" :
                                TextUtils.equals("sdk", "overseas") ? "overseas" :
                                        TextUtils.equals("sdk", "faceid") ? "faceid" :
                                                "default";
    }

    /**
     * 获取当前编译的sdk数字标识
     *
     * @return sdk数字标识，未知时返回0
     */
    public static int getSdkId() {
        // Ids follow the order of getSdkName's names, 1 to 5, with 0 when no name matches.
        return TextUtils.equals("sdk", "sdk") ? 1 :
                TextUtils.equals("sdk", "lpos") ? 2 :
                        TextUtils.equals("sdk", "offline") ? 3 :
                                TextUtils.equals("sdk", "overseas") ? 4 :
                                        TextUtils.equals("sdk", "faceid") ? 5 :
                                                0;
    }

    /**
     * 接入方appId
     * faceid模式使用独立appid
     */
    public static String getAppId() {
        // faceid builds get their own app id, and every other flavor shares the default one.
        if (SdkFlavor.isFaceIdMode()) {
            return "YOUR_FACEID_APP_ID";
        } else {
            return "YOUR_DEFAULT_APP_ID";
        }
    }

    /*
     * 获取设备的场景属性，读取失败时返回0
     */
    public static int getDeviceScene() {
        // Starts at 0 so that a failed read gives 0; getIntProperty already returns its default on
        // errors, and this catch only prints the trace of anything it lets through.
        int intProperty = 0;
        try {
            intProperty = SystemPropertiesProxy.getIntProperty(AppGlobal.getContext(), "ro.product.sence", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intProperty;
    }

    /**
     * 不同的渠道包，使用不同的离线包
     */
    public static String getOfflineModelName() {
        if (isFaceIdMode()) {
            return "models_offline_740qt";
        } else {
            return "models_offline_740";
        }
    }

    /**
     * Both lpos and overseas builds count as overseas.
     */
    public static boolean isOverseasMode() {
        return TextUtils.equals("sdk", "lpos") || TextUtils.equals("sdk", "overseas");
    }

    public static boolean isFaceIdMode() {
        return TextUtils.equals("sdk", "faceid");
    }

    public static boolean isLposMode() {
        return TextUtils.equals("sdk", "lpos");
    }

    public static boolean isOfflineMode() {
        return TextUtils.equals("sdk", "offline");
    }

    public static boolean isOfflineOrFaceIdMode() {
        return isOfflineMode() || isFaceIdMode();
    }

    public static boolean isSdkMode() {
        return TextUtils.equals("sdk", "sdk");
    }

    public static boolean isLposOrSdkMode() {
        return isLposMode() || isSdkMode();
    }
}
