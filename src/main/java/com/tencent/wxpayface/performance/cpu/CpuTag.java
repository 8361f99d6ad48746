/*
 * Shared log tag prefix that each CPU class extends with its name.
 */
package com.tencent.wxpayface.performance.cpu;

public interface CpuTag {

    String TAG = "Performance-" + "Cpu" + "-";

}
