/*
 * Base type that Proxy casts reflectively loaded modules to, and that fallbacks extend.
 */
package com.tencent.belvelio.iotcommon.proxy.module;

public abstract class Module<T> implements IProxy<T> {
}
