package com.tencent.belvelio.performance.proxy;

/**
 * The host application implements this and installs it through
 * BelvelioUtilsFunction.setBelvelioUtilsProxy.
 */
public interface BelvelioUtilsProxy {

    boolean isSDK();

    String getSN();

    boolean isLpos();

    String generalEnvId();

    int getAPKScene();

}
