/*
 * Generic contract turning a content string into a value of type T.
 */
package app.device.service.iot.cmd.api;

public interface Deserializer<T> {
    T parse(String content);
}
