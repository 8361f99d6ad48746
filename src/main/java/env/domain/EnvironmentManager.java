/*
 * Chooses which EnvUrls implementation backs every endpoint getter, and keeps it in the urls
 * field. The constructor first loads the persisted server domain type, then decides. A non-debug
 * build is forced to the published set. A debug build picks beta, then gamma, then published,
 * according to FaceDebugEnv flags. The getters only forward to urls, and getEnvCode, isBetaEnv and
 * isGammaEnv report the flag-derived environment.
 */
package env.domain;

import d.d.v.log.XlogHelper;
import app.device2.FaceDebugEnv;
import env.domain.preset.ServerDomainUtil;

/**
 * 环境管理,接口域名,beta/gamma/发布
 *
 */

public class EnvironmentManager implements EnvUrls {

    /**
     * 静态内部类实现单例
     */
    public static class InstanceHolder {
        /**
         * Held in a nested class, so the instance, and with it the domain loading in the
         * constructor, is created on the first getInstance call.
         */
        public static EnvironmentManager instance = new EnvironmentManager();
    }

    public static EnvironmentManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Every constructor path assigns this field, and the later open*Env calls replace it, so
     * callers see the new endpoints on their next getter call.
     */
    public EnvUrls urls;

    public EnvironmentManager() {
        //加载服务器域名
        ServerDomainUtil.initDomain();

        // On non-debug builds, debug flags are ignored and FaceDebugEnv is reset with default 0
        // before returning.
        if (!FaceDebugEnv.isDebugBuild()) {
            XlogHelper.logInfo(TAG, "外发版本均强制使用发布环境");
            openPublishedEnv();
            FaceDebugEnv.updateEnvWithDefaults(0);
            return;
        }

        XlogHelper.logInfo(TAG, "currentEnv is :  " + FaceDebugEnv.getEnv());

        // The trace flag is checked first, so a build with both trace and dump enabled gets beta.
        if (FaceDebugEnv.isDebugTraceEnabled()) {
            openBetaEnv();
        } else if (FaceDebugEnv.isDebugDumpEnabled()) {
            openGammaEnv();
        } else {
            openPublishedEnv();
        }
    }

    @Override
    public String iotManageUrl() {
        return urls.iotManageUrl();
    }

    @Override
    public String facereportUrl() {
        return urls.facereportUrl();
    }

    @Override
    public String faceUrl() {
        return urls.faceUrl();
    }

    @Override
    public String faceAppUrl() {
        return urls.faceAppUrl();
    }

    @Override
    public String faceUrlAlt() {
        return urls.faceUrlAlt();
    }

    @Override
    public String faceAppUrlAlt() {
        return urls.faceAppUrlAlt();
    }

    /**
     * 获取环境code
     */
    public String getEnvCode() {
        // Uses the same precedence as the constructor: beta, then gamma, then "0". The flags are
        // read again at each call, not taken from the urls chosen earlier.
        if (isBetaEnv()) {
            return "993";
        } else if (isGammaEnv()) {
            return "995";
        } else {
            return "0";
        }
    }

    /**
     * 是否是beta环境
     */
    public boolean isBetaEnv() {
        // Always false outside a debug build, whatever the trace flag holds.
        return FaceDebugEnv.isDebugBuild() ? FaceDebugEnv.isDebugTraceEnabled() : false;
    }

    public boolean isGammaEnv() {
        return FaceDebugEnv.isDebugBuild() ? FaceDebugEnv.isDebugDumpEnabled() : false;
    }

    private static final String TAG = "EnvironmentSingleton-Face";

    /**
     * 使用BETA环境
     */
    public void openBetaEnv() {
        XlogHelper.logInfo(TAG, "openBetaEnv");
        // On a non-debug build it logs and returns, leaving urls unchanged. The uin/proxy branches
        // below only log, and both end with BaseDomainUrls.
        if (!FaceDebugEnv.isDebugBuild()) {
            XlogHelper.logErrorMessage(TAG, "openBetaEnv 外发版本，不会进入到这里的，防止构建出错，添加保护逻辑");
            return;
        }

        if (FaceDebugEnv.isBetaUseUin()) {
            XlogHelper.logInfo(TAG, "openBetaEnv: use uin rounter " + FaceDebugEnv.getBetaUin());
        } else {
            XlogHelper.logInfo(TAG, "openBetaEnv: use rtx rounter " + FaceDebugEnv.getBetaProxyIp());
        }
        urls = new BaseDomainUrls();
    }

    /**
     * 使用gamma环境
     */
    public void openGammaEnv() {
        XlogHelper.logInfo(TAG, "openGammaEnv");
        if (!FaceDebugEnv.isDebugBuild()) {
            XlogHelper.logErrorMessage(TAG, "openGammaEnv 外发版本，不会进入到这里的，防止构建出错，添加保护逻辑");
            return;
        }
        // Like openBetaEnv, this switches only on debug builds. openPublishedEnv has no such
        // guard.
        urls = new IpEnvUrls();
    }

    /**
     * 使用发布环境
     */
    public void openPublishedEnv() {
        XlogHelper.logInfo(TAG, "openPublishedEnv");
        urls = new DomainUtilUrls();
    }
}
