package silence.processor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.wxpayface.pipeline.PipelineCommon;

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
public class SimpleCameraPreOpenProcessorTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void successFrameWithTooSmallFaceCountsAsNoPeople() throws Exception {
        // code 0 with a 10x10 best BGR face rectangle
        PipelineCommon.SilenceDetectResult result = PipelineCommon.SilenceDetectResult.parseFrom(
                new byte[]{0x08, 0, 0x1A, 8, 0x12, 6, 0x0A, 4, 0x18, 10, 0x20, 10});
        SimpleCameraPreOpenProcessor processor = new SimpleCameraPreOpenProcessor();
        processor.onSilenceDetected(result, null);
        assertEquals("PRE_OPEN_CHECK_MODE_NO_PEOPLE_FOUND", processor.lastObservedMode);
    }
}
