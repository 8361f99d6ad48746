/*
 * Mutable holder for two per-camera integers, a reboot time and a maximum queued buffer count,
 * both set by the constructor.
 */
package app.camera.model;

public class CameraQuirks {

    // reboot time
    public int mRebootTime;
    // max buffer in queue
    public int mMaxBufferInQueue;

    public CameraQuirks(int rebootTime, int maxBufferInQueue) {
        mRebootTime = rebootTime;
        mMaxBufferInQueue = maxBufferInQueue;
    }

    @Override
    public String toString() {
        return "CameraQuirks{" +
                ", mRebootTime=" + mRebootTime +
                ", mMaxBufferInQueue=" + mMaxBufferInQueue +
                '}';
    }
}
