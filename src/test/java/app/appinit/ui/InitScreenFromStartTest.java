package app.appinit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.belvelio.guidelines.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.device.control.LinkPrepareManager;
import app.init.AppInitManager;

import app.resources.drawable2.ViewIds;
import app.util.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InitScreenFromStartTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * From the app's start, the init screen runs the pipeline: each stage shows its own result, and
     * the failing step is named.
     */
    @Test
    public void initScreenShowsEachStageWithItsOwnResult() throws Exception {
        android.app.Application app = DeviceHost.startApp();
        // The app's start runs the pipeline itself (no screen): let it end, so the screen's run is its own.
        Field inProgress = AppInitManager.class.getDeclaredField("inProgress");
        inProgress.setAccessible(true);
        // Frame by frame, the looper's clock no faster than real time: the steps' network work runs in real time.
        long end = System.currentTimeMillis() + 60_000;
        while ((!LinkPrepareManager.getInstance().initFailed || (boolean) inProgress.get(AppInitManager.getInstance()))
                && System.currentTimeMillis() < end) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app, GuideActivity.class).putExtra("guide_intent_tag", GuideActivity.captureFragmentName)).setup().get();
        AppInitFragment init = (AppInitFragment) activity.currentFragment;
        RecyclerView list = init.getView().findViewById(ViewIds.appinit_progress_list);
        AppInitProgressAdapter rows = (AppInitProgressAdapter) list.getAdapter();
        TextView title = init.getView().findViewById(ViewIds.appinit_main_title);
        // The screen's 40 s timeout runs on the main looper's clock, which moves slower than real time.
        end = System.currentTimeMillis() + 60_000;
        while ("正在初始化...".equals(title.getText().toString()) && System.currentTimeMillis() < end) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("初始化不完全", title.getText().toString());
        // One row a stage, each with its own result: Config and DCheck succeed, the link step fails
        // and is named: its login has no device signature (105), which the main process gets from the
        // IoT service's process, not running here.
        assertEquals(3, rows.items.size());
        assertRow(rows.items.get(0), 0, true, "配置初始化");
        assertRow(rows.items.get(1), 1, true, "设备状态校验");
        assertRow(rows.items.get(2), 2, false, "网络环境初始化");
        assertTrue(rows.items.get(2).detail.endsWith("(105)"));
        // The pipeline's own record: each step's result under its own tag.
        Field status = AppInitManager.class.getDeclaredField("pipelineStatus");
        status.setAccessible(true);
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("NAppInit-ConfigInitProcess-Front", true);
        expected.put("NAppInit-DCheckProcess-Front", true);
        expected.put("NAppInit-ILinkProcess-Front", false);
        assertEquals(expected, status.get(AppInitManager.getInstance()));
    }

    private static void assertRow(AppInitProgressAdapter.ProgressItem row, int id, boolean success, String title) {
        assertEquals(id, row.id);
        assertEquals(success, row.success);
        assertEquals(title, row.title);
    }
}
