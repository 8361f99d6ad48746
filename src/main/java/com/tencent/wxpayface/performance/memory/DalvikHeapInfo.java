/*
 * Fills the Dalvik heap figures from a Debug.MemoryInfo. Maximum and free heap are passed in as
 * bytes to the constructor, and update converts them to KB. Private clean and swap values are read
 * reflectively by field name, because they are not read as plain fields here.
 */
package com.tencent.wxpayface.performance.memory;

import android.os.Debug;

import com.tencent.belvelio.performance.base.utils.ReflectUtils;

public class DalvikHeapInfo extends BaseHeapInfo {
   public DalvikHeapInfo(String tag, long dalvikMax, long dalvikFree) {
      super(tag);
      super.dalvikMax = dalvikMax;
      super.dalvikFree = dalvikFree;
   }


   @Override
   public String toString() {
      // dalvikMax and dalvikFree are divided by 1024 here, so they print in KB, matching heapSize
      // and heapFree.
      return "DalvikHeapInfo{" +
              "tag='" + tag + '\'' +
              ", pssTotal=" + pssTotal +
              ", privateDirty=" + privateDirty +
              ", privateClean=" + privateClean +
              ", swapPssDirty=" + swapPssDirty +
              ", heapSize=" + heapSize +
              ", heapAlloc=" + heapAlloc +
              ", heapFree=" + heapFree +
              ", dalvikMax=" + dalvikMax / 1024L +
              ", dalvikFree=" + dalvikFree / 1024L +
              '}';
   }


   /**
    * For example, dalvikMax 268435456 and dalvikFree 1048576 give heapSize 262144 KB, heapFree
    * 1024 KB and heapAlloc 262144 - 1024 = 261120 KB. Integer division drops any remainder below 1
    * KB.
    */
   public DalvikHeapInfo update(Debug.MemoryInfo memoryInfo) {
      super.pssTotal = memoryInfo.dalvikPss;
      super.privateDirty = memoryInfo.dalvikPrivateDirty;
      // privateClean
      super.privateClean = ReflectUtils.getInt(memoryInfo, "dalvikPrivateClean");
      // swapped-out pss if available, otherwise the swapped-out size
      super.swapPssDirty = ReflectUtils.getBoolean(memoryInfo, "hasSwappedOutPss") ? ReflectUtils.getInt(
              memoryInfo, "dalvikSwappedOutPss") : ReflectUtils.getInt(memoryInfo, "dalvikSwappedOut");
      super.heapSize = dalvikMax / 1024L;  // KB
      super.heapFree = dalvikFree / 1024L;  // KB
      super.heapAlloc = heapSize - heapFree;

      return this;
   }
}
