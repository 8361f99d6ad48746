/*
 * Works out the "other" memory that no specific category claims. It starts from the aggregate
 * other-PSS, private dirty, private clean and swap values of a Debug.MemoryInfo, read directly or
 * by reflection. It then subtracts each per-category value that the same object reports through
 * reflective indexed getters. The remainder fills the inherited fields, and toString prints them.
 */
package com.tencent.belvelio.performance.memory;

import com.tencent.wxpayface.performance.memory.BaseHeapInfo;

import android.os.Debug;

import com.tencent.belvelio.performance.base.utils.ReflectUtils;

public class UnknownHeapInfo extends BaseHeapInfo {

    public UnknownHeapInfo(String cacheName) {
        super(cacheName);
    }

    @Override
    public String toString() {
        return "UnknownHeapInfo{" +
                "tag='" + tag + '\'' +
                ", pssTotal=" + pssTotal +
                ", privateDirty=" + privateDirty +
                ", privateClean=" + privateClean +
                ", swapPssDirty=" + swapPssDirty +
                '}';
    }

    @Override
    public UnknownHeapInfo update(Debug.MemoryInfo memInfo) {
        int otherPss = memInfo.otherPss;
        int otherPrivateDirty = memInfo.otherPrivateDirty;
        int otherPrivateClean = ReflectUtils.getInt(memInfo, "otherPrivateClean");
        int otherSwappedOut = ReflectUtils.getInt(memInfo, "otherSwappedOut");
        int otherSwappedOutPss = ReflectUtils.getInt(memInfo, "otherSwappedOutPss");

        // The category count is read by reflection. If it comes back as zero, the loop is skipped
        // and the raw aggregate values are stored unchanged.
        int NUM_OTHER_STATS = ReflectUtils.getInt(memInfo, "NUM_OTHER_STATS");

        boolean hasSwappedOutPss = ReflectUtils.getBoolean(memInfo, "hasSwappedOutPss");

        for (int i = 0; i < NUM_OTHER_STATS; i++) {

            // sharedDirty and sharedClean are fetched only for the all-zero test below. They are
            // never subtracted.
            int pss = ReflectUtils.getInt(memInfo, "getOtherPss", new Object[]{i}, int.class);
            int sharedDirty = ReflectUtils.getInt(memInfo, "getOtherSharedDirty", new Object[]{i}, int.class);
            int privateDirty = ReflectUtils.getInt(memInfo, "getOtherPrivateDirty", new Object[]{i}, int.class);
            int sharedClean = ReflectUtils.getInt(memInfo, "getOtherSharedClean", new Object[]{i}, int.class);
            int privateClean = ReflectUtils.getInt(memInfo, "getOtherPrivateClean", new Object[]{i}, int.class);
            int swappedOut = ReflectUtils.getInt(memInfo, "getOtherSwappedOut", new Object[]{i}, int.class);
            int swappedOutPss = ReflectUtils.getInt(memInfo, "getOtherSwappedOutPss", new Object[]{i}, int.class);

            // A category is skipped only when every fetched value is zero. For swap, the test
            // looks at swappedOutPss or swappedOut, whichever hasSwappedOutPss selects.
            if (pss == 0 &&
                    sharedDirty == 0 &&
                    privateDirty == 0 &&
                    sharedClean == 0 &&
                    privateClean == 0 &&
                    (hasSwappedOutPss ? swappedOutPss == 0 : swappedOut == 0)) {
            } else {
                // Both swap aggregates are reduced here, whichever one is stored later. Example:
                // otherPss 5000, with non-empty categories at 1200 and 800, leaves pssTotal at
                // 3000.
                otherPss -= pss;
                otherPrivateDirty -= privateDirty;
                otherPrivateClean -= privateClean;
                otherSwappedOut -= swappedOut;
                otherSwappedOutPss -= swappedOutPss;
            }
        }

        this.pssTotal = otherPss;
        this.privateDirty = otherPrivateDirty;
        this.privateClean = otherPrivateClean;
        // The same flag that chose the swap value for the zero test chooses which remainder
        // becomes swapPssDirty.
        this.swapPssDirty = hasSwappedOutPss ? otherSwappedOutPss : otherSwappedOut;

        return this;
    }
}
