/*
 * Logging sink supplied to RequestManager.init; LogAdapter forwards Log2 output to it.
 */
package belvevia.core.api;

public interface Logger2 {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);


}
