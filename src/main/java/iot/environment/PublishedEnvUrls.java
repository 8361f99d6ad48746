/*
 * Returns published-environment URLs. The three service addresses are looked up through
 * ServerDomainUtil on each call, so a domain type change applies at once, while the random address
 * comes from a fixed list.
 */
package iot.environment;

import java.util.Random;

import iot.environment.server.ServerDomainUtil;

/**
 * 已发布环境URL配置类<br/>
 * 实现了EnvironmentUrls接口，用于获取已发布环境下的各种URL地址。
 * 
 */
public class PublishedEnvUrls implements EnvironmentUrls {

    /**
     * 获取已发布环境下的物联网管理平台URL地址
     * 
     * @return 已发布环境下的物联网管理平台URL地址
     */
    @Override
    public String getIotManageUrl() {
        return ServerDomainUtil.getDomainUrls().getIotManageUrl();
    }

    /**
     * 获取已发布环境下刷脸效果上报的URL地址
     * 
     * @return 已发布环境下刷脸效果上报的URL地址
     */
    @Override
    public String getFaceReportUrl() {
        return ServerDomainUtil.getDomainUrls().getFaceReportUrl();
    }

    /**
     * 获取已发布环境下人脸识别服务的URL地址
     * 
     * @return 已发布环境下人脸识别服务的URL地址
     */
    @Override
    public String getFaceUrl() {
        return ServerDomainUtil.getDomainUrls().getFaceUrl();
    }

    /**
     * 获取已发布环境下的物联网管理平台URL地址数组
     */
    public static final String[] publishedUrls = {
        "https://203.0.113.13/iotmanage/",                         // 已发布环境
    };

    /**
     * 获取随机的物联网管理平台URL地址<br/>
     * 从预设的URL数组中随机选择一个返回
     * 
     * @return 随机的物联网管理平台URL地址
     */
    @Override
    public String getRandomIotManageUrl() {
        Random random = new Random();
        // publishedUrls holds one entry, so the index is always 0, and this address does not
        // follow the domain type used by getIotManageUrl.
        int index = random.nextInt(publishedUrls.length);
        return publishedUrls[index];
    }
}
