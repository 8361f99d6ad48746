package app.core.comm.base.util;

/**
 * Fails fast when a part the link layer needs was never given.
 */
public class NullChecks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
