/*
 * Declares how callers register an order listener for a bill number and report an order's status
 * with a code, message and extra text, each returning a boolean result.
 */
package com.tencent.belvelio.iotcommon.proxy.order;

import com.tencent.belvelio.iot.sdk.order.OrderApi;

abstract public interface OrderModuleApi {

    /**
     * 注册订单状态监听
     */
    abstract public boolean setOrderHandler(String billNo, OrderApi.OrderListener orderHandler);

    /**
     * @param billNo 订单号
     * @param status 订单状态
     */
    public abstract boolean reportOrderResult(String billNo, OrderApi.OrderStatus status, int code, String msg, String extra);
}
