package iot.environment;

/**
 * 环境URL接口<br/>
 * 定义了获取不同环境下各种URL地址的方法。
 * 
 */
public interface EnvironmentUrls {
    /**
     * 获取物联网管理平台的URL地址
     * 
     * @return 物联网管理平台的URL地址
     */
    String getIotManageUrl();

    /**
     * 获取刷脸效果上报的URL地址
     * 
     * @return 刷脸效果上报的URL地址
     */
    String getFaceReportUrl();

    /**
     * 获取人脸识别服务的URL地址
     * 
     * @return 人脸识别服务的URL地址
     */
    String getFaceUrl();

    /**
     * 获取随机的物联网管理平台URL地址
     * 
     * @return 随机的物联网管理平台URL地址
     */
    String getRandomIotManageUrl();
}
