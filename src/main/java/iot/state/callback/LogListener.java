package iot.state.callback;

/**
 * Where the IoT SDK's log lines go (Logger2 hands each line to the one set).
 */
public interface LogListener {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
