package app.facecheck;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.facepay.result.FacePayResult;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipelineResultRoutingTest {

    @Test
    public void cameraStreamErrorReachesTheRegisteredResultListenerUntilItIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        final List<String> errors = new ArrayList<>();
        PipelineResultListener listener = new PipelineResultListener() {
            @Override
            public void onEvent(FacePayResult result) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                errors.add(errCode + ":" + errMsg);
            }

            @Override
            public void onFaceFiltered(int errCode, String scene, PipelineCommon.FaceFilterResult result, YtImages yuv) {
            }
        };

        FaceEngine engine = FaceEngine.getInstance();
        engine.notifyResult(listener);
        engine.cameraListener.onStateChange(271378465);
        assertEquals(1, errors.size());
        assertEquals("271378465:" + app.getString(app.getResources().getIdentifier("camera_error", "string", app.getPackageName())),
                errors.get(0));

        engine.forwardResult(listener);
        engine.cameraListener.onStateChange(271378466);
        assertEquals(1, errors.size());
    }
}
