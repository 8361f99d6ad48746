/*
 * Holds received bytes in one fixed-size array, appending at the end and removing from the front.
 * When a write would overflow, the oldest bytes (half the capacity) are dropped so the newest data
 * fits. Valid data always occupies buffer[0..size-1].
 */
package usb.bytes;

import d.d.v.log.XlogHelper;

/**
 * 描述: 底层接收缓存，默认大小1M
 */
public class RecvBuffer {
    public int capacity = 1024 * 1024;
    public int size = 0;
    public byte[] buffer = null;

    public RecvBuffer(int bufferSize) {
        if (bufferSize > 0) {
            capacity = bufferSize;
        }
        buffer = new byte[capacity];
    }

    public synchronized void write(byte[] inputBuffer, int offset, int length) {
        if (length > capacity) {
            XlogHelper.logErrorMessage("RecvBuffer", "writeData len error -> len:" + length + ", mBufferSize:" + capacity);
            return;
        }
        // With the default capacity of 1048576, size 900000 plus length 300000 overflows, so
        // 524288 bytes are dropped, leaving 375712, and the retry fits. The recursion ends because
        // length is at most capacity and each pass shrinks size.
        if (size + length > capacity) {
            XlogHelper.logErrorMessage("RecvBuffer", "writeData too much -> mSize: " + size + ", len:" + length + ", mBufferSize:" + capacity);
            discardHalf();
            write(inputBuffer, offset, length);
            return;
        }
        System.arraycopy(inputBuffer, offset, buffer, size, length);
        size += length;
    }

    public synchronized int getSize() {
        return size;
    }

    public final void discardHalf() {
        int length = Math.min(capacity / 2, size);
        dropFromBegin(length);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public synchronized void dropFromBegin(int length) {
        if (length > capacity || length > size) {
            XlogHelper.logErrorMessage("RecvBuffer", "dropDataFromBegin error, length: " + length + " mSize: " + size);
            return;
        }
        size -= length;
        if (size < 0) {
            size = 0;
        }
        // Shifts the kept bytes to index 0 so the array again starts with the oldest remaining
        // byte; write reaches this through discardHalf while already holding the same lock, which
        // the monitor allows.
        System.arraycopy(buffer, length, buffer, 0, size);
    }
}
