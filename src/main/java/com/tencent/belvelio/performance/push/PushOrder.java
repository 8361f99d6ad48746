/*
 * Models a push order as Gson parses it, mapping snake_case JSON keys to the version, id, name,
 * typed parameter and target fields. The parameter type T is erased at runtime, so callers must
 * parse with a TypeToken naming the concrete parameter class. PushOrderDispatcher does this for
 * each order id.
 */
package com.tencent.belvelio.performance.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 推送订单，包含订单所有信息：计划id、计划名、计划参数
 */
public class PushOrder<T> {
    /**
     * 计划版本
     */
    @SerializedName("order_version")
    public int orderVersion;
    /**
     * 计划id
     */
    @SerializedName("order_id")
    public String orderId;
    /**
     * 计划名
     */
    @SerializedName("order_name")
    public String orderName;
    /**
     * 计划参数
     */
    @SerializedName("order_param")
    public T orderParam;
    /**
     * 订单的目标进程信息
     */
    @SerializedName("order_target")
    public PushOrderTarget pushOrderTarget;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public T getOrderParam() {
        return orderParam;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public PushOrderTarget getPushOrderTarget() {
        return pushOrderTarget;
    }

    /**
     * An order counts as valid only when both id and name are non-null and non-empty. Version,
     * parameter and target are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderName);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderParam(T orderParam) {
        this.orderParam = orderParam;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public void setPushOrderTarget(PushOrderTarget pushOrderTarget) {
        this.pushOrderTarget = pushOrderTarget;
    }

    @Override
    public String toString() {
        // The label printed here is fixed and does not depend on T, so every order prints under
        // the same name whatever its parameter type.
        return "DumpJavaHeapOrder{" +
                "orderVersion=" + orderVersion +
                ", orderId='" + orderId + '\'' +
                ", orderName='" + orderName + '\'' +
                ", orderParam=" + orderParam +
                ", pushOrderTarget=" + pushOrderTarget +
                '}';
    }
}
