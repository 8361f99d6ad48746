package belvevia.common.log;

import d.d.u.a.log.Logger2;

/**
 * Where the request manager's log lines go. It is the sink Log2 writes to: debug, error and
 * info go to d, e and i.
 */
public interface LogDelegate extends Logger2 {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    @Override
    default void debug(String tag, String message) {
        d(tag, message);
    }

    @Override
    default void error(String tag, String message) {
        e(tag, message);
    }

    @Override
    default void info(String tag, String message) {
        i(tag, message);
    }
}
