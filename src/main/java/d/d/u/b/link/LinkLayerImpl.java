/*
 * Link layer that sits between a serial device and an upper PacketChecker. send encodes an id and
 * payload with LinkDataProcessor and writes the result to the device, counting successes and
 * failures. Incoming bytes are read by a LinkDataRecvThread created in onStart, and each decoded
 * payload reaches the checker through onDataReceived. setDevice must be called before onStart, and
 * onStart must run before getName or setLayerListener, which read the receive thread's counters.
 * onDestroy closes and forgets the device.
 */
package d.d.u.b.link;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.tencent.wxpay.common.layer.LayerType;
import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.layer.BaseLayer;
import d.d.u.a.layer.LayerListener;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.util.Preconditions;
import d.d.u.serial.PacketChecker;
import d.d.u.serial.SerialLayer;
import d.d.u.b.codec.LinkDataProcessor;

import java.io.IOException;

public class LinkLayerImpl extends BaseLayer implements SerialLayer, LinkDataRecvThread.DataCallback {
    private static final String TAG = "[link]LinkLayerImpl";
    public ISerialDevice serialDevice;
    public PacketChecker upperLayer;
    public LinkDataRecvThread recvThread;
    public long sentBytes;
    public long sendErrorCount;
    public long lastSendTime;

    public LinkLayerImpl() {
        super(LayerType.Link);
    }

    @Override
    public SerialLayer setDevice(ISerialDevice device) {
        serialDevice = device;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serialDevice != null) {
            // The device is cleared after closing, so a later send returns false without trying to
            // write.
            serialDevice.close();
            serialDevice = null;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getName() {
        return String.format("%s: <LinkDataSend: mSerialDevice=%s send success bytes=%d, send error count=%d>, %s", super.getName(),
                serialDevice != null ? serialDevice.hashCode() : "null", sentBytes, sendErrorCount, recvThread.describe());
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onStart() {
        super.onStart();

        Preconditions.checkNotNull(serialDevice);

        // The thread is created only once. A later onStart calls start on the same object again,
        // and that call starts nothing unless the thread is still new.
        if (recvThread == null)
            recvThread = new LinkDataRecvThread(this, serialDevice);
        recvThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only asks the loop to end. The thread exits after finishing its current read, or its 20
        // ms sleep, and its check.
        recvThread.stopLoop();
    }

    @Override
    public boolean send(long id, byte[] payload) {
        ReportProxy2.getInstance().onLinkCalled();
        // With no device, false is returned without counting an error.
        if (serialDevice != null) {
            try {
                // Elapsed realtime is used to measure the cost, since it does not jump with
                // wall-clock changes. lastSendTime uses wall-clock time because it is shown as
                // seconds ago.
                long st = SystemClock.elapsedRealtime();
                byte[] sendByteArray = LinkDataProcessor.encodePackage(id, payload);
                if (serialDevice.sendBytes(sendByteArray)) {
                    ReportProxy2.getInstance().onLinkWrite(sendByteArray.length);
                    // sentBytes counts the encoded package length, but the log below prints the
                    // payload length.
                    sentBytes += sendByteArray.length;
                    lastSendTime = System.currentTimeMillis();

                    long cost = SystemClock.elapsedRealtime() - st;
                    Log2.i(TAG, "sendBytes success, len=" + payload.length + ", cost=" + cost);
                    return true;
                } else {
                    sendErrorCount++;
                    Log2.e(TAG, "Send error: write failed");
                }
            } catch (IOException e) {
                sendErrorCount++;
                Log2.logError(TAG, "Send error: write exception", e);
            }
        }

        return false;
    }

    @Override
    public void setChecker(PacketChecker upperLayer) {
        this.upperLayer = upperLayer;
    }

    @Override
    public void onDataReceived(byte[] data) {
        Log2.d(TAG, "onDataReceived: " + data.length);
        if (upperLayer != null) upperLayer.check(data);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void setLayerListener(LayerListener listener) {
        // Builds a one-off status text for the listener and does not store it. Ages are whole
        // seconds by integer division; for example 2500 ms ago is shown as 2.
        if (listener == null) return;

        StringBuilder builder = new StringBuilder();
        builder.append("已成功发送字节数:").append(sentBytes).append(" ");
        if (lastSendTime > 0) {
            builder.append(String.format("最后一次时间:%d秒前 ", (System.currentTimeMillis() - lastSendTime) / 1000));
        }
        builder.append("发送失败次数:").append(sendErrorCount).append("\n");

        builder.append("已接收字节数:").append(recvThread.getValidBytes()).append(" ");
        if (recvThread.getLastReceiveTime() > 0) {
            builder.append(String.format("最后一次时间:%d秒前 ", (System.currentTimeMillis() - recvThread.getLastReceiveTime()) / 1000));
        }
        builder.append("\n");

        builder.append("已接收数据包数:").append(recvThread.getPackageCount()).append(" ");
        if (recvThread.getLastPackageTime() > 0) {
            builder.append(String.format("最后一次时间:%d秒前 ", (System.currentTimeMillis() - recvThread.getLastPackageTime()) / 1000));
        }

        // The layer counts as healthy only when at least one send has succeeded and at least one
        // package has been decoded since start.
        boolean success = lastSendTime > 0 && recvThread.getLastPackageTime() > 0;
        listener.onLayerStatus(getLayerType(), success, builder.toString());
    }
}
