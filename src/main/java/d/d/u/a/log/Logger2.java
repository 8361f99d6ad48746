/*
 * Logging sink with debug, error and info levels, each taking a tag.
 */
package d.d.u.a.log;

public interface Logger2 {
    void debug(String tag, String message);

    void error(String tag, String message);

    void info(String tag, String message);
}
