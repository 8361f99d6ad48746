package app.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.ArrayMap;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectManager;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import app.inspect.model.InspectSession;
import app.inspect.model.InspectSessionListener;
import app.inspect2.SystemInspectModule;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An inspection session: the system module collects its facts, their rules give one
 * result a check with its fix, its group result reaches the listeners, the rows of the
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
        manager.registerModule("system", new SystemInspectModule(app));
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
        for (int i = 0; i < 150 && completed.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

        // The list rows show the item and group verdicts.
        ArrayMap<String, String> systemRow = rows.getGroupData().get(0);
        assertEquals("system", systemRow.get("name"));
        assertFalse("待检测".equals(systemRow.get("ret_state")));
        List<ArrayMap<String, String>> children = rows.getChildData().get(0);
        assertEquals("check_storage", children.get(0).get("name"));
        assertEquals(storage.getResultText(), children.get(0).get("ret_state"));
        assertEquals(storage.getInfo(), children.get(0).get("ret_info"));
    }
}
