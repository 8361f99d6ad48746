package d.d.v.w.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaserTimeCounterTest {

    @Test
    public void laserIsRefusedOnceTheDayHasEightHoursOfClosedSessions() {
        LaserTimeCounter.timeCountByDate.clear();
        LaserTimeCounter.laserOpened = false;
        assertTrue(LaserTimeCounter.isSafeToOpen());

        LaserTimeCounter.openLaser();
        ShadowSystemClock.advanceBy(Duration.ofHours(5));
        // A second open keeps the first start time.
        LaserTimeCounter.openLaser();
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        LaserTimeCounter.closeLaser();
        // A close without an open is not charged.
        LaserTimeCounter.closeLaser();
        assertEquals(Duration.ofHours(7).toMillis(),
                (long) LaserTimeCounter.timeCountByDate.get(LaserTimeCounter.getCurrentDate()));
        assertTrue(LaserTimeCounter.isSafeToOpen());

        LaserTimeCounter.openLaser();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Still open: the running session does not count yet.
        assertTrue(LaserTimeCounter.isSafeToOpen());
        LaserTimeCounter.closeLaser();
        assertFalse(LaserTimeCounter.isSafeToOpen());
        assertTrue(SystemClock.elapsedRealtime() >= Duration.ofHours(8).toMillis());
    }
}
