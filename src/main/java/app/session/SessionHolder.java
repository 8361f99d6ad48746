/*
 * Process-wide holder for the current key-event session that BaseActivity consults first for every
 * key event.
 */
package app.session;

import app.backscreen.listener.KeyEventHandler;

public class SessionHolder {
    public static SessionHolder instance = new SessionHolder();
    /**
     * Null when no session is set; dispatchKeyEvent then skips it.
     */
    public KeyEventHandler session;

    public static SessionHolder getInstance() {
        return instance;
    }

    public SessionHolder() {
    }

    public KeyEventHandler getSession() {
        return this.session;
    }

    public void setSession(KeyEventHandler sessionController) {
        this.session = sessionController;
    }
}
