package pay.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import app.util.DeviceHost;

/** The app's own toast window, as a two-display device shows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = DeviceHost.TextToast.class)
public class SimpleToastTest {

    private Application app;

    @Before
    public void setUp() {
        app = DeviceHost.startApp();
        SimpleToast.showingToast = null;
    }

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    private static String shownText() {
        return ((TextView) SimpleToast.showingToast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** A toast made while another shows, and shown after that one has gone, comes up with its text. */
    @Test
    public void toastMadeWhileAnotherShowsComesUpAfterItHides() {
        SimpleToast.create(app, "one", 0).show();
        DeviceHost.idleMainLooper();
        SimpleToast second = SimpleToast.create(app, "two", 0);
        DeviceHost.idleMainLooper(Duration.ofMillis(2600));
        assertNull(SimpleToast.showingToast);

        second.show();
        DeviceHost.idleMainLooper();
        assertEquals("two", shownText());
        assertTrue(SimpleToast.showingToast.getView().isAttachedToWindow());
    }

    /** Two toasts shown back to back: the second's text shows, and the window goes when it ends. */
    @Test
    public void twoToastsShownBackToBackShowTheSecondThenGo() {
        SimpleToast.create(app, "one", 0).show();
        SimpleToast.create(app, "two", 0).show();
        DeviceHost.idleMainLooper();
        assertEquals("two", shownText());

        DeviceHost.idleMainLooper(Duration.ofMillis(2600));
        assertNull(SimpleToast.showingToast);
    }

    /** A toast shown while the one before fades out stays up for its own time. */
    @Test
    public void toastShownDuringTheFadeStaysUp() {
        SimpleToast.create(app, "one", 0).show();
        DeviceHost.idleMainLooper(Duration.ofMillis(2100));
        SimpleToast.create(app, "two", 0).show();
        DeviceHost.idleMainLooper(Duration.ofMillis(1000));
        assertEquals("two", shownText());
        assertTrue(SimpleToast.showingToast.getView().isAttachedToWindow());
    }
}
