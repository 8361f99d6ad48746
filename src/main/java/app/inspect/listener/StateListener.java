package app.inspect.listener;

import app.tts.PathConfigHolder;

/**
 * Receives a PathConfigHolder for each process event; the only callback.
 */
public interface StateListener {
    void onProcessEvent(PathConfigHolder configHolder);
}
