/*
 * Declares one log tag prefix string as an interface constant.
 */
package com.tencent.belvelio.performance.monitor;

public interface MonitorTag {
    String TAG = "Performance-Monitor-";
}
