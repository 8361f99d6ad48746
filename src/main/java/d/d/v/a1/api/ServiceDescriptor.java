/*
 * Describes a service by its class and the command ids it handles.
 */
package d.d.v.a1.api;

public interface ServiceDescriptor {
    int[] getCmdIds();
    Class getServiceClass();
}
