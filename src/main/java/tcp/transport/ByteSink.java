/*
 * Receives decoded payload bytes together with the port they arrived for.
 */
package tcp.transport;

public interface ByteSink {

    boolean send(int port, byte[] data);
}
