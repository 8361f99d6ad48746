/*
 * Logging sink with one method per severity, each taking a tag and a message.
 */
package d.d.v.a1.log;

public interface Logger2 {
    void debug(String tag, String msg);
    void error(String tag, String msg);
    void info(String tag, String msg);
    void warn(String tag, String msg);
}
