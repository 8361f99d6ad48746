/*
 * Returns fixed literal endpoints that depend on no base URL or domain type, and
 * EnvironmentManager selects them for the gamma environment. iotManageUrl uses HTTPS under a
 * sandbox path, while the other five use plain HTTP on a single fixed host.
 */
package env.domain;

public class IpEnvUrls implements EnvUrls {
    @Override
    public String iotManageUrl() {
        return "https://api.paysvc.example/sandbox/iotmanage/";
    }

    @Override
    public String facereportUrl() {
        return "http://203.0.113.10/facereport/";
    }

    @Override
    public String faceUrl() {
        return "http://203.0.113.10/face/";
    }

    @Override
    public String faceAppUrl() {
        return "http://203.0.113.10/faceapp/";
    }


    @Override
    public String faceUrlAlt() {
        return "http://203.0.113.10/face/";
    }

    @Override
    public String faceAppUrlAlt() {
        return "http://203.0.113.10/faceapp/";
    }


}
