/*
 * Allows one pass per interval on the elapsed-realtime clock.
 */
package d.d.v.invoke2;

import android.os.SystemClock;

public class FrequencyLimiter implements Throttle {
    private long intervalMs = 1000;
    private long lastTimeMs = Integer.MIN_VALUE;

    public FrequencyLimiter(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        // Strictly greater: with interval 1000 and a last pass at 5000, a call at 6000 is
        // throttled, while one at 6001 passes and becomes the new mark.
        if (now - lastTimeMs > intervalMs) {
            lastTimeMs = now;
            return false;
        }
        return true;
    }
}
