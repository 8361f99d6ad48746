/*
 * Gives callers one shared MonitorModuleApi through the Proxy base class: static getImpl asks the
 * singleton instance for its interface. It also supplies a default module and names the
 * implementing module class by its fully qualified name as a string.
 */
package com.tencent.belvelio.iotcommon.proxy.monitor;

import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

public class MonitorModuleProxy extends Proxy<MonitorModuleApi> {

    public static final MonitorModuleProxy instance = new MonitorModuleProxy();

    public static MonitorModuleApi getImpl() {
        return instance.getAPIInterface();
    }

    @Override
    public Module<MonitorModuleApi> getDefaultModule() {
        return new Module<MonitorModuleApi>() {
            @Override
            public MonitorModuleApi getApiInterface() {
                return new MonitorModuleApi() {

                    @Override
                    public boolean start() {
                        // The default implementation starts nothing and signals this by returning
                        // false.
                        return false;
                    }
                };
            }
        };
    }

    @Override
    public String getModuleClassName() {
        return "com.tencent.belvelio.iotservice.monitor.MonitorModule";
    }
}
