package iot.environment;

import java.util.Random;

/**
 * 测试环境URL配置类<br/>
 * 实现了EnvironmentUrls接口，用于获取测试环境下的各种URL地址。
 * 
 */
public class BetaEnvUrls implements EnvironmentUrls {

    /**
     * 获取物联网管理平台的URL地址
     * 
     * @return 物联网管理平台的URL地址
     */
    @Override
    public String getIotManageUrl() {
        return BetaUrlConfig.getBaseUrl() + "iotmanage/";
    }

    /**
     * 获取刷脸效果上报的URL地址
     * 
     * @return 刷脸效果上报的URL地址
     */
    @Override
    public String getFaceReportUrl() {
        return BetaUrlConfig.getBaseUrl() + "face/";
    }

    /**
     * 获取人脸识别服务的URL地址
     * 
     * @return 人脸识别服务的URL地址
     */
    @Override
    public String getFaceUrl() {
        return BetaUrlConfig.getBaseUrl() + "face/";
    }

    /**
     * Built once when this class is initialized, so a later change to the base URL reaches
     * getIotManageUrl but not this single-entry array.
     */
    public static final String[] betaUrls = {
        BetaUrlConfig.getBaseUrl() + "iotmanage/" // iot测试环境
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
        int index = random.nextInt(betaUrls.length);
        return betaUrls[index];
    }
}
