package iot.environment.server;

/**
 * DomainUrls 接口定义了一个域名的结构，包括获取物联网管理平台、刷脸效果上报和人脸识别服务的URL地址的方法。
 * 
 */
public interface DomainUrls {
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
     * 获取域的名字
     * 
     * @return 域的名字
     */
    String getDomain();
}
