/*
 * Stand-in for com.serenegiant.usb.IFrameCallback (UVCCamera library, in the form of the RK camera
 * fork), which no registry here serves: receives the frames of one stream.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(int width, int height, long timestamp, int frameSize, int realFps, int keyFrame, int depthScale, int fps, ByteBuffer frame);

    /** A frame in YUV form: its Y plane and its interleaved UV plane. */
    void onYuvFrame(ByteBuffer y, ByteBuffer uv);
}
