/*
 * Holds one order's id, name, parameter text, target package and status, as parsed from a pushed
 * message and tracked by the order center. The status starts null and changes only through
 * setStatus. equals and hashCode are not overridden, so sets holding orders compare them by
 * identity.
 */
package order.center;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.order.OrderApi;

public class Order {
    public OrderApi.OrderStatus status;
    public String orderId;
    public String orderName;
    public String orderParam;
    public String appPackage;

    public Order(String orderId, String orderName, String orderParam, String appId, String appPackage) {
        this.orderId = orderId;
        this.orderName = orderName;
        this.orderParam = orderParam;
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderParam() {
        return orderParam;
    }

    public OrderApi.OrderStatus getStatus() {
        return status;
    }

    public boolean isValid() {
        // orderParam may be empty, so an order with no parameters still counts as valid.
        return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderName) && !TextUtils.isEmpty(appPackage);
    }

    @Override
    public String toString() {
        return String.format("orderId: %s, orderName:%s, appPackage:%s", orderId, orderName, appPackage);
    }

    public void setStatus(OrderApi.OrderStatus status) {
        this.status = status;
    }
}
