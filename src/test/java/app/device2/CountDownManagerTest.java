package app.device2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownManagerTest {

    @Test
    public void countDownTicksEverySecondThenFinishesAndAPauseHoldsIt() {
        final List<String> events = new ArrayList<>();
        CountDownManager.CountDownListener page = new CountDownManager.CountDownListener() {
            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onProgress(int left, int duration) {
                events.add(left + "/" + duration);
            }

            @Override
            public String getTag() {
                return "PayResultCountDown";
            }
        };
        CountDownManager manager = CountDownManager.getInstance();
        manager.addClient(page);
        manager.startCountDown(page, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        manager.pauseCountDown(page, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("2/3"), events);

        // Resumed with one second already gone: two more ticks.
        manager.startCountDownWithDelay(page, 3, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("2/3", "1/3", "finish"), events);
    }
}
