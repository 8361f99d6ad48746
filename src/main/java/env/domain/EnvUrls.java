package env.domain;

/**
 * The server base URLs of one environment (beta, gamma, published, IP route).
 */
public interface EnvUrls {

    String iotManageUrl();

    String facereportUrl();

    String faceUrl();

    String faceAppUrl();

    String faceUrlAlt();

    String faceAppUrlAlt();

    /**
     * The IoT management base URL, which the device APIs ("device/detect", "uploadlog", ...) are
     * appended to.
     */
    default String getBaseUrl() {
        return iotManageUrl();
    }
}
