/*
 * Declares a keyboard manager contract: key verification with or without a callback, a start call,
 * and optional named callback registration whose default methods do nothing. The nested callback
 * receives either a status object or a raw Android key event.
 */
package com.tencent.belvelio.proxy;

public interface IKeyboardGmkMgr {

    boolean verifyKey(String key);

    boolean verifyKeyWithCallback(String key, KeyboardCallback callback);


    enum PAY_RESULT{
        SUCCESS,
        FAIL,
        CANCEL
    }

    class KeyboardStatus{
        private int status;

        public int getStatus() {
            return status;
        }
    }

    interface KeyboardCallback{
        default void onGMKKbEvent(KeyboardStatus kbStatus) {
        }

        default void onHidKbEvent(android.view.KeyEvent keyEvent) {
        }
    }

    void start();

    default void registerCallback(String name, KeyboardCallback callback) {
    }

    default void unregisterCallback(String name) {
    }
}
