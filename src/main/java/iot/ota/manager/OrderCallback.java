/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package iot.ota.manager;

public interface OrderCallback {
}
