/*
 * Holds debug environment settings in shared preferences: env selects published (0), beta (1) or
 * gamma (2), alongside a proxy IP, a uin and a flag for using that uin. The static fields are read
 * from preferences once, when the class is initialized, and the setters only write preferences.
 * The getters therefore keep returning the loaded values until the class is loaded again.
 * updateFromJson and toJson move these settings in and out as a JSON object.
 */
package iot.environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import d.d.v.w0.switches.IpListSwitch;

public class DebugEnvUtil {
    public final static String APP_ENV = "com.tencent.belvelio.business.setting.EggActivity.APP_ENV";
    public final static String BETA_USE_UIN = "com.tencent.belvelio.business.setting.EggActivity.BETA_USE_UIN";
    private final static String BETAPROXYIP = "com.tencent.belvelio.business.setting.EggActivity.BETAPROXYIP";
    private final static String BETAUIN = "com.tencent.belvelio.business.setting.EggActivity.BETAUIN";

    /**
     * Never assigned in this class, so the fallback for betaUseUin is false.
     */
    public static boolean betaUseUinDefault;
    public static int env = SharedPrefUtils.getInt(GlobalContext.getContext(), APP_ENV, 0);
    public static String betaProxyIp = SharedPrefUtils.getString(GlobalContext.getContext(), BETAPROXYIP, "111111");
    public static String betaUin = SharedPrefUtils.getString(GlobalContext.getContext(), BETAUIN, "");
    public static boolean betaUseUin = SharedPrefUtils.getBoolean(GlobalContext.getContext(), BETA_USE_UIN, betaUseUinDefault);

    public static void setEnv(int envI) {
        SharedPrefUtils.saveInt(GlobalContext.getContext(), APP_ENV, envI);
        LogFacade.info("DebugEnvUtil", "updateEnv: state:" + envI);
    }

    public static void setBetaProxyIp(String ip) {
        SharedPrefUtils.saveString(GlobalContext.getContext(), BETAPROXYIP, ip);
        LogFacade.info("DebugEnvUtil", "setBetaProxyIp: ip:" + ip);
    }

    public static void setBetaUseUin(boolean use) {
        SharedPrefUtils.saveBoolean(GlobalContext.getContext(), BETA_USE_UIN, use);
    }

    public static void setBetaUin(String ip) {
        SharedPrefUtils.saveString(GlobalContext.getContext(), BETAUIN, ip);
        LogFacade.info("DebugEnvUtil", "setBetaUin: ip:" + ip);
    }

    public static String getBetaProxyIp() {
        return betaProxyIp;
    }

    public static String getBetaUin() {
        return betaUin;
    }

    public static int getEnv() {
        return env;
    }


    public static String toJson(){
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("env", env);
        // beta_ip always carries the fixed address from getFixedBetaIp, never a stored value.
        jsonElement.addProperty("beta_ip", getFixedBetaIp());
        jsonElement.addProperty("beta_proxy_ip", betaProxyIp);
        jsonElement.addProperty("beta_uin", betaUin);
        jsonElement.addProperty("beta_use_uin", betaUseUin);
        return jsonElement.toString();
    }

    public static boolean isBetaUseUin() {
        return betaUseUin;
    }

    public static boolean isBetaEnv() {
        return env == 1;
    }

    public static boolean isPublishedEnv() {
        return env == 0;
    }

    /**
     * Depends only on IpListSwitch, not on env.
     */
    public static boolean isDebugBuild() {
        if (IpListSwitch.isEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean isGammaEnv() {
        return env == 2;
    }

    public static boolean updateFromJson(String json) {
        LogFacade.info("DebugEnvUtil", "updateJsonEnv: " + json);
        try {
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            // A missing env field throws, and the method returns false. The remaining fields are
            // saved one by one, so a later bad value can fail the call after env and the earlier
            // fields were already saved.
            int env = jsonObject.get("env").getAsInt();
            setEnv(env);
            // beta_ip is accepted but only logged; it does not change what getFixedBetaIp returns.
            if(jsonObject.has("beta_ip")){
                // beta_ip 不再保存，始终使用固定地址
                LogFacade.info("DebugEnvUtil","使用固定betaIp: 203.0.113.10");

            }
            if(jsonObject.has("beta_proxy_ip")){
                setBetaProxyIp(jsonObject.get("beta_proxy_ip").getAsString());
            }
            if(jsonObject.has("beta_uin")){
                setBetaUin(jsonObject.get("beta_uin").getAsString());
            }
            if(jsonObject.has("beta_use_uin")){
                setBetaUseUin(jsonObject.get("beta_use_uin").getAsBoolean());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFixedBetaIp() {
        return "203.0.113.10";
    }
}
