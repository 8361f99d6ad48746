package app.render.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceBeautyConfigTest {

    @Test
    public void remoteLevelsAreClampedStoredAndRestoredWithoutJson() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        FaceBeautyConfig config = new FaceBeautyConfig();
        // Nothing stored yet: the defaults.
        assertEquals(40, config.getSmoothLevel());
        assertEquals(50, config.getThinLevel());

        config.load(JsonParser.parseString(
                "{\"face_beauty_open\":true,\"smooth_level\":150,\"face_thin_level\":-5}"));
        assertEquals(100, config.getSmoothLevel());
        assertEquals(0, config.getThinLevel());
        assertEquals(1.0f, config.getSmoothRatio(), 0.0001f);

        FaceBeautyConfig reloaded = new FaceBeautyConfig();
        assertTrue(reloaded.remoteBeautyOpen);
        assertEquals(100, reloaded.getSmoothLevel());
        assertEquals(0, reloaded.getThinLevel());
    }
}
