/*
 * Computes whole-process memory totals from a Debug.MemoryInfo, combined with the native heap
 * figures from Debug and the Dalvik max and free sizes given at construction. update fills the
 * inherited fields, and toString shows them, with the Dalvik values shown divided by 1024.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import android.os.Debug;

import com.tencent.belvelio.performance.base.utils.ReflectUtils;

public class TotalHeapInfo extends BaseHeapInfo {

    /**
     * dalvikMax and dalvikFree are stored in bytes and are not refreshed by update. Each update
     * reuses the values fixed here.
     */
    public TotalHeapInfo(String cacheName, long dalvikMax, long dalvikFree) {
        super(cacheName);
        this.dalvikMax = dalvikMax;
        this.dalvikFree = dalvikFree;
    }

    @Override
    public String toString() {
        return "TotalHeapInfo{" +
                "tag='" + tag + '\'' +
                ", pssTotal=" + pssTotal +
                ", privateDirty=" + privateDirty +
                ", privateClean=" + privateClean +
                ", swapPssDirty=" + swapPssDirty +
                ", heapSize=" + heapSize +
                ", heapAlloc=" + heapAlloc +
                ", heapFree=" + heapFree +
                ", dalvikMax=" + dalvikMax / 1024 +
                ", dalvikFree=" + dalvikFree / 1024 +
                '}';
    }

    @Override
    public TotalHeapInfo update(Debug.MemoryInfo memInfo) {

        // The flag picks which swap total fills swapPssDirty: the swapped-out PSS total when it is
        // set, otherwise the plain swapped-out total.
        boolean hasSwappedOutPss = ReflectUtils.getBoolean(memInfo, "hasSwappedOutPss");

        this.pssTotal = memInfo.getTotalPss();
        this.privateDirty = memInfo.getTotalPrivateDirty();
        this.privateClean = memInfo.getTotalPrivateClean();
        this.swapPssDirty = hasSwappedOutPss ? ReflectUtils.getInt(memInfo, "getTotalSwappedOutPss", null, null) :
                ReflectUtils.getInt(memInfo, "getTotalSwappedOut", null, null);
        long nativeHeapSize = Debug.getNativeHeapSize();
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize();

        long dalvikMax = this.dalvikMax;
        long dalvikFree = this.dalvikFree;

        // Native bytes and Dalvik bytes are summed, then divided by 1024 with truncation. Example:
        // native size 8,388,608 plus Dalvik max 268,435,456 gives heapSize 270336. Dalvik used is
        // max minus free, so with native allocated 6,291,456 and Dalvik free 201,326,592,
        // heapAlloc is (6,291,456 + 67,108,864) / 1024 = 71680.
        this.heapSize = (nativeHeapSize + dalvikMax) / 1024;
        this.heapAlloc = (nativeHeapAllocatedSize + (dalvikMax - dalvikFree)) / 1024;
        this.heapFree = (nativeHeapFreeSize + dalvikFree) / 1024;

        return this;
    }
}
