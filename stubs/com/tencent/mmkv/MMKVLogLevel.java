/*
 * Stand-in for com.tencent.mmkv.MMKVLogLevel (Tencent MMKV), which no registry here serves.
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
