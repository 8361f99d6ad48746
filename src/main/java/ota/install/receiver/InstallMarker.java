/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package ota.install.receiver;

public interface InstallMarker {
}
