package app.otp.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownButtonControllerTest {

    @Test
    public void getOtpButtonFollowsThePhoneNumberAndTheCountdown() {
        Application app = RuntimeEnvironment.getApplication();
        TextView button = new TextView(app);
        View hint = new View(app);
        CountDownButtonController controller = new CountDownButtonController(button, hint);

        // The machine starts disabled.
        assertFalse(button.isEnabled());

        // A valid number enables the button; an invalid one disables it again.
        controller.onPhoneNumberUpdated("13800000000");
        assertTrue(button.isEnabled());
        controller.onPhoneNumberUpdated("2380000000");
        assertFalse(button.isEnabled());
        controller.onPhoneNumberUpdated("13800000000");
        assertTrue(button.isEnabled());

        // Starting the countdown hides the hint; a tick shows the seconds left and keeps the
        // button disabled (an internal transition, the state is not re-entered).
        controller.startCountDown();
        assertEquals(View.GONE, hint.getVisibility());
        controller.onTick(41999);
        assertFalse(button.isEnabled());
        assertEquals("Get otp template: 41", button.getText().toString());

        // When the countdown ends with a valid number the button is enabled again.
        controller.onFinish();
        assertTrue(button.isEnabled());
        assertEquals("Get otp", button.getText().toString());

        // Ticks outside the countdown are ignored.
        controller.onTick(5000);
        assertEquals("Get otp", button.getText().toString());
    }
}
