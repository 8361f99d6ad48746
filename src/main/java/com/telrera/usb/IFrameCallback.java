/*
 * Receives two frame buffers, each paired with its own timestamp.
 */
package com.telrera.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame, long ts, ByteBuffer frame2, long ts2);
}
