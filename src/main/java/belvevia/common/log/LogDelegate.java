package belvevia.common.log;

/**
 * Where the request manager's log lines go.
 */
public interface LogDelegate {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
