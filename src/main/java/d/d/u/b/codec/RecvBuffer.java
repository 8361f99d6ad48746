/*
 * Fixed-capacity byte queue for incoming link data: append copies bytes to the tail, drop removes
 * bytes from the head by shifting the rest down, and append compacts when new bytes would not fit.
 */
package d.d.u.b.codec;

import d.d.u.a.log.Log2;

/**
 * 数据缓冲区
 */
public class RecvBuffer {

    // 数据缓冲区的最大容量
    public int mMaxSize = 1024 * 1024;
    // 数据缓冲区有效数据的大小
    public int mSize = 0;
    public byte[] mBuffer;

    /**
     * A maxSize of zero or less keeps the 1 MiB default.
     */
    public RecvBuffer(int maxSize) {
        if (maxSize > 0) {
            mMaxSize = maxSize;
        }
        mBuffer = new byte[mMaxSize];
    }

    /**
     * 追加数据到缓冲区尾部
     *
     * @param value      数据存储的数组
     * @param startIndex 数据在数组中的起始位置
     * @param addLen     要追加数据的长度
     */
    public synchronized void append(byte[] value, int startIndex, int addLen) {
        if (addLen > mMaxSize) {
            // 数据长度超过最大缓冲区长度,丢弃该数据
            return;
        }
        // With capacity 100 and 80 held, adding 60 drops 50 and then fits at 90; adding 90 needs a
        // second compaction that empties the buffer.
        if (mSize + addLen > mMaxSize) {
            compact();
            append(value, startIndex, addLen);
        } else {
            System.arraycopy(value, startIndex, mBuffer, mSize, addLen);
            mSize += addLen;
        }
    }

    public synchronized int size() {
        return mSize;
    }

    /**
     * 压缩缓冲数组, 从头部丢弃一半容量的数据(不超过现有数据)
     */
    public final void compact() {
        drop(Math.min(mMaxSize / 2, mSize));
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    /**
     * 从缓冲区头部，丢弃指定的数据长度
     *
     * @param length 缓冲区头部丢弃的数据长度
     */
    public synchronized void drop(int length) {
        // An oversized length is logged and ignored, leaving the data as is.
        if (length > mMaxSize || length > mSize) {
            Log2.e("RecvBuffer", "dropDataFromBegin error, length: " + length + " mSize: " + mSize);
            return;
        }
        mSize -= length;
        if (mSize < 0) {
            mSize = 0;
        }

        System.arraycopy(mBuffer, length, mBuffer, 0, mSize);
    }
}
