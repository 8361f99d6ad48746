/*
 * Public face of the transport layer: bind a serial device, send data tagged with an extra, and
 * register receivers for incoming bytes, send outcomes and disconnects.
 */
package tcp.transport;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.layer.Layer;

public interface Transport extends Layer {
    Transport attachDevice(ISerialDevice device);

    boolean isConnected();

    boolean isRunning();

    boolean sendData(byte[] data, Object extra);

    void setByteSink(ByteSink byteSink);

    void setSendCallback(SendCallback sendCallback);

    void setStateListener(StateListener stateListener);
}
