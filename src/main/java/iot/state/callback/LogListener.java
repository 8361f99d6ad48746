package iot.state.callback;

/**
 * Where the IoT SDK writes its log lines (IoTManager.setLogImpl); the app hands them to xlog.
 */
public interface LogListener {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);
}
