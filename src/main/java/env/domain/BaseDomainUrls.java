/*
 * Builds every endpoint by appending a fixed path to BetaUrlConfig's base URL, which is read at
 * each call. EnvironmentManager uses this set for the beta environment.
 */
package env.domain;

import iot.environment.BetaUrlConfig;

public class BaseDomainUrls implements EnvUrls {

    @Override
    public String iotManageUrl() {
        return BetaUrlConfig.getBaseUrl() + "iotmanage/";
    }

    @Override
    public String facereportUrl() {
        return BetaUrlConfig.getBaseUrl() + "face/";
    }

    /**
     * faceUrl and faceUrlAlt resolve to the same path, and faceAppUrl and faceAppUrlAlt do too, so
     * the alternate getters add no separate host here.
     */
    @Override
    public String faceUrl() {
        return BetaUrlConfig.getBaseUrl() + "face/";
    }

    @Override
    public String faceAppUrl() {
        return BetaUrlConfig.getBaseUrl() + "faceapp/";
    }

    @Override
    public String faceUrlAlt() {
        return BetaUrlConfig.getBaseUrl() + "face/";
    }

    @Override
    public String faceAppUrlAlt() {
        return BetaUrlConfig.getBaseUrl() + "faceapp/";
    }
}
