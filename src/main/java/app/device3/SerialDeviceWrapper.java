/*
 * Delegating ISerialDevice whose inner device can be swapped or cleared at runtime while callers
 * keep one stable reference. With no delegate, open and sendBytes return false, readBytes returns
 * 0, close does nothing and readMessage returns an empty message.
 */
package app.device3;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;
import com.tencent.belvelio.hardware.SerialDeviceType;

import java.io.IOException;

import d.d.v.log.XlogHelper;

public class SerialDeviceWrapper implements ISerialDevice
{
	public SerialDeviceType deviceType = SerialDeviceType.UNKNOWN;
	
	/**
	 * Replaced by setDevice with no synchronization; null means no port is attached.
	 */
	public ISerialDevice device = null;

	public void setDevice(ISerialDevice dev)
	{
		XlogHelper.logDebug("SerialDeviceWrapper", "setDevice: " + dev);
		this.device  = dev;
	}


	@Override
	public void close()
	{
		if (this.device != null)
		{
			this.device.close();
		}
	}

	@Override
	public boolean open() {
		if (this.device != null)
		{
			return this.device.open();
		}
		return false;
	}

	@Override
	public int readBytes(byte[] rbuf, int len) throws IOException {
		
		if (this.device != null)
		{
			return this.device.readBytes(rbuf, len);
		}
		return 0;
	}

	@Override
	public SerialMessage readMessage()
	{
		// A fresh message is always returned, with the delegate's buffer and length copied into
		// it; if the delegate throws, the error is logged and the message stays empty.
		SerialMessage msg = new SerialMessage();
		
		if (this.device != null)
		{
			try
			{
				SerialMessage deviceMsg  = this.device.readMessage();
				msg.byteBuffers 	  	 = deviceMsg.byteBuffers;
				msg.messageLength 	  	 = deviceMsg.messageLength;
			}
			catch (Exception e)
			{
				XlogHelper.logErrorTrace("SerialDeviceWrapper", "readMessage exception: ", e);
			}
		}

		return msg;
	}

	@Override
	public boolean sendBytes(byte[] command) throws IOException {
		
		if (this.device != null)
		{
			return this.device.sendBytes(command);
		}
		return false;
	}

	
	
	public void setDeviceType(SerialDeviceType deviceType)
	{
		// Set independently of setDevice, so clearing the delegate does not reset the type.
		this.deviceType = deviceType;
	}
	
	public SerialDeviceType getDeviceType()
	{
		return this.deviceType;
	}
}
