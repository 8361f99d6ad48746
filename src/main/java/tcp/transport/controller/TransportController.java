/*
 * Singleton that owns a SynTask connection, a DataSender and a DataReceiver over one SerialLayer,
 * and relays their events upward. setup should run before start, because startSubsystems hands the
 * stored serial layer to the new sender and receiver. Each start builds a fresh SynTask, sender
 * and receiver, all given this object. This object logs and counts successes, failures and
 * receipts, then forwards each event to the listener from setup. stop discards the sender and
 * receiver but keeps the connection object, so isConnected and reportStatus still read it
 * afterwards.
 */
package tcp.transport.controller;

import android.annotation.SuppressLint;

import com.tencent.wxpay.common.layer.LayerType;

import d.d.u.a.layer.LayerListener;
import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.state.Describable;
import d.d.u.a.state.StartStopFlag;
import d.d.u.a.util.Preconditions;
import d.d.u.serial.SerialLayer;

import net.solvonix.data.DataReceiver;
import net.solvonix.data.DataSender;
import net.solvonix.syn.SynTask;

import tcp.transport.StateListener;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.ReceivedPacket;
import tcp.transport.packet.TcpPackages;

public class TransportController implements ResultListener, Startable, Describable, StateListener {

    public SerialLayer serial;

    /**
     * Replaced on each start and not cleared by stop.
     */
    public SynTask connection;
    public DataReceiver receiver;
    public DataSender sender;

    public static TransportController getInstance() {
        return TransportControllerHolder.instance;
    }

    /**
     * May be null; events are then still logged and counted but go nowhere.
     */
    public ResultListener listener;

    /**
     * No shown code resets these, so they accumulate across stop and start.
     */
    public long sendSuccessCount;
    public long sendFailCount;
    public long receiveCount;

    /**
     * Only stores the layer and listener for the next start; nothing runs here.
     */
    public void setup(SerialLayer serial, ResultListener listener) {
        Preconditions.checkNotNull(serial);
        this.serial = serial;
        this.listener = listener;
    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public final void startSubsystems() {

        lifecycle.start();

        // stopSubsystems leaves the old SynTask alive, so it is stopped here before a new one
        // replaces it.
        if (connection != null) {
            connection.stop();
        }
        connection = new SynTask(this);

        // The sender is created first because the receiver's constructor takes it.
        sender = new DataSender(serial, connection, this);
        receiver = new DataReceiver(serial, sender, connection, this);

        connection.start();
        if (sender != null) {
            sender.start();
        }
        if (receiver != null) {
            receiver.start();
        }
    }

    /**
     * Stops the receiver before the sender and nulls both, so sendPackage refuses packets until
     * the next start.
     */
    public final void stopSubsystems() {

        lifecycle.stop();

        if (receiver != null) {
            receiver.stop();
            receiver = null;
        }
        if (sender != null) {
            sender.stop();
            sender = null;
        }
    }

    /**
     * Backs isRunning; start and stop test it, so repeated calls become no-ops.
     */
    public StartStopFlag lifecycle = new StartStopFlag();

    public boolean isConnected() {

        // False before the first start has created a SynTask.
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        return lifecycle.isRunning();
    }

    @Override
    public void start() {
        Log2.i("[tcp]TransforController", "start");
        if (isRunning()) {
            Log2.i("[tcp]TransforController", "TransforController is already running");
            return;
        }

        lifecycle.start();
        startSubsystems();
    }

    @Override
    public void stop() {
        Log2.i("[tcp]TransforController", "stop");
        if (!isRunning()) {
            Log2.i("[tcp]TransforController", "TransforController is already stop");
            return;
        }

        lifecycle.stop();
        stopSubsystems();
    }

    public static class TransportControllerHolder {
        public static TransportController instance = new TransportController();
    }

    public TransportController() {}

    /**
     * Returns false, logging an error, unless the controller is running with both sender and
     * receiver present; otherwise returns the sender's own result. ReportProxy2 is notified before
     * the check, so refused calls reach it too.
     */
    public boolean sendPackage(PriorityPacket packet) {
        Log2.i("[tcp]TransforController", "sendPackage: " + packet);
        ReportProxy2.getInstance().onTransferCalled();
        if (isRunning() && sender != null && receiver != null) {
            return sender.sendDataPacket(packet);
        } else {
            Log2.e("[tcp]TransforController", "sendPackage error: TransforController is not running!");
            return false;
        }
    }

    @Override
    public boolean onReceive(ReceivedPacket packet) {
        Log2.i("[tcp]TransforController", "receivePackage: "
                + TcpPackages.describeDataPackage(packet.getDataPackage()));
        // Counted before the listener check, so receipts are tallied even with no listener.
        receiveCount += 1;
        if (listener != null) {
            // The listener's answer goes back to the receiver; with no listener, false is
            // returned.
            return listener.onReceive(packet);
        }
        return false;
    }

    @Override
    public void onSuccess(Object extra) {
        Log2.i("[tcp]TransforController", "sendPackage Success: extraObj=" + extra);
        sendSuccessCount += 1;
        if (listener != null) {
            listener.onSuccess(extra);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, Object extra) {
        Log2.i("[tcp]TransforController", "sendPackage Error: errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", extraObj=" + extra);
        sendFailCount += 1;
        if (listener != null) {
            listener.onError(errorCode, errorMsg, extra);
        }
    }

    @Override
    public String describe() {
        return String.format("<TransferController:  %s, %s, %s, isRunning: %b>",
                sender != null ? sender.describe() : "null",
                receiver != null ? receiver.describe() : "null",
                connection != null ? connection.describe() : "null", isRunning());
    }

    /**
     * Sends the layer listener one status text with the connection state, the seconds since the
     * last receipt and the three counters. The in-time flag is true only for a receipt less than
     * 10 seconds ago: a delta of 9999 ms gives 9 by integer division and passes, while 10000 ms
     * gives 10 and fails. With no connection, no receive-time text is added and the flag stays
     * false.
     */
    @SuppressLint("DefaultLocale")
    public void reportStatus(LayerType type, LayerListener listener) {
        if (listener == null) {
            return;
        }

        boolean bConnected = isConnected();

        StringBuilder sb = new StringBuilder();
        sb.append("是否已经连接:").append(bConnected ? "是" : "否").append(" ");
        long now = System.currentTimeMillis();
        boolean bInTime = false;
        if ( connection != null) {
            // A stored time of zero or less is read as no packet received yet.
            if (connection.getLastReceiveTime() > 0) {
                long delta = now - connection.getLastReceiveTime();
                bInTime = (delta / 1000L) < 10L;
                sb.append(String.format("上次收到包时间:%d秒前 ", delta / 1000L));
            } else {
                sb.append("没有接收过包 ");
            }
        }

        sb.append("\n数据包: ");

        String data = String.format("发送成功数:%d, 发送失败数:%d, 接收数:%d,",
                sendSuccessCount, sendFailCount, receiveCount);
        sb.append(data);
        listener.onLayerStatus(type, bInTime, sb.toString());
    }
}
