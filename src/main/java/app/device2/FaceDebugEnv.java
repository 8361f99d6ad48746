/*
 * Stores the debug environment choice in DebugEnvUtil: the env number, and either a beta user id
 * or a beta proxy address. When the IoT SDK is activated, updateEnv also pushes the same settings
 * to its link agent as a JSON string. getIoTEnv reads the agent's env back so that isEnvMatched
 * can compare the two sides. The remaining flags combine the build's debug state with the stored
 * env: outside debug builds, tracing and dumping are off and release env is allowed.
 */
package app.device2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;

import iot.environment.DebugEnvUtil;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class FaceDebugEnv {
    public static String TAG = "FaceDebugEnvUtil";

    /**
     * The third argument is stored as the beta user id when betaUseUin_ is true, otherwise as the
     * beta proxy address; the other field keeps its previously stored value.
     */
    public static void updateEnv(int env, boolean betaUseUin_, String onlyOnceString) {
        XlogHelper.logInfo(TAG, "call updateEnv env:" + env + ", betaUseUin:" + betaUseUin_ + ", betaUinOrBetaRtx:" + onlyOnceString);

        DebugEnvUtil.setEnv(env);
        if(betaUseUin_) {
            DebugEnvUtil.setBetaUin(onlyOnceString);
        } else {
            DebugEnvUtil.setBetaProxyIp(onlyOnceString);
        }
        DebugEnvUtil.setBetaUseUin(betaUseUin_);

        // Settings are stored before this check, so they persist locally even when nothing is sent
        // to an inactive SDK.
        if (!IoTManager.getInstance().isActivated()) {
            return;
        }

        XlogHelper.logInfo(TAG, "IoTManager is isActivated ");

        // Example: env 2 with betaUseUin_ false and "x" sends env 2, the fixed beta ip,
        // beta_proxy_ip "x", the stored beta_uin and beta_use_uin false.
        JsonObject param = new JsonObject();
        param.addProperty("env", env);
        param.addProperty("beta_ip", getBetaIp());

        if(betaUseUin_) {
            param.addProperty("beta_uin", onlyOnceString);
            param.addProperty("beta_proxy_ip", getBetaProxyIp());
        } else {
            param.addProperty("beta_proxy_ip", onlyOnceString);
            param.addProperty("beta_uin", getBetaUin());
        }

        param.addProperty("beta_use_uin", betaUseUin_);

        IoTManager.getInstance().getLinkApi().setEnv(param.toString());
    }

    public static String getBetaProxyIp() {
        return DebugEnvUtil.getBetaProxyIp();
    }

    public static String getBetaUin() {
        return DebugEnvUtil.getBetaUin();
    }

    public static int getEnv() {
        return DebugEnvUtil.getEnv();
    }

    public static int getIoTEnv() {
        if (IoTManager.getInstance().isActivated()) {
            String envInAgent = IoTManager.getInstance().getLinkApi().getEnv().getData();
            // A parse failure or a missing env key lands in the catch and gives -1, the same value
            // an inactive SDK returns.
            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(envInAgent);
                JsonObject jo = el.getAsJsonObject();

                return jo.get("env").getAsInt();
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public static boolean isBetaUseUin() {
        return DebugEnvUtil.isBetaUseUin();
    }

    public static boolean isDebugBuild() {
        if (AppModuleProxy.getApi().isDebug()) {
            return true;
        }
        return false;
    }

    public static boolean isEnvMatched() {
        return getEnv() == getIoTEnv();
    }

    public static boolean isDebugTraceEnabled() {
        if (!isDebugBuild()) {
            return false;
        }
        return DebugEnvUtil.isBetaEnv();
    }

    public static boolean isDebugDumpEnabled() {
        if (!isDebugBuild()) {
            return false;
        }
        return DebugEnvUtil.isGammaEnv();
    }

    public static boolean isReleaseEnvAllowed() {
        if (!isDebugBuild()) {
            return true;
        }
        return DebugEnvUtil.isPublishedEnv();
    }

    public static void updateEnvWithDefaults(int env) {
        updateEnv(env, false, getBetaProxyIp());
    }

    public static String getBetaIp() {
        return DebugEnvUtil.getFixedBetaIp();
    }

}
