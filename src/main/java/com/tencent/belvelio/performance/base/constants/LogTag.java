/*
 * Log tag prefix without the "Base-" segment that BaseTag adds.
 */
package com.tencent.belvelio.performance.base.constants;

public interface LogTag {

    /**
     * 日志TAG
     */
    String TAG = "Performance-";
}
