package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.robolectric.RobolectricTestRunner;

/**
 * ActivityTracker, registered on the application as BelveLioApp does, follows activities through
 * their lifecycle: created ones by class, the last started one, and removal on destroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void tracksCreatedAndStartedActivities() {
        ActivityTracker tracker = new ActivityTracker();
        ActivityTracker.createdActivities.clear();
        ActivityTracker.startedActivities.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);

        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();

        assertEquals(2, tracker.getCreatedActivityCount());
        assertSame(second.get(), tracker.getCurrentActivity());
        assertSame(first.get(), tracker.findActivityByClass(FirstActivity.class));
        assertSame(second.get(), tracker.getLastCreatedActivity());

        second.pause().stop().destroy();
        assertEquals(1, tracker.getCreatedActivityCount());
        assertNull(tracker.findActivityByClass(SecondActivity.class));
        assertSame(first.get(), tracker.getLastCreatedActivity());
    }
}
