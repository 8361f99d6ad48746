/*
 * Holds a log-tag prefix; this package's log tags begin with the same text.
 */
package com.tencent.belvelio.performance.network;

public interface NetworkTag {
    String TAG = "Performance-Network-";
}
