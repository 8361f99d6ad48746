package env.domain.preset;

import env.domain.EnvUrls;

/**
 * The published URLs under one server domain, with that domain's host.
 */
public interface DomainUrls extends EnvUrls {

    String host();
}
