/*
 * Declares the single start operation a monitor module exposes, with a boolean result.
 */
package com.tencent.belvelio.iotcommon.proxy.monitor;

abstract public interface MonitorModuleApi {

    public boolean start();

}
