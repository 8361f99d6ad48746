/*
 * Background reader for the link layer. run polls the serial device for messages and sleeps 20 ms
 * when there is nothing to read. Received bytes are appended to a RecvBuffer through feed, and
 * parseAll decodes every complete package and hands it to the DataCallback. Byte and package
 * counters and their last-seen times are written only by this thread and are read through the
 * getters for status reports. Any exception while reading ends the loop, and since start refuses
 * anything but a new thread, reading resumes only with a fresh instance.
 */
package d.d.u.b.link;

import android.annotation.SuppressLint;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.state.Describable;
import d.d.u.a.state.StartStopFlag;
import d.d.u.a.util.Preconditions;
import d.d.u.b.codec.LinkDataProcessor;
import d.d.u.b.codec.RecvBuffer;

public class LinkDataRecvThread extends Thread implements Describable {
    private static final String TAG = "[link]LinkDataRecvThread";
    public Startable loop = new StartStopFlag();
    public DataCallback callback;
    public ISerialDevice serialDevice;
    public RecvBuffer buffer;
    public long validBytes;
    public long lastReceiveTime;

    public long packageCount;
    public long lastPackageTime;

    public LinkDataRecvThread(DataCallback callback, ISerialDevice serialDevice) {
        super("[link]LinkDataRecvThread");
        this.callback = callback;
        this.serialDevice = serialDevice;
        // Capacity is 50 * 1024 = 51200 bytes for data that has not been decoded yet.
        buffer = new RecvBuffer(50 * 1024);
    }

    public final void feed(SerialMessage message) {
        // Empty or null messages are logged and ignored, so only the first messageLength bytes of
        // a message ever reach the buffer.
        if (message == null || message.messageLength <= 0) {
            Log2.e(TAG, "serialMessage is not valid");
            return;
        }

        buffer.append(message.byteBuffers, 0, message.messageLength);
    }

    public long getLastPackageTime() {
        return lastPackageTime;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public long getValidBytes() {
        return validBytes;
    }

    public long getPackageCount() {
        return packageCount;
    }

    /**
     * Decodes until the decoder returns null without consuming bytes, so several packages from one
     * read are all delivered, also those after a discarded frame.
     * An exception from the decoder or the callback ends only this round and is caught here, so it
     * never stops the thread.
     */
    public final void parseAll() {
        try {
            while (true) {
                int sizeBefore = buffer.size();
                byte[] payLoad = LinkDataProcessor.decodePackage(buffer);
                if (payLoad != null) {
                    Log2.e(TAG, "parse data success! payLoad len: " + payLoad.length);
                    // The counters are updated before the callback runs, so a package still counts
                    // even if the callback then throws.
                    packageCount++;
                    lastPackageTime = System.currentTimeMillis();
                    callback.onDataReceived(payLoad);
                } else if (buffer.size() == sizeBefore) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopLoop() {
        loop.stop();
    }

    @Override
    public void run() {
        super.run();
        Log2.i(TAG, "start running");
        while (loop.isRunning()) {
            try {
                SerialMessage serialMessage = null;
                // serialDevice may be null here; the loop then only sleeps instead of failing.
                if (serialDevice != null) { //有可能已经和serialDevice解绑定
                    serialMessage = serialDevice.readMessage();
                }
                if (serialMessage == null || serialMessage.messageLength <= 0) {
                    Thread.sleep(20);
                } else {
                    Log2.i(TAG, "receive data! len = " + serialMessage.messageLength);
                    // validBytes counts raw bytes read, whether or not they later decode into a
                    // package.
                    validBytes += serialMessage.messageLength;
                    lastReceiveTime = System.currentTimeMillis();
                    ReportProxy2.getInstance().onLinkRead(serialMessage.messageLength);
                    feed(serialMessage);
                    parseAll();
                }
            } catch (Exception ex) {
                //串口连接在发生异常后就不能再继续用了 直接退出线程
                Log2.logError(TAG, "serial exception, exit thread...", ex);
                // Leaving through stopLoop ends this run, and the same thread object cannot be
                // started again.
                stopLoop();
            }
        }
        Log2.i(TAG, "stop running");
    }

    @Override
    public synchronized void start() {
        Preconditions.checkNotNull(serialDevice);
        Preconditions.checkNotNull(loop);
        Preconditions.checkNotNull(callback);

        // Repeated calls are ignored once the loop runs or the thread has left the NEW state.
        if (loop.isRunning() || getState() != Thread.State.NEW) return;
        loop.start();
        super.start();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String describe() {
        return String.format("<LinkDataRecv: valid read bytes=%d, valid package count=%d>", validBytes, packageCount);
    }

    public interface DataCallback {
        void onDataReceived(byte[] data);
    }
}
