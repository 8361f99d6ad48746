/*
 * Long holder starting at Long.MIN_VALUE, read and written through synchronized accessors.
 */
package tcp.transport.listener;

public class VolatileLong {
    public volatile long value = Long.MIN_VALUE;
    public synchronized long getValue() { return value; }
    public synchronized void setValue(long value) { this.value = value; }
}
