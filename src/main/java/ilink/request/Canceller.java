/*
 * Lets a caller stop pending work now or after a given time.
 */
package ilink.request;

public interface Canceller {
    void cancel();
    void cancelAfter(int time);
}
