package app.task.core;

public interface ValueSink {
    /**
     * Receives string key-value pairs, one call per pair.
     */
    void accept(String key, String value);
}
