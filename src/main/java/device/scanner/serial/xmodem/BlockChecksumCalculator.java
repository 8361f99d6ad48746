package device.scanner.serial.xmodem;

/**
 * The XMODEM-CRC block check (the receiver asks for it with 'C'): CRC-16 with polynomial 0x1021
 * and initial value 0 over the block, sent as two bytes, high byte first.
 */
public class BlockChecksumCalculator implements ChecksumCalculator {

    @Override
    public long computeChecksum(byte[] block) {
        int crc = 0;
        for (byte b : block) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    @Override
    public int getChecksumLength() {
        return 2;
    }
}
