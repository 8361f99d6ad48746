/*
 * Empty interface with no members, so implementing it adds no behaviour.
 */
package app.device3;

public interface DeviceMarker {
}
