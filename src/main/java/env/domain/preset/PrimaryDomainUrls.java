/*
 * Fixed endpoint set that ServerDomainUtil.getUrls returns for every domain type other than OLD,
 * including the NEW default. All six URLs and host() sit on one host. facereport has its own path
 * here, whereas the legacy set places it under face/ on a different host.
 */
package env.domain.preset;

public class PrimaryDomainUrls implements DomainUrls {
    @Override
    public String iotManageUrl() {
        return "https://iot.paysvc.example/iotmanage/";
    }

    @Override
    public String facereportUrl() {
        return "https://iot.paysvc.example/facereport/";
    }

    @Override
    public String faceUrl() {
        return "https://iot.paysvc.example/face/";
    }

    @Override
    public String faceAppUrl() {
        return "https://iot.paysvc.example/faceapp/";
    }

    @Override
    public String faceUrlAlt() {
        return "https://iot.paysvc.example/face/";
    }

    @Override
    public String faceAppUrlAlt() {
        return "https://iot.paysvc.example/faceapp/";
    }

    @Override
    public String host() {
        return "iot.paysvc.example";
    }
}
