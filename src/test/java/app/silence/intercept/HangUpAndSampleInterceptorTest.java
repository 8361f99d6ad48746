package app.silence.intercept;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HangUpAndSampleInterceptorTest {

    @Test
    public void samplesOncePerIntervalAndSkipsEverythingWhileHungUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        HangUpAndSampleInterceptor interceptor = new HangUpAndSampleInterceptor(10_000L, 2_000L);

        assertFalse(interceptor.shouldIntercept());
        assertTrue(interceptor.shouldIntercept());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_001));
        assertFalse(interceptor.shouldIntercept());

        interceptor.hangUp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000));
        assertTrue(interceptor.shouldIntercept());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_001));
        assertFalse(interceptor.shouldIntercept());

        // A shorter hang-up applies to the next hang-up at once.
        interceptor.updateHangUpTime(1_000L);
        interceptor.hangUp();
        assertTrue(interceptor.shouldIntercept());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_001));
        assertFalse(interceptor.shouldIntercept());
    }
}
