package d.d.v.silencedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.resources.drawable2.JsonObjectWrapper2;
import app.util.GlobalContext;

/** Idle presence (silence) detection: the engine's one mode, the hang-up, and the remote strategy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilenceDetectTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
    }

    @Test
    public void engineKeepsOneModeAndAHangUpRefusesStartsUntilItIsLifted() {
        SilenceDetectEngine engine = SilenceDetectEngine.getInstance();
        SilenceDetectProxy proxy = SilenceDetectProxy.getInstance();
        assertTrue(engine.isModeUnknown());

        engine.startSilenceDetect("SILENCE_MODE_AUDIO_PLAY");
        assertEquals("SILENCE_MODE_AUDIO_PLAY", engine.mCurrentSilenceDetectMode);

        proxy.hangUpAllSilenceDetect("face pay");
        assertTrue(proxy.isHangUpActive());
        engine.stopSilenceDetect();
        assertTrue(engine.isModeUnknown());
        engine.startSilenceDetect("SILENCE_MODE_CAMERA_PRE_OPEN");
        assertTrue(engine.isModeUnknown());

        // In this (non-overseas) flavor an activity change leaves detection and the hang-up alone.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        proxy.updateForActivityStarted(page);
        assertTrue(proxy.isHangUpActive());

        proxy.clearHangUp();
        engine.startSilenceDetect("SILENCE_MODE_CAMERA_PRE_OPEN");
        assertEquals("SILENCE_MODE_CAMERA_PRE_OPEN", engine.mCurrentSilenceDetectMode);
        engine.stopSilenceDetect();
        assertTrue(engine.isModeUnknown());
    }

    @Test
    public void remoteStrategyAppliesItsFloorsAndTellsListenersOfASwitchButThisFlavorKeepsTheEngineOff() throws Exception {
        SilenceDetectStrategy strategy = SilenceDetectStrategy.getInstance();
        final CountDownLatch changed = new CountDownLatch(1);
        strategy.addConfigListener(changed::countDown);

        strategy.updateConfig(new JsonObjectWrapper2("{\"open_silence_detect\":true,"
                + "\"home_page_open_silence_detect\":true,\"camera_pre_open_check_switch\":true,"
                + "\"detect_count_threshold\":0,\"detect_frame_sample_interval\":50,"
                + "\"detect_freeze_duration\":500,\"max_local_silence_feature_number\":7}"), true);
        assertTrue(changed.await(5, TimeUnit.SECONDS));
        assertTrue(strategy.mOpenSilenceDetect);
        assertEquals(1, strategy.getDetectCountThreshold());
        assertEquals(100, strategy.getFrameSampleInterval());
        assertEquals(1000, strategy.getDetectFreezeDuration());
        assertEquals(7, strategy.getMaxFeatureNumber());
        // Omitted keys fall back to their defaults.
        assertEquals(3, strategy.getNoFaceFoundCountThreshold());

        // Silence detection belongs to the overseas flavors: here the requests are masked and the
        // engine stays off.
        assertFalse(strategy.isEngineSupported());
        assertFalse(strategy.isPreOpenEnabled());
        SilenceDetectProxy proxy = SilenceDetectProxy.getInstance();
        synchronized (proxy) {
            proxy.updateSilenceState(true, false, true);
        }
        assertFalse(proxy.mHomeAudioRunning);
        assertFalse(proxy.mPreOpenCheckRunning);
        assertTrue(SilenceDetectEngine.getInstance().isModeUnknown());

        // An absent config turns every switch off.
        strategy.updateConfig(null, true);
        assertFalse(strategy.mOpenSilenceDetect);
        assertFalse(strategy.mOpenHomeCameraPreOpen);
    }
}
