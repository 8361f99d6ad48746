package silence.processor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilenceModeDispatcherTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachSilenceModeGetsItsProcessorAndAnUnknownModeNone() {
        SilenceModeDispatcher dispatcher = new SilenceModeDispatcher();
        dispatcher.onSilenceModeChanged("SILENCE_MODE_AUDIO_PLAY");
        assertTrue(dispatcher.processor instanceof SimpleAudioPlayerProcessor);
        dispatcher.onSilenceModeChanged("SILENCE_MODE_CAMERA_PRE_OPEN");
        assertTrue(dispatcher.processor instanceof SimpleCameraPreOpenProcessor);
        dispatcher.onSilenceModeChanged("SILENCE_MODE_AUDIO_PLAY_WITH_CAMERA_PRE_OPEN");
        assertTrue(dispatcher.processor instanceof CompositeSilenceProcessor);
        dispatcher.onSilenceModeChanged("SILENCE_MODE_SOMETHING_ELSE");
        assertNull(dispatcher.processor);
    }
}
