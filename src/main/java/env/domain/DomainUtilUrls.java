/*
 * Forwards every endpoint call to whichever DomainUrls set ServerDomainUtil.getUrls selects at
 * that moment. A later domain-type change therefore applies on the next call, without
 * EnvironmentManager swapping this object.
 */
package env.domain;

import env.domain.preset.ServerDomainUtil;

public class DomainUtilUrls implements EnvUrls {
    public DomainUtilUrls() {
    }

    @Override
    public String iotManageUrl() {
        return ServerDomainUtil.getUrls().iotManageUrl();
    }

    @Override
    public String facereportUrl() {
        return ServerDomainUtil.getUrls().facereportUrl();
    }

    @Override
    public String faceUrl() {
        return ServerDomainUtil.getUrls().faceUrl();
    }

    @Override
    public String faceAppUrl() {
        return ServerDomainUtil.getUrls().faceAppUrl();
    }

    @Override
    public String faceUrlAlt() {
        return ServerDomainUtil.getUrls().faceUrlAlt();
    }

    @Override
    public String faceAppUrlAlt() {
        return ServerDomainUtil.getUrls().faceAppUrlAlt();
    }
}
