/*
 * Controls a session: it exposes its property bag, takes typed parameters by key and registers
 * listeners for string messages, with running and pause state inherited from Runner.
 */
package app.task.core;

public interface SessionController extends Runner {
    PropertyBag getProperties();

    // Message callback listeners
    interface MessageListener {
        void onMessage(String message);
    }

    // Parameter setting
    void setBoolParam(String key, boolean val);

    void setStringParam(String key, String val);

    void setCallbackParam(String key, Lifecycle2 val);

    void setIntParam(String key, int val);

    void setLongParam(String key, long val);

    // Message listener management
    void addListener(MessageListener listener);
}
