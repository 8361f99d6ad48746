/*
 * Starts the MonitorCenter singleton when the module starts and reports success unconditionally,
 * acting as its own API object.
 */
package com.tencent.belvelio.iotservice.monitor;

import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.monitor.MonitorModuleApi;

import monitor.impl.MonitorCenter;

public class MonitorModule extends Module<MonitorModuleApi> implements MonitorModuleApi {
    @Override
    public boolean start() {
        MonitorCenter.getInstance().start();
        return true;
    }

    @Override
    public MonitorModuleApi getApiInterface() {
        return this;
    }
}
