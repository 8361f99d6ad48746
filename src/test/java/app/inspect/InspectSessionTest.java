package app.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.ArrayMap;

import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectManager;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import app.inspect.model.InspectSession;
import app.inspect.model.InspectSessionListener;
import app.inspect2.CameraCheck;
import app.inspect2.SystemInspectModule;
import app.log2.LogFacade;
import app.media.FeatureProvider;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An inspection session: the system and camera modules collect their facts, their rules give one
 * result a check with its fix, each group result reaches the listeners, the rows of the
 * inspection list show them, and the session completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InspectSessionTest {

    @Test
    public void sessionRunsTheModulesRulesIntoRowsAndCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());

        InspectManager manager = InspectManager.getInstance();
        // As the app's start does (no camera is attached).
        CameraController.getInstance().init(app, new FeatureProvider());
        manager.registerModule("system", new SystemInspectModule(app));
        manager.registerModule("camera", new CameraCheck(app));
        final InspectListData rows = new InspectListData(manager.getModules());

        final Map<String, InspectResult> items = new ConcurrentHashMap<>();
        final Map<String, InspectResult> groups = new ConcurrentHashMap<>();
        final AtomicInteger completed = new AtomicInteger();
        manager.addListener(new InspectSessionListener() {
            @Override
            public void onSessionStart(InspectSession session) {
            }

            @Override
            public void onSessionStop(InspectSession session) {
            }

            @Override
            public void onSessionComplete(InspectSession session) {
                completed.incrementAndGet();
            }

            @Override
            public void onItemResult(InspectSession session, InspectModule module, InspectGroup group,
                                     InspectItem item, InspectResult result) {
                synchronized (rows) {
                    rows.updateChildResult(group, item, result);
                }
                items.put(item.getName(), result);
            }

            @Override
            public void onGroupResult(InspectSession session, InspectModule module, InspectGroup group,
                                      InspectResult result) {
                synchronized (rows) {
                    rows.updateGroupResult(group, result);
                }
                groups.put(group.getName(), result);
            }
        });

        manager.setRunning(false);
        assertNotNull(manager.getSession());
        assertFalse(manager.getSession().isBackground());
        // The camera self test waits for the camera up to its 20 s timeout.
        for (int i = 0; i < 150 && completed.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }

        assertTrue("groups " + groups.keySet() + " items " + items.keySet(), completed.get() > 0);
        assertTrue(manager.getSession().isAllResultsReady());
        assertTrue(groups.containsKey("system"));

        // Storage and memory each have a verdict and a description; a failed one offers its fix.
        InspectResult memory = items.get("check_memory");
        assertNotNull(memory);
        assertTrue(memory.getInfo().startsWith("总内存："));
        InspectResult storage = items.get("check_storage");
        assertNotNull(storage);
        assertTrue(storage.getInfo().startsWith("总空间："));
        assertEquals(storage.getResult() == 2, !storage.getActionLabel().isEmpty());

        // Camera: with no camera the self test times out (998), the open check fails and offers
        // the reboot fix, and the group counts as failed.
        InspectResult open = items.get("test_camera_open");
        assertNotNull(open);
        assertEquals(2, open.getResult());
        assertTrue(open.getInfo().startsWith("打开结果: 998"));
        assertFalse(open.getActionLabel().isEmpty());
        assertEquals(2, groups.get("camera").getResult());

        // The list rows show the item and group verdicts.
        ArrayMap<String, String> systemRow = rows.getGroupData().get(0);
        assertEquals("system", systemRow.get("name"));
        assertFalse("待检测".equals(systemRow.get("ret_state")));
        ArrayMap<String, String> cameraRow = rows.getGroupData().get(1);
        assertTrue(cameraRow.get("ret_state").matches("\\d+项.*"));
        assertEquals(open.getActionLabel(), rows.getChildData().get(1).get(0).get("repair_label"));
        List<ArrayMap<String, String>> children = rows.getChildData().get(0);
        assertEquals("check_storage", children.get(0).get("name"));
        assertEquals(storage.getResultText(), children.get(0).get("ret_state"));
        assertEquals(storage.getInfo(), children.get(0).get("ret_info"));
    }
}
