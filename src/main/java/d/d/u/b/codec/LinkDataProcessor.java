/*
 * Builds and parses link frames: encodePackage serializes a package id and payload with an MD5
 * digest between fixed marker and trailer bytes, and decodePackage takes one frame at a time out
 * of a RecvBuffer. The decoder finds a frame by its marker, reads fields big-endian in the
 * encoder's order, and drops consumed or rejected bytes from the buffer's front. It returns null
 * both when more data is needed, leaving the buffer as is, and when a frame is rejected.
 */
package d.d.u.b.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import d.d.u.a.log.Log2;

/**
 * 数据帧编解码工具
 */
public class LinkDataProcessor {
    /**
     * Written first by the encoder; the decoder never checks it and locates frames by marker
     * alone, so these bytes are skipped as leading data.
     */
    public static final byte[] HEADER = {(byte) 0xff, (byte) 0xff};
    public static final byte[] marker = {119, 106, 106, 102, 120, 99};
    public static final byte[] trailer = {99, 120, 102, 106, 106, 119};

    /**
     * Logs and returns an empty array on MD5 or stream failure. A 10-byte input gives 68 bytes:
     * header 2, marker 6, version 4, id 8, length 4, offset 4, digest length 4, digest 16, data
     * length 4, data 10, trailer 6.
     */
    public static byte[] encodePackage(long packageId, byte[] input) {
        int messageVersion = 1;
        ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
        DataOutputStream objectOutput = new DataOutputStream(byteArrayOutput);
        int bodyContentMd5Length;
        byte[] bodyContentMd5;
        try {
            // 1.1 计算数据的MD5值
            bodyContentMd5 = Md5Util.md5(input);
            bodyContentMd5Length = bodyContentMd5.length;
        } catch (Exception e) {
            Log2.e("[link]LinkDataProcessor", e.getLocalizedMessage());
            return new byte[0];
        }
        try {
            // 2.1 写入头部
            objectOutput.write(HEADER, 0, HEADER.length);

            // 2.2 写入标记
            objectOutput.write(marker);

            // 2.3 消息协议版本号
            objectOutput.writeInt(messageVersion);

            // 2.4 包ID
            objectOutput.writeLong(packageId);

            // 2.5 包内容长度, 先写0占位, 最后回填
            int areaDt = 0;
            // Placeholder for the length field at byte 20, overwritten after the stream is closed.
            objectOutput.writeInt(areaDt);

            // 2.6 包内容偏移量
            areaDt = 0;
            objectOutput.writeInt(areaDt);

            // 2.7 数据MD5的长度
            int bodyDiestLength = bodyContentMd5Length;
            objectOutput.writeInt(bodyDiestLength);

            // 2.8 数据MD5
            objectOutput.write(bodyContentMd5);

            // 2.9 数据的长度
            objectOutput.writeInt(input.length);

            // 2.10 数据
            objectOutput.write(input);

            // 2.11 包尾标识
            objectOutput.write(trailer);

            // 2.12 写入完成,关闭流
            objectOutput.close();
        } catch (IOException e) {
            Log2.e("[link]LinkDataProcessor", e.getLocalizedMessage());
            return new byte[0];
        }

        // 3.1 读取包内容
        byte[] raw = byteArrayOutput.toByteArray();
        // 3.2 回填包内容长度
        ByteBuffer byteBuffer = ByteBuffer.wrap(raw);
        // Stores the byte count after the length field: raw.length minus the 24 bytes up to and
        // including it, so 68 - 24 = 44 in the 10-byte example.
        byteBuffer.putInt(HEADER.length + marker.length + 4 + 8, raw.length - (HEADER.length + marker.length + 4 + 8 + 4));

        return byteBuffer.array();
    }

    /**
     * 帧格式：帧头 + 标记 + 协议版本号 + 包ID + 包内容长度 + 包内容偏移量 + (数据摘要长度+数据摘要) +
     * (数据长度+数据) + 包尾
     *
     * @param buffer 数据缓冲区
     * @return 解析到的数据(null表示解析失败)
     * @throws NoSuchAlgorithmException md5 算法失败
     */
    public static byte[] decodePackage(RecvBuffer buffer) throws IOException, NoSuchAlgorithmException {
        // 1.1 缓冲区数据不足以解析数据包的包头，等待后续数据
        if (buffer.size() < marker.length) {
            // Fewer bytes than the 6-byte marker: nothing to search yet.
            return null;
        }

        Log2.d("[link]LinkDataProcessor", "decodeByteArrayToPackage, buffer size: " + buffer.size());

        // 1.2 查找包头起始位置
        int sndStartPos = ByteUtil.indexOf(buffer.getBuffer(), marker);
        // sndStartPos is the first marker's index from the buffer start and positions below stay
        // absolute, so leading garbage is dropped with the frame. Without a marker nothing is
        // dropped.
        if (sndStartPos == -1) {
            Log2.e("[link]LinkDataProcessor", "没有找到帧头");
            return null;
        }

        // 1.3 重新读取数据流
        DataInputStream objectInput = new DataInputStream(new ByteArrayInputStream(buffer.getBuffer()));

        // 1.4 跳过前面的脏数据
        objectInput.skipBytes(sndStartPos);

        // 2.1 跳过标记数据
        objectInput.skipBytes(marker.length);
        // 2.2 更新偏移量
        sndStartPos += marker.length;

        // 3.1 判断buffer长度是否有协议版本号的长度
        if (buffer.size() < sndStartPos + 4) {
            // Truncated fields return null without dropping, so a later call after more data
            // rereads the same frame.
            Log2.e("[link]LinkDataProcessor", "数据过短，无法解析 messageVersion");
            objectInput.close();
            return null;

        }
        // 3.2 读取协议版本号
        int messageVersion = objectInput.readInt();
        // 3.3 更新偏移量
        sndStartPos += 4;

        // 4.1 判断buffer长度是否有包ID的长度
        if (buffer.size() < sndStartPos + 8) {
            Log2.i("[link]LinkDataProcessor", "数据过短，等待更多数据");
            objectInput.close();
            return null;
        }
        // 4.2 读取包ID
        long packageID = objectInput.readLong();
        // 4.3 判断包ID是否在有效范围内
        if (!isValidPackageId(packageID)) {
            // A bad id drops everything through the id field, so the next search starts past this
            // marker.
            Log2.e("[link]LinkDataProcessor", "包ID非法，数据通信可能异常，丢弃该包头, packageID: " + packageID);
            objectInput.close();
            buffer.drop(sndStartPos + 8);
            return null;
        }
        // 4.4 更新偏移量
        sndStartPos += 8;

        // 5.1 判断buffer长度是否有包内容长度字段的长度
        if (buffer.size() < sndStartPos + 4) {
            Log2.e("[link]LinkDataProcessor", "数据过短，无法解析 messageLength");
            objectInput.close();
            return null;

        }
        // 5.2 读取包内容长度
        int messageLength = objectInput.readInt();
        // 5.3 判断包内容长度是否合法
        if (messageLength < 0 || messageLength > 20 * 1024) {
            // A length outside 0..20480 is dropped through the length field.
            Log2.e("[link]LinkDataProcessor", "包内容长度非法，丢弃该数据, messageLen = " + messageLength);
            objectInput.close();
            buffer.drop(sndStartPos + 4);
            return null;
        }
        // 5.4 判断包内容总数据包的长度,如果不完整,等待下次数据
        if (sndStartPos + 4 + messageLength > buffer.size()) {
            // Waits until the full frame is buffered: the length counts bytes after its own field,
            // e.g. 44 for a 10-byte payload.
            return null;
        }
        sndStartPos += 4;

        // 6.1 读取偏移量
        int areaDt = objectInput.readInt();
        // 6.2 更新偏移量
        sndStartPos += 4;
        // Only a zero offset is accepted, matching the encoder.
        if (areaDt != 0) {
            Log2.e("[link]LinkDataProcessor", "包内容偏移量非法，丢弃该数据, bodyDt = " + areaDt);
            objectInput.close();
            buffer.drop(sndStartPos);
            return null;
        }
        // 6.3 跳过偏移量
        objectInput.skipBytes(areaDt);
        // 7.1 读取数据摘要长度
        int bodyDiestLength = objectInput.readInt();
        // 7.2 更新偏移量
        sndStartPos += areaDt + 4;
        // 16 is the MD5 digest size, so any other length means a damaged or foreign frame.
        if (bodyDiestLength != 16) {
            Log2.e("[link]LinkDataProcessor", "摘要长度非法, 丢弃该数据, bodyDiestLength: " + bodyDiestLength);
            objectInput.close();
            buffer.drop(sndStartPos);
            return null;
        }
        // 8.1 读取摘要数据
        byte[] bodyDiestMd5 = new byte[bodyDiestLength];
        objectInput.read(bodyDiestMd5);
        // 8.2 更新偏移量
        sndStartPos += bodyDiestMd5.length;

        // 9.1 读取数据长度
        int bodyContentLength = objectInput.readInt();
        // 9.2 更新偏移量
        sndStartPos += 4;
        // 9.3 数据长度非法或缓冲区中数据不足, 丢弃
        if (bodyContentLength < 0 || bodyContentLength > 10 * 1024 + 256
                || buffer.size() < sndStartPos + bodyContentLength) {
            // The payload limit is 10 * 1024 + 256 = 10496 bytes; a rejected frame is dropped
            // through its data length field.
            Log2.e("[link]LinkDataProcessor", "body长度非法, 丢弃该数据, bodyContentLength: " + bodyContentLength);
            objectInput.close();
            buffer.drop(sndStartPos);
            return null;
        }
        // 10.1 读取数据
        byte[] body = new byte[bodyContentLength];
        objectInput.read(body);
        // 10.2 更新偏移量
        sndStartPos += body.length;

        // 11.1 读取包尾
        byte[] tail = new byte[trailer.length];
        objectInput.read(tail);
        // 11.2 更新偏移量
        sndStartPos += tail.length;

        // 12.1 数据包处理完成,丢弃已处理的数据
        buffer.drop(sndStartPos);

        // 13.1 检验是否是一个合法的数据包，检验包尾
        if (!ByteUtil.arrayEquals(tail, trailer)) {
            // The frame was already dropped above, before this check, so a bad trailer or digest
            // still consumes it and it is not retried.
            Log2.e("[link]LinkDataProcessor", "帧尾错误, 丢弃该数据");
            objectInput.close();
            return null;
        }

        // 14.1 计算接收数据的数字摘要
        byte[] bodyDigest = Md5Util.md5(body);
        // 14.2 检查发送过来的摘要数据是否匹配
        if (!ByteUtil.arrayEquals(bodyDigest, bodyDiestMd5)) {
            Log2.e("[link]LinkDataProcessor", "数据校验失败，丢弃该数据");
            objectInput.close();
            return null;
        }

        // Reached only when the trailer matches and a fresh MD5 of the payload equals the sender's
        // digest.
        return body;
    }

    /**
     * Accepts 10000..999999 plus the two ids 1000 and 1001; 999 and 5000 are rejected.
     */
    public static boolean isValidPackageId(long packageID) {
        if (packageID >= 10000 && packageID <= 999999) return true;
        return packageID == 1000 || packageID == 1001;
    }
}
