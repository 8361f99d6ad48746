/*
 * Exposes one shared EnvironmentUrls that forwards every call to a delegate chosen from the
 * persisted debug env, so callers need not know which environment is active. The constructor first
 * loads the server domain type, then picks beta for env 1, gamma for env 2 and published for any
 * other value. The use* methods swap the delegate in memory without saving env.
 */
package iot.environment;

import app.log2.LogFacade;
import iot.environment.server.ServerDomainUtil;

/**
 * 环境管理单例类，负责管理不同的服务环境（Beta、Gamma和已发布环境）<br/>
 * 单例模式，提供环境切换和基础URL获取功能
 * 
 */
public class EnvironmentSingleton implements EnvironmentUrls {
    /**
     * Public, and replaced by the use* methods. isBetaEnv and isGammaEnv read DebugEnvUtil
     * instead, so after a switch they can disagree with the delegate.
     */
    public EnvironmentUrls delegate;

    /**
     * 静态内部类实现单例模式
     */
    public static class InstanceHolder {
        /**
         * Created on first access to the holder, which the JVM does once even under concurrent
         * access.
         */
        public static EnvironmentSingleton INSTANCE = new EnvironmentSingleton();
    }

    /**
     * 获取单例实例
     *
     * @return EnvironmentSingleton的单例实例
     */
    public static EnvironmentSingleton getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取物联网管理平台的URL地址
     * 
     * @return 物联网管理平台的URL地址
     */
    @Override
    public String getIotManageUrl() {
        return delegate.getIotManageUrl();
    }

    /**
     * 获取刷脸效果上报的URL地址
     * 
     * @return 刷脸效果上报的URL地址
     */
    @Override
    public String getFaceReportUrl() {
        return delegate.getFaceReportUrl();
    }

    /**
     * 获取人脸识别服务的URL地址
     * 
     * @return 人脸识别服务的URL地址
     */
    @Override
    public String getFaceUrl() {
        return delegate.getFaceUrl();
    }

    /**
     * 获取随机的物联网管理平台URL地址
     * 
     * @return 随机的物联网管理平台URL地址
     */
    @Override
    public String getRandomIotManageUrl() {
        return delegate.getRandomIotManageUrl();
    }

    /**
     * 检查当前是否为测试环境
     * 
     * @return 如果是测试环境返回true，否则返回false
     */
    public boolean isBetaEnv() {
        return DebugEnvUtil.isBetaEnv();
    }

    /**
     * 检查当前是否为灰度环境
     * 
     * @return 如果是灰度环境返回true，否则返回false
     */
    public boolean isGammaEnv() {
        return DebugEnvUtil.isGammaEnv();
    }

    /**
     * 切换到测试环境
     */
    public void useBetaEnv() {
        LogFacade.info("EnvironmentSingleton","openBetaEnv");
        delegate = new BetaEnvUrls();
    }

    /**
     * 切换到灰度环境
     */
    public void useGammaEnv() {
        LogFacade.info("EnvironmentSingleton", "openGammaEnv");
        delegate = new GammaEnvUrls();
    }

    /**
     * 切换到已发布环境
     */
    public void usePublishedEnv() {
        LogFacade.info("EnvironmentSingleton","openPublishedEnv");
        delegate = new PublishedEnvUrls();
    }

    /**
     * 构造函数<br/>
     * 根据当前环境设置默认的环境委托
     */
    public EnvironmentSingleton() {
        LogFacade.info("EnvironmentSingleton", "currentEnv is :  " + DebugEnvUtil.getEnv());
        // Runs before the delegate is chosen so that PublishedEnvUrls, which asks ServerDomainUtil
        // on every call, sees the saved domain type.
        ServerDomainUtil.initDomain();

        if (DebugEnvUtil.isBetaEnv()) {
            useBetaEnv();
        } else if (DebugEnvUtil.isGammaEnv()) {
            useGammaEnv();
        } else {
            usePublishedEnv();
        }
    }
}
