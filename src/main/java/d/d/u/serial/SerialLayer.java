/*
 * Extends Layer with serial device attachment, a packet checker and sending bytes under a package
 * id.
 */
package d.d.u.serial;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.layer.Layer;

/**
 * 串口通讯层接口
 * <p>
 * 实现:= 链路层
 */
public interface SerialLayer extends Layer {
    SerialLayer setDevice(ISerialDevice serialDevice);

    void setChecker(PacketChecker checker);

    boolean send(long packageId, byte[] buffer);
}
