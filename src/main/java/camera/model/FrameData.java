/*
 * Holds one frame's bytes with its size, format, id, exposure, capture time and source. A
 * ReentrantLock is held by copy() while it copies, and callers can take the same lock through
 * lockFrame, tryLockFrame and unlockFrame.
 */
package camera.model;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds information from image frames, including frame data,
 * dimensions and timestamps
 */
public class FrameData {

    /** image dimensions: width / height in pixels */
    public int width = 0;
    public int height = 0;
    public byte[] data = null;
    public int format = 0;

    public long frameId;
    public long captureTimeMs;
    public long exposureTime;
    public String source;

    public ReentrantLock lock = new ReentrantLock();

    public FrameData() {
    }

    public FrameData(byte[] data, int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
        // Copies the array, so the caller's buffer may be reused afterwards; data must not be
        // null.
        this.data = Arrays.copyOf(data, data.length);
    }

    public FrameData copy() {
        FrameData frameData = new FrameData();
        lock.lock();
        try {
            frameData.width = width;
            frameData.height = height;
            frameData.format = format;
            // The byte array is duplicated, not shared; data must be set, since a frame from the
            // no-arg constructor still has null data and fails here.
            frameData.data =  Arrays.copyOf(data, data.length);
            frameData.frameId = frameId;
            frameData.exposureTime = exposureTime;
            frameData.captureTimeMs = captureTimeMs;
            frameData.source = source;
        } finally {
            lock.unlock();
        }
        return frameData;
    }

    /**
     * @return True if the capture time is more than one second old.
     */
    public boolean isStale() {
        // captureTimeMs must be on the elapsedRealtime clock: at uptime 10000 a frame captured at
        // 8500 is 1500 ms old and so stale.
        long ONE_SECOND_LONG_MS = 1000L;
        return (SystemClock.elapsedRealtime() - captureTimeMs) > ONE_SECOND_LONG_MS;
    }

    public boolean hasData() {
        return data != null && data.length != 0;
    }

    public void lockFrame() {
        lock.lock();
    }

    public boolean tryLockFrame() {
        return lock.tryLock();
    }

    public void unlockFrame() {
        lock.unlock();
    }
}
