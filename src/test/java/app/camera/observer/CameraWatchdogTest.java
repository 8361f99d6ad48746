package app.camera.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.camera.model.TripleFrameListener;
import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.media.FeatureProvider;
import app.util.GlobalContext;
import camera.dispatch.CameraDataDispatcher;
import camera.model.FrameData;
import camera.model.FramePool;
import iotservice.app.LogAdapter;

/** The camera's frame path (dispatcher, synchronizer, frame pool) and the stream watchdog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraWatchdogTest {

    private CameraController controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        controller = CameraController.getInstance();
        controller.init(app, new FeatureProvider());
        // The arrival flags are static: clear what an earlier test left.
        CameraDataObserver.colorFrameReceived.set(false);
        CameraDataObserver.depthFrameReceived.set(false);
        CameraDataObserver.irFrameReceived.set(false);
        CameraDataObserver.syncFrameReceived.set(false);
    }

    @After
    public void tearDown() {
        controller.frameProcessor.setStreamState(3);
        controller.release("test");
    }

    private static FrameData frame(FrameData f, long id, long exposure) {
        f.frameId = id;
        f.exposureTime = exposure;
        return f;
    }

    @Test
    public void colorAndDepthWithinToleranceAreDeliveredAsOneSetAndOthersDropped() {
        CameraDataDispatcher dispatcher = controller.dataDispatcher;
        final List<FrameData[]> sets = new ArrayList<>();
        TripleFrameListener listener = new TripleFrameListener() {
            @Override
            public void onThreeFrames(FrameData color, FrameData depth, FrameData ir) {
                sets.add(new FrameData[]{color, depth, ir});
            }
        };
        dispatcher.addFaceRecognizeStreamListener(listener);
        dispatcher.setDepthEnabled(true);
        dispatcher.onProgress(1); // color + depth
        FramePool pool = new FramePool(2);
        FrameData c1 = pool.nextPreviewFrame();
        FrameData c2 = pool.nextPreviewFrame();
        // The ring hands the first slot out again after poolSize calls.
        assertSame(c1, pool.nextPreviewFrame());
        assertNotSame(c1, c2);

        // Color 1000 and depth 1020 lie within the tolerance: one set.
        dispatcher.onAdd(frame(c1, 1, 1000));
        dispatcher.onRemove(frame(pool.nextDepthFrame(), 1, 1020));
        assertEquals(1, sets.size());
        assertSame(c1, sets.get(0)[0]);
        assertEquals(1020, sets.get(0)[1].exposureTime);
        assertEquals(null, sets.get(0)[2]);
        // Color 2000 and depth 2100 are too far apart: the older is dropped, nothing delivered.
        dispatcher.onAdd(frame(c2, 2, 2000));
        dispatcher.onRemove(frame(pool.nextDepthFrame(), 2, 2100));
        assertEquals(1, sets.size());
        dispatcher.removeFaceRecognizeStreamListener(listener);
        dispatcher.setDepthEnabled(false);
    }

    @Test
    public void watchdogReportsAStreamWithoutColorFramesAndNotOneWithThem() {
        CameraDataObserver watchdog = controller.frameProcessor;
        CameraStatusObserver.lastErrorCode = 0;
        watchdog.setStreamState(1);
        // No frame arrived since the stream started: "no color frame".
        watchdog.checkTask.run();
        assertEquals(271378467, controller.getCameraEventHandler().getLastErrorCode());
        assertEquals(271378467, watchdog.checkState);

        // A color frame through the controller's dispatcher: the next check is clean.
        CameraStatusObserver.lastErrorCode = 0;
        controller.dataDispatcher.onAdd(frame(new FrameData(), 7, 1));
        watchdog.streamStateCheckTime = Integer.MIN_VALUE;
        watchdog.checkTask.run();
        assertEquals(0, watchdog.checkState);
        assertEquals(0, controller.getCameraEventHandler().getLastErrorCode());
        assertTrue(watchdog.streamStarted);
    }
}
