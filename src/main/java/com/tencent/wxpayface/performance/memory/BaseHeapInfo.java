/*
 * Holds one memory area's PSS, private dirty and clean, and swap figures plus heap size, allocated
 * and free. Subclasses fill these from a Debug.MemoryInfo in update.
 */
package com.tencent.wxpayface.performance.memory;

import android.os.Debug;

public abstract class BaseHeapInfo {
   public final String tag;
   public int pssTotal;
   public int privateDirty;
   public int privateClean;
   public int swapPssDirty;
   public long heapSize;
   public long heapAlloc;
   public long heapFree;
   public long dalvikMax;
   public long dalvikFree;

   public BaseHeapInfo(String tag) {
      this.tag = tag;
   }

   /**
    * The generic return type lets each subclass return its own type from update.
    */
   public abstract <T extends BaseHeapInfo> T update(Debug.MemoryInfo memoryInfo);
}
