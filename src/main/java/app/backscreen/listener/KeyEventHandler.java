package app.backscreen.listener;

import android.view.KeyEvent;

/**
 * Gets the key events of the current session (a HID scanner types its codes as keys); returns
 * true when it consumed the event.
 */
public interface KeyEventHandler {

    boolean dispatchKeyEvent(KeyEvent event);
}
