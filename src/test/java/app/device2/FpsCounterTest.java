package app.device2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import camera.model.FrameData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FpsCounterTest {

    private static FrameData frame(long id) {
        FrameData f = new FrameData();
        f.frameId = id;
        return f;
    }

    @Test
    public void cameraFpsIsTheWindowAverageGivenOncePerIntervalAndRepeatedFramesDoNotCount() {
        FpsCounter counter = new FpsCounter("color", 10, 1000);
        int last = -1;
        for (int i = 0; i < 30; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            last = counter.onFrame(frame(i));
            // The same frame delivered twice is no new tick.
            assertEquals(-1, counter.onFrame(frame(i)));
        }
        // 30 frames 50 ms apart: one value after the first second, 20 fps.
        assertEquals(-1, last);
        assertEquals(20, counter.getFpsIfFresh(1000));
        assertEquals(20, counter.measureFps());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(0, counter.measureFps());
        assertEquals(-1, counter.getFpsIfFresh(1000));
    }
}
