/*
 * Tracks one elapsed-time window in wall-clock milliseconds: start records the current time, stop
 * resets it to -1, and isTimeout compares elapsed time with a limit in seconds, treating a stopped
 * timer as timed out.
 */
package app.ota.timer;

public class OtaTimer {
    /**
     * -1 marks the stopped state; isStarted tests for a value above 0.
     */
    public long startTime = -1;

    public final boolean isStarted() {
        return startTime > 0;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        startTime = -1;
    }

    /**
     * 判断当前已开始的子计时器有没有超时
     * 超时指断当前已开始的子计时器时间长度，是否超过timeout参数，若超过，则判定该子计时器超时
     *
     * @param timeout 子计时器时间长度，单位为s
     * @return 计时器是否超时，未开始计时也视为超时
     */
    public boolean isTimeout(long timeout) {
        if (!isStarted()) {
            return true;
        }

        // Seconds are converted to milliseconds, e.g. 90 gives 90000; an elapsed time exactly
        // equal to the limit is not yet a timeout.
        return (System.currentTimeMillis() - startTime) > timeout * 1000;
    }
}
