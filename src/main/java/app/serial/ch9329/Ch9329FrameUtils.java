/*
 * Builds outgoing frames and parses incoming ones for the keyboard serial link. A frame is the
 * two-byte header, one address byte, one command byte, one length byte, the payload, and a final
 * checksum byte. The checksum is the low 8 bits of the sum of every byte before it. buildKeyFrame
 * maps a character to a scancode and wraps it in this layout. decodeFrame pulls at most one frame
 * from the front of a RecvBuffer per call and removes the bytes it consumed.
 */
package app.serial.ch9329;

import usb.bytes.ByteSearch;
import usb.bytes.RecvBuffer;
import usb.bytes.KeyMap;

import d.d.v.log.XlogHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class Ch9329FrameUtils {
    public static final byte[] HEADER = new byte[]{0x57, (byte) 0xAB}; //帧头
    /**
     * 2 + 4 = 6: header, address, command, length and checksum with an empty payload, which is the
     * shortest possible frame.
     */
    public static final int HEADER_LENGTH = HEADER.length + 4; //最短帧长度, 便于判断数据是否过短
    public static final byte[] RELEASE_FRAME = new byte[]{(byte) 87, (byte) -85, (byte) 0, (byte) 2, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 12}; // 抬起按键数据
    public static final byte[] KEYBOARD_PREFIX = new byte[]{(byte) 87, (byte) -85, (byte) 0, (byte) 2, (byte) 8}; //帧头 + 地址 + 命令 + 长度,每次按压都要重复这5个字节
    public static final byte[] INFO_FRAME = new byte[]{(byte) 87, (byte) -85, (byte) 0, (byte) 1, (byte) 0, (byte) 3}; // 数据校验和为3的byte数组

    //返回按键帧 或者null
    public static byte[] buildKeyFrame(char c) {
        // A character is turned into a key name first, and the name is then looked up as a
        // scancode. Uppercase letters become a left-shift name plus the lowercase letter.
        // Characters missing from the map are used as their own name.
        Map<Character, String> charKeyMap = KeyMap.getInstance().getCharKeyMap();
        String keyName;
        if (c >= 'A' && c <= 'Z') {
            //这里使用left-shift了
            keyName = "left-shift " + String.valueOf(c).toLowerCase();
        } else if (c == '\n') {
            keyName = charKeyMap.get(c);
        } else if (c == '\r') {
            keyName = charKeyMap.get(c);
        } else {
            if (charKeyMap.containsKey(c)) {
                keyName = charKeyMap.get(c);
            } else {
                keyName = String.valueOf(c);
            }
        }

        byte[] keyData = KeyMap.getInstance().getScancode(keyName);
        byte[] emptyKey = new byte[8];

        // An unknown key and an all-zero 8-byte scancode are both rejected, so callers get null
        // instead of a frame that presses nothing.
        if (keyData == null || Arrays.equals(keyData, emptyKey)) {
            XlogHelper.logErrorMessage("Ch9329FrameUtils", "getScancode return empty, input: " + c);
            return null;
        } else {
            // The frame is the prefix, the scancode and one checksum byte. For an 8-byte scancode
            // that is 5 + 8 + 1 = 14 bytes, and the checksum covers the first 13.
            byte[] keyFrame = new byte[KEYBOARD_PREFIX.length + keyData.length + 1];
            System.arraycopy(KEYBOARD_PREFIX, 0, keyFrame, 0, KEYBOARD_PREFIX.length);
            System.arraycopy(keyData, 0, keyFrame, KEYBOARD_PREFIX.length, keyData.length);

            int checkSum = checksum(keyFrame, KEYBOARD_PREFIX.length + keyData.length);  //校验和只需要计算到payload, 不需要校验和
            keyFrame[KEYBOARD_PREFIX.length + keyData.length] = (byte) (checkSum & 0xFF);
            return keyFrame;
        }
    }

    //返回按键松开帧
    public static byte[] getReleaseFrame() {
        // Returns the shared constant array itself, so callers must not modify it.
        return RELEASE_FRAME;
    }

    public static byte[] getInfoFrame() { return INFO_FRAME; }

    //返回解析出的帧 或者null
    public static Ch9329Frame decodeFrame(RecvBuffer buffer) throws IOException {
        // Returns null and keeps the buffered bytes whenever a frame is still incomplete, so the
        // caller can append more data and call again.
        if (buffer.getSize() < HEADER_LENGTH) {
            //数据还没读出来 稍等即可
            return null;
        }

        Ch9329Frame frame = null;
        XlogHelper.logDebug("Ch9329FrameUtils", "decodeByteArrayToPackage, buffer size: " + buffer.getSize());

        // When no header is found, nothing is dropped and null is returned.
        int headerIndex = ByteSearch.indexOf(buffer.getBuffer(), HEADER); //可能刚好在最后
        if (headerIndex == -1) { //没找到
            XlogHelper.logErrorMessage("Ch9329FrameUtils", "没有找到帧头");
            return null;
        } else {
            // Garbage in front of the header is discarded so that the frame always starts at index
            // 0. Every later offset relies on this.
            if (headerIndex > 0) {
                buffer.dropFromBegin(headerIndex);
                headerIndex = 0;
            }
        }

        if (buffer.getSize() < HEADER_LENGTH) {
            //数据还没读出来
            return null;
        }

        // offset is 3 here, so the command is read at index 3 and the length at index 4. After
        // these two reads offset is 5.
        int offset = headerIndex + HEADER.length + 1;//2帧头+1地址
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(buffer.getBuffer()));
        inputStream.skipBytes(offset);

        //在offset开始的位置读内容
        int cmd = inputStream.readByte() & 0xFF; //命令
        int len = inputStream.readByte() & 0xFF; //长度
        offset += 1 + 1;

        if (len > 64) { //长度最长64
            XlogHelper.logErrorMessage("Ch9329FrameUtils", "帧内容长度非法，丢弃该数据, len = " + len);
            inputStream.close();
            // Only the two header bytes are dropped, not a whole frame, so a real header that
            // starts inside the rejected bytes can still be found by the recursive call.
            buffer.dropFromBegin(HEADER.length); //发生错误的情况下, 可能还有其他数据包残体存在, 只能从HEADER的下一个字节继续处理了
            return decodeFrame(buffer); //剩余数据继续解
        } else {
            // A complete frame needs 5 + len + 1 bytes. For example len 8 needs 14 bytes, so with
            // 13 buffered the call waits.
            if (buffer.getSize() < offset /*帧头+地址+命令+长度*/+ len + 1 /*需要读的数据长度 + 一个字节的校验和*/) {
                XlogHelper.logDebug("Ch9329FrameUtils", "数据过短，等待更多数据");
                inputStream.close();
                return null;
            }
        }

        byte[] payload = new byte[len];
        inputStream.read(payload);
        offset += payload.length;

        // The sum covers bytes 0 up to offset, that is header, address, command, length and
        // payload, but not the checksum byte itself.
        int checkSum = checksum(buffer.getBuffer(), offset);
        int readCheckSum = inputStream.readByte() & 0xFF; //需要在校验和的地方
        offset ++;

        if (checkSum != readCheckSum) {
            XlogHelper.logErrorMessage("Ch9329FrameUtils", "数据校验失败，丢弃该数据");
            inputStream.close();
            buffer.dropFromBegin(HEADER.length); //发生错误的情况下, 可能还有其他数据包残体存在, 只能从HEADER下一个字节继续处理了
            return decodeFrame(buffer); //剩余数据继续解
        } else {
            // offset now equals the whole frame length, 6 + len, so exactly one frame is removed
            // and any following bytes stay for the next call.
            buffer.dropFromBegin(offset); //数据处理完 丢弃掉没有用的字节
        }

        frame = new Ch9329Frame(cmd, payload);
        return frame;
    }

    /**
     * Adds bytes as unsigned values over the first len bytes, stopping early at the array end, and
     * keeps the low 8 bits. For example 0x10 + 0xF5 = 0x105 gives 0x05.
     */
    public static int checksum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len && i < data.length; i++) {
            sum += (data[i] & 0xFF);
        }
        return sum & 0xFF;
    }
}
