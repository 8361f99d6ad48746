package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.appinit.ui.AppInitHelper;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppInitPipelineTest {

    /**
     * The start of the main process binds it as the init process and runs the pipeline's first
     * step (Config: the config store from its cache), whose stage result reaches the listener.
     */
    @Test
    public void startRunsTheConfigStageAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        GlobalContext.setContext(app);
        // The IoT-side log sink the app installs (see the report: the main process needs it too).
        LogFacade.setLogger(new LogAdapter());

        final Map<Integer, Boolean> stages = new ConcurrentHashMap<>();
        InitStatusManager.Listener listener = new InitStatusManager.Listener() {
            @Override
            public void onStageUpdate(int stageId, boolean suc, int errCode, String errMsg) {
                stages.put(stageId, suc);
            }

            @Override
            public void onAllFinished(boolean success) {
            }

            @Override
            public String getTag() {
                return "AppInitPipelineTest";
            }
        };
        InitStatusManager.getInstance().refreshStages();
        InitStatusManager.getInstance().addListener(listener);

        AppInitHelper.startAppInitForSdk(app);
        // The stage's 35 s timeout runs on the main looper's clock while the step works on its own
        // thread: the clock moves slower than real time, so a slow machine can't time it out.
        for (int i = 0; i < 700 && !stages.containsKey(0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals(Boolean.TRUE, stages.get(0));
    }
}
