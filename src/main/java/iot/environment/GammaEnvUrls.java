/*
 * Returns fixed gamma-environment addresses; nothing is read from settings or files, and the
 * report and face calls give the same URL.
 */
package iot.environment;

import java.util.Random;

/**
 * 灰度环境URL配置类<br/>
 * 实现了EnvironmentUrls接口，用于获取灰度环境下的各种URL地址。
 * 
 */
public class GammaEnvUrls implements EnvironmentUrls {

    /**
     * 获取灰度环境下的物联网管理平台URL地址数组
     */
    public static final String[] gammaUrls = {
        "https://service.example/sandbox/iotmanage/", // 灰度环境
    };

    /**
     * 获取随机的物联网管理平台URL地址
     * 
     * @return 随机的物联网管理平台URL地址
     */
    @Override
    public String getRandomIotManageUrl() {
        Random random = new Random();
        // gammaUrls has one entry, so nextInt(1) always yields 0 and the result equals
        // getIotManageUrl.
        int index = random.nextInt(gammaUrls.length);
        return gammaUrls[index];
    }

    /**
     * 获取灰度环境下的物联网管理平台URL地址
     * 
     * @return 灰度环境下的物联网管理平台URL地址
     */
    @Override
    public String getIotManageUrl() {
        // Repeats the array's only entry rather than reading it, so the two must be edited
        // together.
        return "https://service.example/sandbox/iotmanage/";
    }

    /**
     * 获取灰度环境下刷脸效果上报的URL地址
     * 
     * @return 灰度环境下刷脸效果上报的URL地址
     */
    @Override
    public String getFaceReportUrl() {
        return "http://203.0.113.12/face/";
    }

    /**
     * 获取灰度环境下人脸识别服务的URL地址
     * 
     * @return 灰度环境下人脸识别服务的URL地址
     */
    @Override
    public String getFaceUrl() {
        return "http://203.0.113.12/face/";
    }
}
