/*
 * Gives the new-domain service addresses as constants, with every URL under the host that
 * getDomain returns; ServerDomainUtil hands this out for any domain type other than OLD.
 */
package iot.environment.server;

/**
 * 每个URL指向不同的支付服务，包括物联网管理平台、刷脸效果上报和人脸识别服务。
 * 
 */
public class IotDomainUrls implements DomainUrls {
    /**
     * 获取物联网管理平台的URL地址
     * 
     * @return 物联网管理平台的URL地址
     */
    @Override
    public String getIotManageUrl() {
        return "https://devices.example/iotmanage/";
    }

    /**
     * 获取刷脸效果上报的URL地址
     * 
     * @return 刷脸效果上报的URL地址
     */
    @Override
    public String getFaceReportUrl() {
        return "https://devices.example/facereport/";
    }

    /**
     * 获取人脸识别服务的URL地址
     * 
     * @return 人脸识别服务的URL地址
     */
    @Override
    public String getFaceUrl() {
        return "https://devices.example/face/";
    }

    /**
     * 获取域的名字
     * 
     * @return 域的名字
     */
    @Override
    public String getDomain() {
        // Host only, with no scheme or trailing slash, unlike the URL getters.
        return "devices.example";
    }
}
