/*
 * Reads raw bytes from the input stream on its own thread, appends them to a RecvBuffer, and
 * decodes complete frames from that buffer, passing each recognized frame to the Ch9329Listener.
 * The read loop and dispatchFrames share mRecvBuffer, so a partial frame stays buffered until
 * later reads complete it. The loop ends when the thread is interrupted, mRunning is cleared, the
 * stream is null, or a read throws IOException.
 */
package app.serial.ch9329;

import app.device2.ByteUtil;
import d.d.v.log.XlogHelper;
import usb.bytes.RecvBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 接收线程
 */
public class Ch9329RecvThread extends Thread {
    private static final String TAG = "Ch9329RecvThread";

    public InputStream mInputStream;

    public RecvBuffer mRecvBuffer;

    /**
     * Volatile so that a clear from another thread is seen by the loop condition on its next pass.
     */
    public volatile boolean mRunning = true;

    public Ch9329Listener mCallback;

    public Ch9329RecvThread(InputStream inputStream, Ch9329Listener callback) {
        super("Ch9329RecvThread");
        this.mInputStream = inputStream;
        this.mCallback = callback;
        // One buffer, built with a capacity argument of 280, collects bytes across all reads.
        this.mRecvBuffer = new RecvBuffer(280);
    }

    @Override
    public void run() {
        super.run();
        XlogHelper.logInfo(TAG, "recv thread start");
        while (!isInterrupted() && mRunning) {
            try {
                // A fresh 70-byte array on each pass; only its first readSize bytes are logged and
                // copied into mRecvBuffer.
                byte[] buffer = new byte[70];
                if (mInputStream == null) {
                    XlogHelper.logErrorMessage(TAG, "mInputStream is null");
                    return;
                }
                int readSize = mInputStream.read(buffer);
                if (readSize > 0) {
                    XlogHelper.logDebug(TAG, "receive: " + ByteUtil.toHexString(buffer, readSize, " "));
                    mRecvBuffer.write(buffer, 0, readSize);
                    dispatchFrames();
                } else {
                    // A read of zero or -1 sleeps 20 ms and retries instead of leaving the loop;
                    // an interrupt during the sleep is only logged.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        XlogHelper.logWarnMessage(TAG, "sleep InterruptedException: " + e);
                    }
                }
            } catch (IOException e) {
                XlogHelper.logErrorTrace(TAG, "recv thread run IOException: ", e);
                return;
            }
        }
        XlogHelper.logInfo(TAG, "recv thread stop");
    }

    /**
     * 分发数据帧
     */
    public final void dispatchFrames() {
        // Decodes frames until decodeFrame returns null or throws; an exception is logged and
        // treated like null, ending this pass.
        while (true) {
            Ch9329Frame frame = null;
            try {
                frame = Ch9329FrameUtils.decodeFrame(mRecvBuffer);
            } catch (Exception e) {
                XlogHelper.logErrorTrace(TAG, "parseFrame Exception: ", e);
            }
            if (frame == null) {
                break;
            }
            XlogHelper.logDebug(TAG, "receive frame cmd: " + frame.type);
            if (mCallback == null) {
                XlogHelper.logDebug(TAG, "mCallback is null");
                // With no callback, the loop stops after the first decoded frame and any further
                // buffered frames wait for the next read.
                break;
            }
            switch (frame.type) {
                // Types 130 and 129 report status 0, while 194 and 193 report the first payload
                // byte as an unsigned 0–255 value, or -1 for an empty payload; for example,
                // payload {0xE1} gives 225.
                case 130:
                case 194: {
                    // 成功应答状态为0，失败应答取负载首字节
                    int status = -1;
                    if (frame.type == 130) {
                        status = 0;
                    } else if (frame.payload.length >= 1) {
                        status = frame.payload[0] & 0xFF;
                    }
                    mCallback.onSendKeyboardAck(status);
                    break;
                }
                case 129:
                case 193: {
                    int status = -1;
                    if (frame.type == 129) {
                        status = 0;
                    } else if (frame.payload.length >= 1) {
                        status = frame.payload[0] & 0xFF;
                    }
                    mCallback.onGetInfoAck(status);
                    break;
                }
                case 135:
                    mCallback.onP2PDataReceived(frame.payload);
                    break;
                // Frames of any other type are decoded and dropped.
                default:
                    break;
            }
        }
    }
}
