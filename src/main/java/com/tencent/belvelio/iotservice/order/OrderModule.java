/*
 * Bridges order delivery between OrderCenter and per-key listeners. setOrderHandler stores a
 * listener in mOrderMap and, on its first call only, registers this module with OrderCenter for
 * the service package, after which OrderCenter calls onNewOrder here. onNewOrder forwards only to
 * a listener stored under a key equal to the orderId and drops the order otherwise.
 * reportOrderResult packs the outcome into an IoTProtocol.OrderResult and hands it to OrderCenter.
 */
package com.tencent.belvelio.iotservice.order;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.order.OrderModuleApi;

import app.util.GlobalContext;
import order.center.OrderCenter;

import java.util.HashMap;
import java.util.Map;

public class OrderModule extends Module<OrderModuleApi> implements OrderModuleApi, OrderApi.OrderListener {
    public Map<String, OrderApi.OrderListener> mOrderMap = new HashMap<>();
    /**
     * Set after the first registration, so later setOrderHandler calls only add or replace map
     * entries.
     */
    public boolean mInit;

    @Override
    public OrderModuleApi getApiInterface() {
        return this;
    }

    @Override
    public void onNewOrder(String iotServicePkg, String orderId, String orderData) {
        if (mOrderMap.containsKey(orderId)) {
            OrderApi.OrderListener orderListener = mOrderMap.get(orderId);
            if (orderListener != null) {
                orderListener.onNewOrder(iotServicePkg, orderId, orderData);
            }
        }
    }

    @Override
    public boolean reportOrderResult(String orderId, OrderApi.OrderStatus orderStatus, int bsCode, String bsResult, String bsExtra) {
        // The status travels as its enum ordinal, so reordering the OrderStatus constants changes
        // the numbers sent; a null message or extra becomes an empty string.
        IoTProtocol.OrderResult orderResult = IoTProtocol.OrderResult.newBuilder()
                .setOrderId(orderId)
                .setOrderStatus(orderStatus.ordinal())
                .setBsCode(bsCode)
                .setBsMsg(bsResult != null ? bsResult : "")
                .setBsExtra(bsExtra != null ? bsExtra : "")
                .build();
        OrderCenter.getInstance().reportOrderResult(GlobalContext.getIotServicePackage(), orderResult);
        return true;
    }

    @Override
    public boolean setOrderHandler(String orderExt, OrderApi.OrderListener listener) {
        mOrderMap.put(orderExt, listener);
        if (!mInit) {
            OrderCenter.getInstance().setOrderHandler(GlobalContext.getIotServicePackage(), this);
            mInit = true;
        }
        return true;
    }
}
