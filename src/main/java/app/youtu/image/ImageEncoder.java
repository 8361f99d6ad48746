/*
 * Wraps three YtSDKKitInterface encoding calls, passing the raw pixel buffer and both dimensions
 * through unchanged.
 */
package app.youtu.image;

import com.tencent.youtu.YtSDKKitInterface;

public class ImageEncoder
{

  public static byte[] encode16BitDepthPng(byte[] RawPixels, int sizeX, int sizeY)
  {
    return YtSDKKitInterface.get16BitDepthPngData(RawPixels, sizeX, sizeY);
  }

  public static byte[] encodeIr8BitJpeg(byte[] RawPixels, int sizeX, int sizeY)
  {
    // Both JPEG paths pass the same fixed 95 as the last argument.
    return YtSDKKitInterface.getIr8BitJpegData(RawPixels, sizeX, sizeY, 95);
  }

  public static byte[] encodeRgbJpeg(byte[] RawPixels, int sizeX, int sizeY)
  {
    return YtSDKKitInterface.getJpgByteArrayRGB888(RawPixels, sizeX, sizeY, 95);
  }
}
