/*
 * Base for performance snapshots of memory that must be able to log themselves.
 */
package com.tencent.wxpayface.performance.memory;

import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;

public abstract class BaseMemoryInfo extends BasePerformanceInfo {


   /**
    * print Memory Info
    */
   public abstract void printMemoryInfo();

}
