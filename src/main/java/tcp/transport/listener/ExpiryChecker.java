/*
 * Interface with two calls taking a long time value: an expiry test and an update.
 */
package tcp.transport.listener;

public interface ExpiryChecker {

    boolean isExpired(long lastTime);

    void updateTime(long lastTime);
}
