/*
 * Stand-in for com.tencent.mmkv.MMKVRecoverStrategic (Tencent MMKV), which no registry here
 * serves.
 */
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard,
    OnErrorRecover
}
