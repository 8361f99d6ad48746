package app.backscreen.listener;

import android.view.KeyEvent;

/**
 * Takes the key events of the screen in front (through SessionHolder) before the screen does;
 * returns true when it consumed the event.
 */
public interface KeyEventHandler {
    boolean dispatchKeyEvent(KeyEvent event);
}
