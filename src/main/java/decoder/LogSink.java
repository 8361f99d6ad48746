package decoder;

/**
 * Where the code decoder writes its log lines.
 */
public interface LogSink {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
