/*
 * Parses one little-endian binary record from a ByteArrayInputStream into public fields and adds
 * static byte helpers. byteArrayToUvcExtData reads fixed-size fields in a set order and skips
 * reserved gaps. It then reads a parameter block whose length comes from the 2-byte size field
 * just before it. The helpers turn bytes into uppercase hex strings and little-endian numbers. The
 * fixed serialVersionUID keeps serialized instances readable while the field set stays the same.
 */
package com.rk.cameracommon;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

public class UvcExtData implements Serializable {
    public static final long serialVersionUID = 6459786173228027978L;

    /**
     * index and length come from the caller's arguments, not from the stream.
     */
    public int index;
    public int length;

    public int timestamp_s;
    public long timestamp;
    public long rgbFrmId;
    public long irFrmId;
    public long depthFrmId;

    public String rgbSha;
    public String irSha;
    public String depthSha;
    public String sign;

    public int version;
    public int dataType;
    public int dataSize;
    public String data;

    public long responseResult;
    public long responseParamerType;
    public int responseParamerSize;
    public byte[] responseParamerData;

    public UvcExtData() {
    }

    public static UvcExtData byteArrayToUvcExtData(ByteArrayInputStream stream, int index, int length) throws IOException {
        UvcExtData data = new UvcExtData();
        data.setIndex(index);
        data.setLength(length);

        // These scratch buffers are reused: each later read into the same buffer overwrites its
        // whole content, so one 4-byte array serves every 4-byte field.
        byte[] mTempSeconds = new byte[2];
        byte[] mTempMills = new byte[8];
        byte[] mTempFrmid = new byte[4];
        byte[] mTempSha = new byte[32];
        byte[] mTempSign = new byte[64];

        stream.read(mTempSeconds);
        // Offsets 0 to 1: 2 bytes little-endian, so {0x10, 0x00} gives 16.
        data.setTimestamp_s((int) bytesToLongLE(mTempSeconds, 2));

        stream.read(mTempMills);
        // Offsets 2 to 9: 8 bytes into a long; a last byte of 0x80 or more makes it negative.
        data.setTimestamp(bytesToLongLE(mTempMills, 8));

        // Offsets 10 to 13 are reserved; the frame ids start at 14, 18 and 22.
        stream.skip(4); //reserve(4byte)

        stream.read(mTempFrmid);
        data.setRgbFrmId(bytesToLongLE(mTempFrmid, 4));

        stream.read(mTempFrmid);
        data.setIrFrmId(bytesToLongLE(mTempFrmid, 4));

        stream.read(mTempFrmid);
        data.setDepthFrmId(bytesToLongLE(mTempFrmid, 4));

        // Each 32-byte digest becomes a 64-character hex string; the three digests sit at offsets
        // 26, 58 and 90.
        stream.read(mTempSha);
        data.setRgbSha(bytesToHex(mTempSha));

        stream.read(mTempSha);
        data.setIrSha(bytesToHex(mTempSha));

        stream.read(mTempSha);
        data.setDepthSha(bytesToHex(mTempSha));

        // Offsets 122 to 185: 64 bytes, stored as a 128-character hex string.
        stream.read(mTempSign);
        data.setSign(bytesToHex(mTempSign));

        // Skips offsets 186 to 255, so version is read at offset 256.
        stream.skip(70);

        stream.read(mTempFrmid);
        data.setVersion((int) bytesToLongLE(mTempFrmid, 4));

        stream.read(mTempSeconds);
        // dataType is at offset 260 and dataSize at 262; the response fields follow at 264, 268
        // and 272.
        data.setDataType((int) bytesToLongLE(mTempSeconds, 2));

        stream.read(mTempSeconds);
        data.setDataSize((int) bytesToLongLE(mTempSeconds, 2));

        stream.read(mTempFrmid);
        data.setResponseResult(bytesToLongLE(mTempFrmid, 4));

        stream.read(mTempFrmid);
        data.setResponseParamerType(bytesToLongLE(mTempFrmid, 4));

        stream.read(mTempSeconds);
        data.setResponseParamerSize((int)bytesToLongLE(mTempSeconds,2));

        // The size is 2 unsigned bytes, so 0 to 65535 bytes; a size of 0 gives an empty array. The
        // data starts at offset 274.
        byte[] mTempParameter = new byte[data.getResponseParamerSize()];
        stream.read(mTempParameter);
        data.setResponseParamerData(mTempParameter);


        return data;
    }

    public final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Writes each byte as two uppercase digits, high nibble first; & 0xFF stops sign extension, so
     * (byte) 0xA5 gives "A5" and -1 gives "FF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Builds a 4-byte little-endian frame id from the high nibbles of the
     * odd-indexed bytes of a 16-byte input.
     */
    public static long bytesToIrFrmId(byte[] bytes) {
        byte[] mTempSeconds = new byte[8];
        byte[] frmIdByte = new byte[4];

        // Needs at least 16 input bytes and reads bytes 1, 3, …, 15.
        for (int i = 0; i < 8; i++) {
            mTempSeconds[i] = (getHigh4(bytes[i * 2 + 1]));
        }

        // The even-slot nibble is the low half and the odd-slot nibble the high half: nibbles 3
        // then 4 give 0x43. Each nibble is at most 15, so the sum fits in a byte, and |= on the
        // zeroed array acts as plain assignment.
        for (int j = 0; j < 4; j++) {
            frmIdByte[j] |= (byte) (mTempSeconds[j * 2] + (mTempSeconds[j * 2 + 1] << 4));
        }

        return bytesToLongLE(frmIdByte,4);
    }

    /**
     * Masks before shifting, so the result is 0 to 15 even for negative bytes: (byte) 0xF3 gives
     * 15.
     */
    public static byte getHigh4(byte b) {
        return (byte) ((b & 0xF0) >> 4);
    }


    /**
     * Byte i is shifted left by 8*i, so {0x34, 0x12} with length 2 gives 0x1234 = 4660. Arrays
     * shorter than 2 give -1 whatever length is asked for, and a length above the array size
     * throws ArrayIndexOutOfBoundsException.
     */
    public static long bytesToLongLE(byte[] values, int length) {
        if (values.length < 2) {
            return -1;
        }

        long result = 0;
        for (int i = 0; i < length; i++) {
            result |= ((long) (values[i] & 0xff)) << (8 * i);
        }
        return result;
    }


    /**
     * Builds the number in an int, so with 4 bytes and the top bit set it turns negative: {0, 0,
     * 0, 0x80} gives "-2147483648". Arrays shorter than 2 give null.
     */
    public static String bytesToStringLE(byte[] values, int length) {
        if (values.length < 2) {
            return null;
        }

        int result = 0;
        for (int i = 0; i < length; i++) {
            result |= (values[i] & 0xff) << (8 * i);
        }
        return String.valueOf(result);
    }

    public int getLength() {
        return length;
    }

    public String getData() {
        return data;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDataType() {
        return dataType;
    }

    public long getDepthFrmId() {
        return depthFrmId;
    }

    public String getDepthSha() {
        return depthSha;
    }

    public int getIndex() {
        return index;
    }

    public long getIrFrmId() {
        return irFrmId;
    }

    public String getIrSha() {
        return irSha;
    }

    public byte[] getResponseParamerData() {
        return responseParamerData;
    }

    public long getResponseParamerType() {
        return responseParamerType;
    }

    public int getResponseParamerSize() {
        return responseParamerSize;
    }

    public long getResponseResult() {
        return responseResult;
    }

    public long getRgbFrmId() {
        return rgbFrmId;
    }

    public String getRgbSha() {
        return rgbSha;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimestamp_s() {
        return timestamp_s;
    }

    public int getVersion() {
        return version;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDepthFrmId(long depthFrmId) {
        this.depthFrmId = depthFrmId;
    }

    public void setDepthSha(String depthSha) {
        this.depthSha = depthSha;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIrFrmId(long irFrmId) {
        this.irFrmId = irFrmId;
    }

    public void setIrSha(String irSha) {
        this.irSha = irSha;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setResponseParamerData(byte[] responseParamerData) {
        this.responseParamerData = responseParamerData;
    }

    public void setResponseParamerType(long responseParamerType) {
        this.responseParamerType = responseParamerType;
    }

    public void setResponseParamerSize(int responseParamerSize) {
        this.responseParamerSize = responseParamerSize;
    }

    public void setResponseResult(long responseResult) {
        this.responseResult = responseResult;
    }

    public void setRgbFrmId(long rgbFrmId) {
        this.rgbFrmId = rgbFrmId;
    }

    public void setRgbSha(String rgbSha) {
        this.rgbSha = rgbSha;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp_s(int timestamp_s) {
        this.timestamp_s = timestamp_s;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
