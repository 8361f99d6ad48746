/*
 * Sends a file over the serial device with XMODEM framing in 1024-byte blocks. sendFile streams
 * the file through sendStream, which frames each chunk in sendBlock and retries on NAK, then ends
 * with sendEot once every block is acknowledged. isReceiverReady must be called first so the
 * receiver's start byte is consumed before any block goes out. Every reply is read by readByte
 * with a 3 s timeout.
 */
package device.scanner.serial.xmodem;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import serial.util.SerialUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XmodemSender {
    public ISerialDevice serialDevice;

    public XmodemSender(ISerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    public boolean sendFile(File file, ProgressListener progressListener) throws IOException {
        final long fileSize = file.length();
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // Block numbering starts at 1, and the 1024-byte buffer selects STX framing in
            // sendBlock.
            boolean sendSuccess = sendStream(inputStream, 1, new BlockChecksumCalculator(), new byte[1024], progressListener, fileSize);
            if (sendSuccess) sendEot();
            return sendSuccess;
        }
    }

    public void sendEot() throws IOException {
        // Makes up to 10 EOT attempts. If none is acknowledged it returns normally, so sendFile
        // still reports success.
        for (int attempts = 0; attempts < 10; attempts++) {
            // EOT
            sendByte((byte) 4);
            final byte answer = readByte();
            // ACK
            if (answer == 6) return;
            // CAN
            if (answer == 24) throw new IOException("Transmission terminated");
        }
    }

    public boolean isReceiverReady() {
        // A timeout yields 0 from readByte. Like every byte other than 'C', it counts as not
        // ready.
        byte answer = readByte();
        // NAK
        if (answer == 21) {
            return false;
        }
        // 'C'
        return answer == 67;
    }

    public boolean sendStream(FileInputStream inputStream, int blockNumber, ChecksumCalculator checksumCalculator, byte[] block, ProgressListener progressListener, final long fileSize) throws IOException {
        int len;
        boolean sendSuccess = true;
        long sendSize = 0;
        while (((len = inputStream.read(block)) != -1) && sendSuccess) {
            // sendSize counts only real file bytes, so padding never pushes progress past
            // fileSize.
            sendSize += len;
            sendSuccess = sendBlock(blockNumber, block, len, checksumCalculator, progressListener, fileSize, sendSize);
            blockNumber++;
        }
        return sendSuccess;
    }

    public boolean sendBlock(int blockNumber, byte[] block, int len, ChecksumCalculator checksumCalculator, ProgressListener progressListener, final long fileSize, long sendSize) throws IOException {
        // The last chunk is padded to the full block size. The buffer is reused, so padding only
        // overwrites bytes the next read would replace.
        if (len < block.length) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo("Modem", "sendBlock dataLen < block.length, dataLen: " + len + " blockLen: " + block.length);
            }
            // pad with SUB
            while (len < block.length) {
                block[len++] = 26;
            }
        }
        int attempts = 0;
        // Each attempt rebuilds and resends the same frame. Any reply other than ACK, NAK or CAN,
        // including a 0 from a timed-out read, also counts as a failed attempt.
        for (; attempts < 10; attempts++) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (block.length == 1024) {
                // STX
                byteArrayOutputStream.write(2);
            } else {
                // SOH
                byteArrayOutputStream.write(1);
            }
            // write(int) keeps only the low 8 bits, so the number wraps: block 1 sends 0x01 then
            // 0xFE, and block 256 sends 0x00 then 0xFF.
            byteArrayOutputStream.write(blockNumber);
            byteArrayOutputStream.write(~blockNumber);

            byteArrayOutputStream.write(block);

            writeChecksum(block, checksumCalculator, byteArrayOutputStream);
            byteArrayOutputStream.flush();
            serialDevice.sendBytes(byteArrayOutputStream.toByteArray());

            // Reported before waiting for the reply, with the attempt index as the error count.
            progressListener.onProgress(fileSize, sendSize, attempts, 10);

            int status = readByte();
            // ACK
            if (status == 6)
                return true;
            if (status == 21) {
                // NAK: retry the block
            } else if (status == 24) {
                throw new IOException("Transmission terminated");
            }
        }
        // After 10 unacknowledged attempts it reports errorCount 10 and abandons the whole
        // transfer.
        progressListener.onProgress(fileSize, sendSize, attempts, 10);
        XlogHelper.logErrorMessage("Modem", "Too many errors caught, abandoning transfer");
        return false;
    }

    /**
     * Writes the checksum most significant byte first: a 2-byte length with value 0x1234 gives
     * 0x12, then 0x34.
     */
    public final void writeChecksum(byte[] block, ChecksumCalculator csvCalc, OutputStream outputStream) throws IOException {
        byte[] checkSum = new byte[csvCalc.getChecksumLength()];
        long csv = csvCalc.computeChecksum(block);
        for (int i = 0; i < csvCalc.getChecksumLength(); i++) {
            checkSum[csvCalc.getChecksumLength() - i - 1] = (byte) ((csv >> (8 * i)) & 0xFF);
        }
        outputStream.write(checkSum);
    }

    public void sendByte(byte value) throws IOException {
        serialDevice.sendBytes(new byte[]{value});
    }

    /**
     * Returns the first byte of whatever message arrives within 3 s, or 0 when the message is
     * empty. Any further bytes in that message are dropped.
     */
    public final byte readByte() {
        final byte[] buff = new byte[1];
        SerialMessage serialMessage = SerialUtils.readMessageWithTimeout(serialDevice, 3000);
        if (serialMessage.messageLength > 0) {
            buff[0] = serialMessage.byteBuffers[0];
        }
        return buff[0];
    }
}
