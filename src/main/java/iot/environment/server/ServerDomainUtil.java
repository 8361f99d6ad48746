/*
 * Keeps the chosen server domain type in a static field backed by shared preferences and maps it
 * to one of two shared DomainUrls instances. initDomain loads the saved type and reports it, and
 * setDomainType changes the type and saves it at once. The type is stored under iot_domain_type as
 * its integer value written as a string.
 */
package iot.environment.server;

import com.tencent.belvelio.iot.service.environment.domain.ServerDomainType;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;

/**
 * ServerDomainUtil 类是服务器域名的工具类，实现了以下功能：
 * <p>
 * 1. 设置和获取服务器类型（旧域名或新域名）。<br/>
 * 2. 设置和加载服务器类型配置。<br/>
 * 3. 初始化服务器域名类型。<br/>
 * 4. 获取服务器域名URL实现，返回不同类型的域名URL。<br/>
 * 
 */
public class ServerDomainUtil {
    public static final DomainUrls iotDomainUrls = new IotDomainUrls();
    public static final DomainUrls legacyDomainUrls = new LegacyDomainUrls();

    /**
     * Used until loadDomainType reads a saved value, and kept as it is if loading fails.
     */
    public static ServerDomainType domainType = ServerDomainType.NEW;

    /**
     * 设置服务器类型。
     * @param serverDomainType 服务器类型
     */
    public static void setDomainType(ServerDomainType serverDomainType) {
        // A null type is ignored, so neither the field nor the saved value changes.
        if(serverDomainType ==null) return;
        LogFacade.debug("ServerDomainUtil", "setServerDomainType : " + serverDomainType);
        domainType = serverDomainType;
        saveDomainType();
    }

    /**
     * 获取服务器类型。
     * @return 服务器类型
     */
    public static ServerDomainType getDomainType() {
        return domainType;
    }

    /**
     * 初始化服务器域名类型。
     * 加载已保存的服务器类型并上报。
     */
    public static void initDomain() {
        loadDomainType();
        ChainReporter reporter = ChainReporter.create();
        reporter.withAction("iot.service.domain.init");
        reporter.withExtKeyValue1("domain_type", String.valueOf(getDomainType().getValue()));
        reporter.submit();
    }

    /**
     * 加载服务器类型。
     */
    public static void loadDomainType() {
        try {
            // With nothing saved, the fallback is NEW's value, so the first load yields NEW.
            String domain = SharedPrefUtils.getString(GlobalContext.getContext(), "iot_domain_type", String.valueOf(ServerDomainType.NEW.getValue()));
            domainType = ServerDomainType.valueOf(Integer.parseInt(domain));
            LogFacade.debug("ServerDomainUtil", "load domain success: " + getDomainType());
        } catch (Exception e) {
            LogFacade.errorWithStack("ServerDomainUtil", "load domain error", e );
        }
    }

    /**
     * 保存服务器类型。
     */
    public static void saveDomainType(){
        try {
            SharedPrefUtils.saveString(GlobalContext.getContext(), "iot_domain_type", String.valueOf(domainType.getValue()));
            LogFacade.debug("ServerDomainUtil", "save domain success: " + getDomainType());
        } catch (Exception e) {
            LogFacade.errorWithStack("ServerDomainUtil", "save domain error", e );
        }
    }

    /**
     * 获取服务器域名URL实现。
     * @return 服务器域名URL实现
     */
    public static DomainUrls getDomainUrls() {
        // Only OLD selects the legacy URLs; every other type, NEW included, gets the new-domain
        // URLs.
        return domainType == ServerDomainType.OLD
                ? legacyDomainUrls
                : iotDomainUrls;
    }

}
