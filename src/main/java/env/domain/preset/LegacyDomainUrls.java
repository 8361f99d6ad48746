/*
 * Fixed endpoint set that ServerDomainUtil.getUrls returns only when the domain type is OLD.
 * facereportUrl points to a separate log host, while the other endpoints and host() use one shared
 * API host. The alternate getters repeat their primary paths.
 */
package env.domain.preset;

public class LegacyDomainUrls implements DomainUrls {

    @Override
    public String iotManageUrl() {
        return "https://api.paysvc.example/iotmanage/";
    }

    @Override
    public String facereportUrl() {
        return "https://log.paysvc.example/face/";
    }

    @Override
    public String faceUrl() {
        return "https://api.paysvc.example/face/";
    }

    @Override
    public String faceAppUrl() {
        return "https://api.paysvc.example/faceapp/";
    }

    @Override
    public String faceUrlAlt() {
        return "https://api.paysvc.example/face/";
    }

    @Override
    public String faceAppUrlAlt() {
        return "https://api.paysvc.example/faceapp/";
    }

    /**
     * Reports only the API host, not the log host that facereportUrl uses.
     */
    @Override
    public String host(){
        return "api.paysvc.example";
    }
}
