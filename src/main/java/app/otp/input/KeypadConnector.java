/*
 * Forwards each key event from the keypad to the input connection given at construction; with a
 * null connection the event is logged and dropped.
 */
package app.otp.input;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import d.d.v.log.XlogHelper;

import com.tencent.belvelio.phone.Keypad;

public class KeypadConnector implements Keypad.KeyDownListener {
    private InputConnection connection;

    public KeypadConnector(InputConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (connection != null) {
            connection.sendKeyEvent(event);
        } else {
            XlogHelper.logInfo("KeypadConnector", "[onKeyDown] connection is null");
        }
    }
}
