/*
 * Single-method source of a module's API object, implemented through Module.
 */
package com.tencent.belvelio.iotcommon.proxy.module;

public interface IProxy<T> {
    T getApiInterface();
}
