package com.tencent.belvelio.localreco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.tts.CodeParams;
import app.util.GlobalContext;
import d.d.v.localrecogn.RecognStateHolder;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRecoOfflineControllerTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The decision is recorded with its first failing reason: no parameters, then a local
     * recognition module that is not enabled (the proxy's fallback when no module loads).
     */
    @Test
    public void localRecognitionStaysOffWithItsReason() {
        LocalRecoOfflineController controller = LocalRecoOfflineController.getInstance();

        assertFalse(controller.needLocalRecognize(null));
        assertEquals("params null", RecognStateHolder.state.message);

        assertFalse(controller.needLocalRecognize(CodeParams.DEFAULT));
        assertEquals("useLocalRecognize false", RecognStateHolder.state.message);
        assertFalse(RecognStateHolder.state.open);
    }
}
