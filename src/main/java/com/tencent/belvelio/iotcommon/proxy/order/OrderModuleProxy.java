/*
 * Gives callers one shared OrderModuleApi through the Proxy base class: static getImpl asks the
 * singleton instance for its interface. The default module it supplies turns down both calls by
 * returning false, and getModuleClassName names the implementing class by its fully qualified name
 * as a string.
 */
package com.tencent.belvelio.iotcommon.proxy.order;

import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

import app.log2.LogFacade;

public class OrderModuleProxy extends Proxy<OrderModuleApi>{

    public static final OrderModuleProxy instance = new OrderModuleProxy();

    public static OrderModuleApi getImpl() {
        return instance.getAPIInterface();
    }

    @Override
    public Module<OrderModuleApi> getDefaultModule() {
        return new Module<OrderModuleApi>() {
            @Override
            public OrderModuleApi getApiInterface() {
                return new OrderModuleApi() {
                    @Override
                    public boolean setOrderHandler(String billNo, OrderApi.OrderListener orderHandler) {
                        // Neither the bill number nor the listener is kept, so no order events
                        // reach the handler; only this debug line records the call.
                        LogFacade.debug("OrderModuleProxy", "setOrderHandler error");
                        return false;
                    }

                    @Override
                    public boolean reportOrderResult(String billNo, OrderApi.OrderStatus status, int code, String msg, String extra) {
                        // Reports are dropped without any log line, unlike setOrderHandler.
                        return false;
                    }
                };
            }
        };
    }

    @Override
    public String getModuleClassName() {
        return "com.tencent.belvelio.iotservice.order.OrderModule";
    }
}
