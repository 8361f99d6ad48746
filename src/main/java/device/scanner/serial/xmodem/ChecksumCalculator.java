/*
 * Abstracts the per-block checksum that XmodemSender appends to each frame.
 */
package device.scanner.serial.xmodem;

public interface ChecksumCalculator {

    long computeChecksum(byte[] block);

    int getChecksumLength();
}
