/*
 * Helpers for loading firmware and talking to a scanner over a framed serial protocol.
 * readFirmwareImage checks a firmware file's header and splits its body into 512-byte chunks.
 * buildCommandPacket wraps a command code and its payload, such as one chunk with its load
 * address, in a frame made by sendFrame, which adds a length, a CRC from computeCrc16 and 0x10
 * escaping. checkResponse undoes that escaping on a reply and tests one byte. The class keeps no
 * state, so the methods can be called in any order.
 */
package app.serial.scanner.firmware;

import android.text.TextUtils;

import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MegFirmwareUtils {
    /**
     * Computes a 16-bit CRC with polynomial 0x1021 and initial value 0, feeding each byte
     * most-significant bit first. sum may grow past 16 bits inside the loop, but each step tests
     * only bit 15, and the final mask keeps the low 16 bits. An empty array returns 0.
     */
    public static int computeCrc16(byte[] bytes) {
        int sum = 0x0000;
        for (int j = 0; j < bytes.length; j++) {
            byte b = bytes[j];
            boolean bit;
            boolean c15;
            for (int i = 0; i < 8; i++) {
                // bit is the next input bit, taken from bit 7 down to bit 0.
                bit = ((b >> (7 - i) & 1) == 1);
                c15 = ((sum >> 15 & 1) == 1);
                sum <<= 1;
                // The polynomial is applied when the bit shifted out of position 15 differs from
                // the input bit, which is the same as XOR-ing the input bit into the top of the
                // register before shifting.
                if (c15 ^ bit) {
                    sum ^= 0x1021;
                }
            }
        }
        sum = sum & 0xffff;
        return sum;
    }

    /**
     * Holds the firmware body as an ordered list of chunks; every chunk but the last is 512 bytes.
     */
    public static class FirmwareImage {
        public ArrayList<byte[]> chunks = new ArrayList<>();
    }

    /**
     * Returns null when the file is missing, empty or fails the header check. On a read error or
     * any other exception it logs and returns the image built so far, which may hold no chunks.
     */
    public static FirmwareImage readFirmwareImage(File file) {
        FirmwareImage ret = new FirmwareImage();
        try {
            if (!file.exists()) {
                return null;
            }
            // The file length only sizes the buffer; the loop below reads the whole stream
            // regardless.
            int dataSize = (int) file.length();
            int maxSize = dataSize * 2;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(maxSize);
            BufferedInputStream in = null;
            int byteRead;

            try {
                in = new BufferedInputStream(new FileInputStream(file));
                byte buf[] = new byte[1024];
                while (-1 != (byteRead = in.read(buf, 0, buf.length))) {
                    baos.write(buf, 0, byteRead);
                }
                byte[] data = baos.toByteArray();
                if (data == null || data.length == 0) {
                    return null;
                }

                XlogHelper.logInfo("MEGTorroVexCmdUtils", "after read file, data size: " + data.length);

                // Arrays.copyOf and copyOfRange pad with zeros when the file is shorter than 32 or
                // 324 bytes, so these reads do not throw. Both strings are decoded with the
                // platform default charset.
                String fwHeaderInfo = new String(Arrays.copyOf(data, 32), 0, 32);
                String fwInfoString = new String(Arrays.copyOfRange(data, 308, 324), 0, 16);
                XlogHelper.logInfo("MEGTorroVexCmdUtils", "fwHeaderInfo: " + fwHeaderInfo);
                XlogHelper.logInfo("MEGTorroVexCmdUtils", "" + fwInfoString);

                // 两项文件头信息都需校验通过
                boolean gateA = fwHeaderInfo.contains("Megahunt SCPU Firmware");
                boolean gateB = fwInfoString.contains("");
                // Returning null here tells the caller that the file is not a usable image.
                if (!gateB || !gateA) {
                    XlogHelper.logErrorMessage("MEGTorroVexCmdUtils", "check fw header info failed");
                    return null;
                }

                // The body starts at offset 332 and is data.length - 336 bytes long, so the last 4
                // bytes of the file are left out. For a 1360-byte file this copies 1024 bytes,
                // from offset 332 to 1355. A file shorter than 336 bytes gives a negative size,
                // which the outer catch logs before returning the empty image.
                byte[] firmwareContentData = new byte[data.length - 336];
                System.arraycopy(data, 336 - 4, firmwareContentData, 0, data.length - 336);

                int packageSize = 512;
                int remainDataSize;

                int pos = 0;
                byte[] package_ = null;
                // Cuts the body into 512-byte chunks with a shorter last one: a body of 1100 bytes
                // gives chunks of 512, 512 and 76.
                while (pos < firmwareContentData.length) {
                    remainDataSize = firmwareContentData.length - pos;
                    if (remainDataSize > packageSize) {
                        package_ = new byte[packageSize];
                        System.arraycopy(firmwareContentData, pos, package_, 0, packageSize);
                        ret.chunks.add(package_);
                        pos += packageSize;
                    } else if (remainDataSize > 0) {
                        package_ = new byte[remainDataSize];
                        System.arraycopy(firmwareContentData, pos, package_, 0, remainDataSize);
                        ret.chunks.add(package_);
                        pos += remainDataSize;
                    } else {
                        XlogHelper.logErrorMessage("MEGTorroVexCmdUtils", "remainDataSize: " + remainDataSize);
                        break;
                    }
                }
            } catch (IOException e) {
                XlogHelper.logError("MEGTorroVexCmdUtils", e);
            } finally {
                // The input stream is closed on every path, including the early null returns
                // inside the try.
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        XlogHelper.logError("MEGTorroVexCmdUtils", e);
                    }
                baos.close();
            }
        } catch (Exception e) {
            XlogHelper.logError("MEGTorroVexCmdUtils", e);
        }
        return ret;
    }

    /**
     * Builds one frame: 0x10 0x02, a big-endian length, the four command bytes, the data, a
     * big-endian CRC, then 0x10 0x03. A null data array is sent as an empty payload.
     */
    public static byte[] sendFrame(byte cmd1, byte cmd2, byte cmd3, byte cmd4, byte data[]) {
        int lenData;
        if (data != null)
            lenData = data.length;
        else
            lenData = 0;

        // 长度(data) + 长度(len) + 长度(crc) + 长度(cmd1-cmd4) + 长度(帧头) + 长度(帧尾)
        int lenTmp = lenData + 2 + 2 + 4 + 2 + 2;
        byte tmp[] = new byte[lenTmp]; // 数据域待转义
        ByteBuffer byteBuffer = ByteBuffer.wrap(tmp);
        byteBuffer.clear();
        byteBuffer.position(0);

        byteBuffer.put((byte) 0x10);
        byteBuffer.put((byte) 0x02);
        // The length field is tmp.length - 6, which is the data length plus 6 (its own 2 bytes
        // plus the 4 command bytes). With no data the frame is 12 bytes and the field is 0x0006.
        byteBuffer.put((byte) ((tmp.length - 6) >> 8 & 0xff));
        byteBuffer.put((byte) ((tmp.length - 6) & 0xff));
        byteBuffer.put(cmd1);
        byteBuffer.put(cmd2);
        byteBuffer.put(cmd3);
        byteBuffer.put(cmd4);
        if (data != null) {
            byteBuffer.put(data);
        }

        // The CRC input starts at index 2, the length field, and stops just before the CRC itself;
        // the CRC is written high byte first.
        byte crcTmp[] = new byte[tmp.length - 6];
        System.arraycopy(tmp, 2, crcTmp, 0, crcTmp.length);
        int sum = computeCrc16(crcTmp);
        int bt1 = sum >> 8 & 0xff; // 高8位
        int bt2 = sum & 0xff;      // 低8位
        byteBuffer.put((byte) bt1);
        byteBuffer.put((byte) bt2);

        byteBuffer.put((byte) 0x10);
        byteBuffer.put((byte) 0x03);

        // 对转义部分处理
        int escaper = 0;
        // Every 0x10 between the 2-byte header and the 2-byte trailer, CRC bytes included, is sent
        // twice so the receiver can tell data from the frame markers. The length field counts
        // bytes before this doubling. If the CRC low byte of a 12-byte frame were 0x10, the result
        // would be 13 bytes.
        for (int i = 2; i < tmp.length - 2; i++) {
            if (tmp[i] == 0x10) {
                escaper++;
            }
        }
        byte rs[] = null;
        // With nothing to escape, the unescaped buffer itself is returned.
        if (escaper == 0) {
            return tmp;
        } else {
            rs = new byte[tmp.length + escaper];
            // j runs ahead of i by one for each doubled byte, while the header and trailer
            // positions are copied as they are.
            for (int i = 0, j = 0; i < tmp.length; i++, j++) {
                rs[j] = tmp[i];
                if (i < 2 || i >= tmp.length - 2) {
                    continue;
                }
                if (tmp[i] == 0x10) {
                    rs[j + 1] = 0x10;
                    j++;
                }
            }
        }

        return rs;
    }

    /**
     * Turns a command code into a frame with command bytes 0xA5 0xA1 0xB0 followed by the code.
     * Unknown codes return null, and code 0x04 without a chunk returns an empty array. A non-empty
     * parameter gets a trailing semicolon and a null one becomes empty, so codes 0x02 and 0x03
     * always have text to encode.
     */
    public static byte[] buildCommandPacket(byte commandCode, String commandCodeParam, int loadAddr, int loadSize, byte[] chunk) {
        if (!TextUtils.isEmpty(commandCodeParam) && !commandCodeParam.endsWith(";")) {
            commandCodeParam += ";";
        }
        if (TextUtils.isEmpty(commandCodeParam)) {
            commandCodeParam = "";
        }
        if (commandCode == 0x04 && chunk == null) {
            return new byte[0];
        }
        byte[] ret;
        byte[] paramBytes, packageData;
        int j;
        switch (commandCode) {
            // Codes 0x01 and 0x05 carry no payload: only the header, command bytes, CRC and
            // trailer.
            case 0x01:
                ret = sendFrame((byte) 0xA5, (byte) 0xA1, (byte) 0xB0, commandCode, null);
                break;
            case 0x02:
                // The payload for 0x02 is three zero bytes, one byte holding the parameter length,
                // then the parameter bytes in the platform default charset.
                paramBytes = commandCodeParam.getBytes();
                packageData = new byte[paramBytes.length + 4];
                packageData[0] = 0x00;
                packageData[1] = 0x00;
                packageData[2] = 0x00;
                packageData[3] = (byte) (paramBytes.length & 0xff);
                for (j = 0; j < paramBytes.length; j++) {
                    packageData[4 + j] = paramBytes[j];
                }

                ret = sendFrame((byte) 0xA5, (byte) 0xA1, (byte) 0xB0, commandCode, packageData);
                break;
            case 0x03:
                paramBytes = commandCodeParam.getBytes();
                // The payload for 0x03 is a 16-byte block starting with the ASCII letters QRFW,
                // with zeros in bytes 4 to 14 and the parameter length in byte 15, followed by the
                // parameter bytes.
                packageData = new byte[paramBytes.length + 16];
                packageData[0] = 'Q';
                packageData[1] = 'R';
                packageData[2] = 'F';
                packageData[3] = 'W';
                packageData[15] = (byte) (paramBytes.length & 0xff);
                for (j = 0; j < paramBytes.length; j++) {
                    packageData[16 + j] = paramBytes[j];
                }
                ret = sendFrame((byte) 0xA5, (byte) 0xA1, (byte) 0xB0, commandCode, packageData);
                break;
            case 0x04:
                // 地址(4字节) + 尺寸(4字节) + 数据长度(2字节) + 数据
                packageData = new byte[chunk.length + 10];
                packageData[0] = (byte) (loadAddr >> 24 & 0xff);
                packageData[1] = (byte) (loadAddr >> 16 & 0xff);
                packageData[2] = (byte) (loadAddr >> 8 & 0xff);
                packageData[3] = (byte) (loadAddr & 0xff);
                packageData[4] = (byte) (loadSize >> 24 & 0xff);
                packageData[5] = (byte) (loadSize >> 16 & 0xff);
                packageData[6] = (byte) (loadSize >> 8 & 0xff);
                packageData[7] = (byte) (loadSize & 0xff);
                packageData[8] = (byte) (chunk.length >> 8 & 0xff);
                packageData[9] = (byte) (chunk.length & 0xff);
                for (j = 0; j < chunk.length; j++) {
                    packageData[10 + j] = chunk[j];
                }
                ret = sendFrame((byte) 0xA5, (byte) 0xA1, (byte) 0xB0, commandCode, packageData);
                break;
            case 0x05:
                ret = sendFrame((byte) 0xA5, (byte) 0xA1, (byte) 0xB0, commandCode, null);
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * Returns true when the unescaped reply byte at byteIndex, counted from the start of the
     * frame, equals byteValue. It drops the first 2 and last 2 bytes of the message, undoes the
     * 0x10 doubling, then reads at byteIndex - 2 to account for the dropped header. With byteIndex
     * 8 and no escapes before it, the byte compared is the first data byte after the length field
     * and the four command bytes.
     */
    public static boolean checkResponse(SerialMessage iSerialMessage, int byteIndex, byte byteValue) {
        if (iSerialMessage == null) {
            XlogHelper.logErrorMessage("MEGTorroVexCmdUtils", "checkResponseSuccess iSerialMessage == null");
            return false;
        }
        if (iSerialMessage.messageLength < byteIndex) {
            XlogHelper.logErrorMessage("MEGTorroVexCmdUtils", "checkResponseSuccess but message len < " + byteIndex);
            return false;
        }
        byte[] dataBytes = new byte[iSerialMessage.messageLength - 4];
        for (int i = 0; i < dataBytes.length; i++) {
            dataBytes[i] = iSerialMessage.byteBuffers[i + 2];
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataBytes.length);
        int byteSize = 0;
        int lastEscapeByte = 0;
        // In each run of 0x10 bytes, the first, third and so on are kept and the second, fourth
        // and so on are dropped, which reverses the doubling done by sendFrame.
        for (byte b : dataBytes) {
            if (b == (byte) 0x10) {
                if (lastEscapeByte == 0) {
                    byteBuffer.put(b);
                    byteSize++;
                    lastEscapeByte = 1;
                } else {
                    lastEscapeByte = 0;
                }
            } else {
                lastEscapeByte = 0;
                byteBuffer.put(b);
                byteSize++;
            }
        }

        // byteIndex is compared with the unescaped size, which can be smaller than messageLength,
        // so the earlier length test alone does not guard this read.
        if (byteIndex >= byteSize) {
            XlogHelper.logErrorMessage("MEGTorroVexCmdUtils", "byteIndex >= byteSize");
            return false;
        }
        return (byteBuffer.get(byteIndex - 2) == byteValue);
    }
}
