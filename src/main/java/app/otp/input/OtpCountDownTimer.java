/*
 * Counts down from a given number of milliseconds, ticking once per second, and passes each tick's
 * remaining time and the finish to the CountDownListener given to the constructor.
 */
package app.otp.input;

import android.os.CountDownTimer;

public class OtpCountDownTimer extends CountDownTimer {

    public final CountDownListener listener;

    public OtpCountDownTimer(long millisInFuture, CountDownListener listener) {
        super(millisInFuture, 1000);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    @Override
    public void onTick(long ms) {
        listener.onTick(ms);
    }

    public interface CountDownListener {

        void onTick(long remainingMillis);

        void onFinish();

    }


}
