/*
 * Log tag prefix shared by the base performance module's classes.
 */
package com.tencent.belvelio.performance.base.constants;

public interface BaseTag {


    /**
     * TAG
     */
    String TAG = "Performance-Base-";
}
