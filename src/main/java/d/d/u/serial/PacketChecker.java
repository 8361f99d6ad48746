/*
 * Predicate applied to raw packet bytes to accept or reject them.
 */
package d.d.u.serial;

public interface PacketChecker {
    boolean check(byte[] rawData);
}
