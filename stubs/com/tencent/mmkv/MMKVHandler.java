/*
 * Stand-in for com.tencent.mmkv.MMKVHandler (Tencent MMKV), which no registry here serves: what
 * an app registers with MMKV.registerHandler to take MMKV's log lines and answer its recovery
 * questions.
 */
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
