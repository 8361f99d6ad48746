/*
 * Accepts a ServiceDescriptor only if it is non-null, has a service class and lists at least one
 * command id. The ids' values are not checked.
 */
package app.validate;

import d.d.v.a1.api.ServiceDescriptor;

public class ConfigValidator {

    public static boolean isValid(final ServiceDescriptor desc) {
        if (desc == null) {
            return false;
        }

        if (desc.getServiceClass() == null) {
            return false;
        }

        final int[] cmdIds = desc.getCmdIds();
        if (cmdIds == null || cmdIds.length == 0) {
            return false;
        }

        return true;
    }
}
