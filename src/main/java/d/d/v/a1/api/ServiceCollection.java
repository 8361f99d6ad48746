/*
 * Exposes a list of service descriptors together with an enabled flag.
 */
package d.d.v.a1.api;

import java.util.List;

public interface ServiceCollection {
    List<ServiceDescriptor> getServices();
    boolean isEnabled();
}
