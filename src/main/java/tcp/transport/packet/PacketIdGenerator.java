/*
 * Process-wide counter that supplies DATA packet ids, starting at 10000.
 */
package tcp.transport.packet;

import java.util.concurrent.atomic.AtomicLong;

public class PacketIdGenerator {

    public AtomicLong counter = new AtomicLong(10000);

    public static PacketIdGenerator getInstance() {
        return PacketIdGeneratorHolder.getInstance();
    }

    /**
     * Returns the current value, then advances. After 999999 is handed out the counter restarts,
     * so ids run from 10000 to 999999 and then repeat. Synchronized so a reset cannot interleave
     * with another call.
     */
    public synchronized long nextId() {
        long count = counter.getAndAdd(1);
        if (count >= 999999) {
            counter = new AtomicLong(10000);
        }
        return count;
    }

    public static class PacketIdGeneratorHolder {
        public static PacketIdGenerator instance = new PacketIdGenerator();

        public static PacketIdGenerator getInstance() {
            return instance;
        }
    }
}
