package app.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceTimerManagerTest {

    /** A started countdown ticks once a second and rings after its total, then drops the client. */
    @Test
    public void countdownTicksEachSecondAndRingsAtTheEnd() {
        final List<Integer> ticks = new ArrayList<>();
        final int[] alarms = {0};
        FaceTimerManager.CountDownListener listener = recorder("FaceTimerManagerTest", ticks, alarms);
        FaceTimerManager timer = FaceTimerManager.getInstance();
        timer.addClient(listener);
        timer.startCountDown(listener, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, alarms[0]);
        assertEquals(java.util.Arrays.asList(2, 1, 0), ticks);
        assertFalse(timer.hasClient(listener));
    }

    /** A repeating countdown starts again from its total after each ring. */
    @Test
    public void repeatingCountdownStartsAgainAfterEachRing() {
        final List<Integer> ticks = new ArrayList<>();
        final int[] alarms = {0};
        FaceTimerManager.CountDownListener listener = recorder("FaceTimerManagerTestRepeat", ticks, alarms);
        FaceTimerManager timer = FaceTimerManager.getInstance();
        timer.addClientWithFlag(listener, true);
        timer.startCountDown(listener, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(2, alarms[0]);
        assertEquals(java.util.Arrays.asList(1, 0, 1, 0, 1), ticks);
        timer.removeClient(listener);
    }

    /** A listener that records each tick's remaining count and counts the rings. */
    private static FaceTimerManager.CountDownListener recorder(final String tag, final List<Integer> ticks,
                                                               final int[] alarms) {
        return new FaceTimerManager.CountDownListener() {
            @Override
            public void onTick(int remaining, int total) {
                ticks.add(remaining);
            }

            @Override
            public void onAlarm() {
                alarms[0]++;
            }

            @Override
            public String getTag() {
                return tag;
            }
        };
    }
}
