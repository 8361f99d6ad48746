package app.render.gl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.camera.model.CameraLevelProvider;
import app.render.chain.FilterChain;
import app.render.filter.GlFilter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRendererTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static CameraLevelProvider config(final boolean beauty, final boolean thin) {
        return new CameraLevelProvider() {
            public float getBrightness() { return 0.4f; }
            public float getExposure() { return 0.5f; }
            public boolean isAutoFocus() { return false; }
            public boolean isFlashOn() { return thin; }
            public boolean isTorchOn() { return beauty; }
            public float getZoom() { return 1.0f; }
        };
    }

    private static List<String> names(FilterChain chain) {
        List<String> names = new ArrayList<>();
        for (GlFilter filter : chain.filterList) {
            names.add(filter.getName());
        }
        return names;
    }

    @Test
    public void filterChainFollowsTheBeautyAndThinSwitchesAndEndsOnScreen() {
        FaceRenderer full = new FaceRenderer(config(true, true), null, null);
        assertEquals(Arrays.asList("SHADER_TYPE_GALLERY", "SHADER_TYPE_SMOOTH", "SHADER_TYPE_FACE_THIN",
                "SHADER_TYPE_RENDER_TO_SCREEN"), names(full.buildFilterChain()));

        // Thinning needs beauty on as well.
        FaceRenderer thinOnly = new FaceRenderer(config(false, true), null, null);
        assertEquals(Arrays.asList("SHADER_TYPE_RENDER_TO_SCREEN"), names(thinOnly.buildFilterChain()));

        FaceRenderer plain = new FaceRenderer(null, null, null);
        assertEquals(Arrays.asList("SHADER_TYPE_RENDER_TO_SCREEN"), names(plain.buildFilterChain()));
    }
}
