package com.tencent.wxpay.common.layer;

/**
 * The layers of the serial protocol stack, from the link up to the application.
 */
public enum LayerType {
    Link,
    Transport,
    Security,
    Application
}
