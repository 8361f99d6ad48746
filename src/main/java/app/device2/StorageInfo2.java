/*
 * Carrier for storage figures that keeps only the total size. The used, free and unused setters
 * discard their value, and getSize returns the last setSize value or 0.
 */
package app.device2;

public class StorageInfo2 {
    public long size;

    public StorageInfo2() { }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUsedBytes(long usedBytes) {

    }

    public void setFreeBytes(long freeBytes) {

    }

    public void setUnusedBytes(long unusedBytes) {

    }

    public long getSize() {
        return size;
    }
}
