/*
 * Adapts the singleton TransportController and a serial decoder layer to the Transport interface.
 * The lifecycle hooks drive both: onInit initialises the serial layer and registers resultListener
 * with the controller, then onStart and onStop bring the two up and down. Outgoing bytes become a
 * DATA PriorityPacket, and the caller's extra waits in pendingExtras until the controller reports
 * that same packet as succeeded or failed. Received data goes to the ByteSink with its port, and
 * disconnects go to the StateListener.
 */
package tcp.transport.controller;

import com.tencent.wxpay.common.layer.LayerType;
import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.layer.BaseLayer;
import d.d.u.a.layer.LayerListener;
import d.d.u.serial.SerialLayer;
import d.d.u.serial.SerialManager;

import tcp.transport.ByteSink;
import tcp.transport.SendCallback;
import tcp.transport.StateListener;
import tcp.transport.Transport;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.ReceivedPacket;
import tcp.transport.packet.TcpPackages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TcpTransport extends BaseLayer implements Transport {

    public SerialLayer serial;
    public ByteSink byteSink;

    public StateListener stateListener;

    public SendCallback sendCallback;

    /**
     * Keyed by PriorityPacket identity, since that class does not override equals. A lookup only
     * succeeds with the same packet instance the controller reports. Synchronized, since the ack
     * and retry threads remove entries while callers add them.
     */
    public final Map<PriorityPacket, Object> pendingExtras = Collections.synchronizedMap(new HashMap<PriorityPacket, Object>());

    /**
     * Swaps the PriorityPacket the controller reports for the caller's extra taken from
     * pendingExtras, so a packet sent with a null extra reaches the SendCallback with null.
     */
    public ResultListener resultListener = new ResultListener() {
        @Override
        public void onError(int errorCode, String errorMsg, Object extra) {
            // Without a callback the entry is still removed, so finished packets do not stay in
            // pendingExtras.
            if (sendCallback == null) {
                pendingExtras.remove(extra);
                return;
            }

            // A result whose extra is not a PriorityPacket never reaches the callback.
            if (extra instanceof PriorityPacket) {
                final PriorityPacket packet = ((PriorityPacket) extra);
                Object extraObj = pendingExtras.remove(packet);
                sendCallback.onError(errorCode, errorMsg, extraObj);
            }
        }

        @Override
        public void onSuccess(Object extra) {
            if (sendCallback == null) {
                pendingExtras.remove(extra);
                return;
            }
            if (extra instanceof PriorityPacket) {
                final PriorityPacket packet = ((PriorityPacket) extra);
                Object extraObj = pendingExtras.remove(packet);
                sendCallback.onSuccess(extraObj);
            }
        }

        @Override
        public boolean onReceive(ReceivedPacket packet) {
            // Without a sink, the packet is reported back to the controller as not consumed.
            if (byteSink == null) {
                return false;
            }
            // Only the data body bytes are passed on, not the header.
            return byteSink.send(packet.getPort(),
                    packet.getDataPackage().getDataBody().toByteArray());
        }

        @Override
        public void onDisconnected() {
            if (stateListener != null) {
                stateListener.onDisconnected();
            }
        }
    };

    public TcpTransport() {
        super(LayerType.Transport);
        // The decoder is fetched once here, so attachDevice and the lifecycle hooks all act on
        // that same serial layer.
        serial = SerialManager.getInstance().getDecoder();
    }

    @Override
    public void onInit() {
        super.onInit();

        serial.init();

        // The controller is a singleton, so this replaces any listener that another TcpTransport
        // registered.
        TransportController.getInstance().setup(serial, resultListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Serial starts before the controller; onStop uses the reverse order and stops the
        // controller first.
        serial.start();

        TransportController.getInstance().start();
    }

    @Override
    public void onStop() {
        super.onStop();

        TransportController.getInstance().stop();

        serial.stop();
    }

    @Override
    public boolean isConnected() {
        return TransportController.getInstance().isConnected();
    }

    @Override
    public boolean isRunning() {
        return TransportController.getInstance().isRunning();
    }

    @Override
    public Transport attachDevice(ISerialDevice device) {
        serial.setDevice(device);
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        serial.destroy();
    }

    @Override
    public String getName() {
        // Yields two lines: the base name with the controller description, then the serial layer
        // description.
        String name = String.format("%s: %s", super.getName(),
                TransportController.getInstance().describe());

        name += "\n" + serial.describe();

        return name;
    }

    @Override
    public boolean sendData(byte[] data, Object extra) {

        // Lengths over 10140 bytes throw IllegalArgumentException here, before any extra is
        // stored.
        final PriorityPacket packet = TcpPackages.createDataPackage(data, 0, data.length);
        if (extra != null) {
            pendingExtras.put(packet, extra);
        }
        // A refused packet gets no callback, so its extra is dropped here.
        boolean sent = TransportController.getInstance().sendPackage(packet);
        if (!sent) {
            pendingExtras.remove(packet);
        }
        return sent;
    }

    @Override
    public void setByteSink(ByteSink sink) {
        this.byteSink = sink;
    }

    @Override
    public void setLayerListener(LayerListener listener) {
        if (listener == null) {
            return;
        }
        // A null listener is ignored; otherwise the controller sends one status report and the
        // serial layer gets the same listener.
        TransportController.getInstance().reportStatus(getLayerType(), listener);
        serial.setLayerListener(listener);
    }

    @Override
    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }
}
