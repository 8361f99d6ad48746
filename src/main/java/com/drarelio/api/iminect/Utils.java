/*
 * Static helpers that wrap NativeMethods. The frame overloads unpack an ImiDevice.ImiFrame into
 * its data buffer, width and height, while the ByteBuffer overloads take those values from the
 * caller. Each converter allocates its own OutArg, lets the native call fill it and returns its
 * mData, so calls share no state. frameDataCheck maps the frame's stream type to the small index
 * that the native check expects.
 */
package com.drarelio.api.iminect;

import java.nio.ByteBuffer;

public class Utils {
	/**
	 * 获取到的帧数据是否正常
	 * 
	 * @param stream
	 *            数据帧
	 * @return native 校验的结果；不支持的帧类型返回
	 *         {@link ImiErrorCode#IMI_NOT_SUPPORTED} 的值
	 */
	public static int frameDataCheck(ImiDevice.ImiFrame stream) {
		// 类型索引：0 深度，1 红外，2 彩色，3 骨骼，4 深度红外
		if (stream.getType() == ImiDevice.ImiStreamType.DEPTH.toNative())
		{
			return NativeMethods.frameDataCheck(0, stream.getData(), stream.getWidth(),stream.getHeight());
		}
		else if(stream.getType() == ImiDevice.ImiStreamType.IR.toNative())
		{
			return NativeMethods.frameDataCheck(1, stream.getData(), stream.getWidth(),stream.getHeight());
		}
		else if(stream.getType() == ImiDevice.ImiStreamType.COLOR.toNative())
		{
			return NativeMethods.frameDataCheck(2, stream.getData(), stream.getWidth(),stream.getHeight());
		}
		else if(stream.getType() == ImiDevice.ImiStreamType.USER_INDEX_SKELETON.toNative())
		{
			return NativeMethods.frameDataCheck(3, stream.getData(), stream.getWidth(),stream.getHeight());
		}
		else if(stream.getType() == ImiDevice.ImiStreamType.DEPTH_IR.toNative())
		{
			return NativeMethods.frameDataCheck(4, stream.getData(), stream.getWidth(),stream.getHeight());
		}		
		// Any other stream type falls through to the not-supported code without calling native
		// code.
		return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
		
	}

	/**
	 * RGB图像转灰度图,input格式为RGB888.
	 * 
	 * input 为输入的RGB888图像数据。 
	 * width为输入图像的宽度。 
	 * height为输入图像的高度。 
	 * 返回输出的灰度图。
	 */
	public static ByteBuffer RGB8882Grey(ByteBuffer input, int width, int height) {
		// A new holder per call keeps the results of concurrent calls apart.
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		NativeMethods.rgb8882Grey(input, width, height, output);
		// The return throws ClassCastException if mData holds anything but a ByteBuffer. Every
		// converter here returns its result the same way.
		return output.mData;
	}
	
	/**
	 * 将带有深度信息的图像转换为RGB888图像.
	 * 
	 * frame为待转换的图像。
	 * flag 用于判断是否找出射程。
	 * showEx 用于判断是否显示“射程之外”的图像。
	 */
	public static ByteBuffer depth2RGB888(ImiDevice.ImiFrame frame, boolean flag, boolean showEx) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// The arguments are reordered to match the native signature, with flag going into its
		// range slot after output.
		NativeMethods.depth2RGB888(frame.getData(), frame.getWidth(), frame.getHeight(), output, flag, showEx);
		return output.mData;
	}

	public static ByteBuffer depth2RGB8882(ImiDevice.ImiFrame frame, boolean flag, boolean showEx) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// Takes the same inputs as depth2RGB888 but is routed to the separate depth2RGB8882
		// native.
		NativeMethods.depth2RGB8882(frame.getData(), frame.getWidth(), frame.getHeight(), output, flag, showEx);
		return output.mData;
	}
	
	/**
	 * 将增强型深度图像转换为RGB888图像.
	 * 
	 * frame为待转换的图像。
	 */
	public static ByteBuffer depthx2RGB888(ImiDevice.ImiFrame frame) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		NativeMethods.depthx2RGB888(frame.getData(), frame.getWidth(), frame.getHeight(), output);
		return output.mData;
	}
	
	/**
	 * 将带有红外信息的图像转换为RGB888图像.
	 * 
	 * frame为待转换的图像。
	 * rtol 用于判断图像由左至右还是由右至左.
	 */
	public static ByteBuffer ir2RGB888(ImiDevice.ImiFrame frame, boolean rtol) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// rtol goes straight into the native isRtol argument.
		NativeMethods.ir2RGB888(frame.getData(),frame.getWidth(), frame.getHeight(), rtol, output);
		return output.mData;
	}
	
	/**
	 * 将8bit单通道的红外数据的图像转换为RGB888图像.
	 * 
	 * frame为待转换的图像。
	 * rtol 用于判断图像由左至右还是由右至左.
	 */
	public static ByteBuffer ir2RGB888_8bit(ImiDevice.ImiFrame frame, boolean rtol) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		NativeMethods.ir8bit2RGB888(frame.getData(), frame.getWidth(), frame.getHeight(), rtol, output);
		return output.mData;
	}
	
	
	/**
	 * 将带有深度信息的图像与彩色背景融合.
	 * 
	 * bf 彩色背景。
	 * ff 深度图像。
	 * width 图像的宽度。
	 * height 图像的高度。
	 */
	public static void overlay(ByteBuffer bf, ByteBuffer ff, int width, int height) {
		// Passes straight through. With no return value, any result is whatever the native call
		// leaves in the passed buffers.
		NativeMethods.overlay(bf, ff, width, height);
	}

	/**
	 * 将带有红外信息的图像与彩色背景融合.
	 * 
	 * bf 彩色背景。
	 * ff 红外图像。
	 * width 图像的宽度。
	 * height 图像的高度。
	 * maxValue 红外数据的最大值。 
	 * 
	 * note：ff数据为8bit时，红外数据范围[0 , 255]，填写255以让数据充分显示；
	 * note：ff数据为16bit时，红外数据范围[0 , 65535]，需根据需要填写maxValue。
	 */
	public static void overlayIR(ByteBuffer bf, ByteBuffer ff, int width, int height, int maxValue) {
		NativeMethods.overlayIR(bf, ff, width, height, maxValue);
	}
	
	/**
	 * yuv422转 RGB888图像.
	 * 
	 * frame为待转换的图像。
	 */
	
	public static ByteBuffer yuv422ToRGB888(ImiDevice.ImiFrame frame) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
	
		// Unlike the other converters, this one also passes frame.getSize().
		NativeMethods.yuv422ToRGB888(frame.getData(), frame.getWidth(),frame.getHeight(),frame.getSize(), output);
		return output.mData;
	}
	/**
	 * yuv420sp转 RGB888图像.
	 * 数据长度不是 width * height * 1.5 时不做转换。
	 */
	public static ByteBuffer yuv420sp2RGB(ImiDevice.ImiFrame frame) {
		// The holder is created before the checks, so a skipped conversion still returns from the
		// same holder.
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		ByteBuffer data = frame.getData();
		int width = frame.getWidth();
		int height = frame.getHeight();
		if( data != null) {
			// The product is computed in double, so a 640x480 frame needs a capacity of exactly
			// 460800, and an odd size such as 3x3 gives 13.5 and never matches. The check compares
			// capacity, not remaining bytes. On null data or a mismatch the native call is skipped
			// and output.mData is returned as the holder left it.
			boolean isCheck = (width * height * 1.5) == data.capacity();
			if(isCheck) {
				NativeMethods.yuv420sp2RGB888(data, width,height, output);
			}
		}
		return output.mData;
	}
	
	// 下面是增加byteBuffer类型的函数
	/**
	 * 将带有深度信息的图像转换为RGB888图像.
	 * 
	 * @param framedata
	 *            待转换的图像数据。
	 * @param flag
	 *            用于判断是否找出射程。
	 * @param showEx
	 *            用于判断是否显示“射程之外”的图像。
	 */
	public static ByteBuffer depth2RGB888(ByteBuffer framedata, int width, int height, boolean flag, boolean showEx) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// These overloads take width and height from the caller, and nothing on the Java side
		// checks them against the buffer.
		NativeMethods.depth2RGB888(framedata, width, height, output, flag, showEx);
		return output.mData;
	}
	
	/**
	 * 将增强型深度图像转换为RGB888图像.
	 * 
	 * @param framedata
	 */
	public static ByteBuffer depthx2RGB888(ByteBuffer framedata, int width, int height) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		NativeMethods.depthx2RGB888(framedata, width, height, output);
		return output.mData;
	}
	
	/**
	 * 将带有红外信息的图像转换为RGB888图像.
	 * 
	 * @param byteBuffer
	 * @param ltor
	 */
	public static ByteBuffer ir2RGB888(ByteBuffer byteBuffer, int width, int height, boolean ltor) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// ltor is passed unchanged into the native isRtol argument, the same slot that rtol fills
		// in the frame overload.
		NativeMethods.ir2RGB888(byteBuffer, width, height, ltor, output);
		return output.mData;
	}
	
	/**
	 * 将8bit单通道的红外数据的图像转换为RGB888图像.
	 * 
	 * @param byteBuffer
	 * @param ltor
	 */
	public static ByteBuffer ir2RGB888_8bit(ByteBuffer byteBuffer, int width, int height, boolean ltor) {
		OutArg<ByteBuffer> output = new OutArg<ByteBuffer>();
		// Uses the same ltor-to-isRtol mapping as above, for 8-bit IR data.
		NativeMethods.ir8bit2RGB888(byteBuffer, width, height, ltor, output);
		return output.mData;
	}
}
