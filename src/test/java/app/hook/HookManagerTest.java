package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.control.ActivityLifecycleHandler;
import app.device.control.PageModeManager;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.event.EventBus;
import app.page.PageManager;
import app.report3.ReportBase;
import app.resources.R;
import app.util.GlobalContext;
import report.auto.AutoViewConfig;
import report.function.FunctionReportImpl;
import report.function.FunctionReportUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * View tracking: with function reports switched on, HookManager finds the views of the shown
 * screens by the per-page auto-report config; listed click views report each tap, listed shown
 * exposure views are reported once per config load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HookManagerTest {

    /** The auto-report config in the shape of the app's asset file. */
    private static final String CONFIG = "["
            + "{\"type\":\"click\",\"list\":[{\"page\":\"pay\",\"item\":["
            + "{\"id\":\"btn_card_confirm_pay\",\"spe_type\":\"confirm_pay\"},"
            + "{\"id\":\"back_wrap\"},{\"id\":\"btn_start_check\"}]}]},"
            + "{\"type\":\"exposure\",\"list\":[{\"page\":\"result\",\"item\":["
            + "{\"id\":\"appinit_main_title\"},{\"id\":\"announcement_tips_text\"},"
            + "{\"id\":\"announcement_title_tv\"}]}]}]";

    public static class ShopActivity extends Activity {
        Button confirm;
        FrameLayout back;
        Button plain;
        Button own;
        TextView title;
        TextView tip;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            confirm = button(R.id.btn_card_confirm_pay, "Pay");
            back = new FrameLayout(this);
            back.setId(R.id.back_wrap);
            back.setClickable(true);
            plain = button(R.id.btn_reset, "Reset");
            own = button(R.id.btn_start_check, "Check");
            title = new TextView(this);
            title.setId(R.id.appinit_main_title);
            title.setText("Paid");
            tip = new TextView(this);
            tip.setId(R.id.announcement_tips_text);
            tip.setText("Tip");
            tip.setVisibility(View.GONE);
            // A dialog's views are left out of the passes.
            FrameLayout dialog = new FrameLayout(this);
            dialog.setTag("wx_base_dialog");
            TextView notice = new TextView(this);
            notice.setId(R.id.announcement_title_tv);
            notice.setText("Notice");
            dialog.addView(notice);
            root.addView(confirm);
            root.addView(back, new LinearLayout.LayoutParams(100, 100));
            root.addView(plain);
            root.addView(own);
            root.addView(title);
            root.addView(tip);
            root.addView(dialog);
            setContentView(root);
        }

        private Button button(int id, String text) {
            Button b = new Button(this);
            b.setId(id);
            b.setText(text);
            return b;
        }
    }

    private Application app;
    private ActivityLifecycleHandler lifecycle;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        // Reports switched on (the app's DisabledReportSwitch keeps the job off).
        ReportBase.init(app, () -> true, null);
        PageManager.getInstance().currentPages.clear();
        PageManager.getInstance().historyPages.clear();
        AutoViewConfig config = new AutoViewConfig();
        config.clickMap = new HashMap<String, ArrayList<String>>();
        config.specialClickMap = new HashMap<String, ArrayList<String>>();
        config.exposureMap = new HashMap<String, ArrayList<String>>();
        FunctionReportUtils.parsePages(FunctionReportUtils.findTypeList(CONFIG, "click"),
                config.clickMap, config.specialClickMap);
        FunctionReportUtils.parsePages(FunctionReportUtils.findTypeList(CONFIG, "exposure"),
                config.exposureMap, null);
        AutoViewConfig.InstanceHolder.instance = config;
        FunctionReportImpl.getInstance().drainData();
        // The app registers this handler on itself; setHookManager hands it the hook listener.
        lifecycle = new ActivityLifecycleHandler();
        app.registerActivityLifecycleCallbacks(lifecycle);
    }

    @After
    public void tearDown() {
        app.unregisterActivityLifecycleCallbacks(lifecycle);
        if (HookManager.instance != null) {
            EventBus.getInstance().unregister(HookManager.instance);
            HookManager.instance = null;
        }
        if (ReportBase.reportThread != null) {
            ReportBase.reportThread.quitSafely();
            ReportBase.reportThread = null;
        }
    }

    /**
     * A resumed screen handed to the hook listener (as BelveLioApp's lifecycle handler does) gets
     * its listed click views hooked; a tap reports the page, the view (a close container as
     * "v_close") and its click type. Unlisted views and views with their own delegate are left
     * alone.
     */
    @Test
    public void tapOnListedViewOfResumedScreenIsReported() throws Exception {
        PageModeManager.getInstance().onPageStart(1, "pay", false);
        HookListener listener = HookManager.getInstance().getHookListener(app);
        assertNotNull(listener);
        lifecycle.setHookManager(listener);
        View.AccessibilityDelegate ownDelegate = new View.AccessibilityDelegate();

        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).create();
        ShopActivity activity = controller.get();
        activity.own.setAccessibilityDelegate(ownDelegate);
        controller.start().postCreate(null).resume().visible();
        drawFrame(activity);
        assertTrue(activity.confirm.getAccessibilityDelegate() instanceof HookAccessibilityDelegate);
        assertSame(ownDelegate, activity.own.getAccessibilityDelegate());
        assertNull(activity.plain.getAccessibilityDelegate());

        activity.plain.performClick();
        activity.confirm.performClick();
        JsonObject tap = awaitViewEvent();
        assertEquals("pay", tap.get("page").getAsString());
        assertEquals("btn_card_confirm_pay", tap.get("position").getAsString());
        assertEquals("confirm_pay", tap.get("action").getAsString());

        // The tap goes on to accessibility services once.
        AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        Shadows.shadowOf(accessibility).setEnabled(true);
        activity.back.performClick();
        int clicks = 0;
        for (AccessibilityEvent event : Shadows.shadowOf(accessibility).getSentAccessibilityEvents()) {
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                clicks++;
            }
        }
        assertEquals(1, clicks);
        JsonObject close = awaitViewEvent();
        assertEquals("v_close", close.get("position").getAsString());
        assertEquals("click", close.get("action").getAsString());
    }

    /**
     * A page change (PageManager's event) runs a pass that reports the listed exposure views shown
     * on screen, with their text, once per config load; a listed view shown later is reported on
     * the next layout's pass, and views inside a dialog are skipped.
     */
    @Test
    public void pageChangeReportsShownExposureViewsOnce() throws Exception {
        PageModeManager.getInstance().onPageStart(1, "home", false);
        lifecycle.setHookManager(HookManager.getInstance().getHookListener(app));
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        drawFrame(activity);

        PageModeManager.getInstance().onPageStart(1, "result", false);
        awaitHookPasses();
        JsonObject shown = awaitViewEvent();
        assertEquals("result", shown.get("page").getAsString());
        assertEquals("home", shown.get("source_page").getAsString());
        assertEquals("appinit_main_title", shown.get("position").getAsString());
        assertEquals("content_view", shown.get("action").getAsString());
        assertEquals("wording", shown.get("expand1_type").getAsString());
        assertEquals("Paid", shown.get("expand1_info").getAsString());
        ViewRecord record = HookManager.getInstance().viewRecord;
        assertEquals(Arrays.asList("announcement_tips_text", "announcement_title_tv"),
                record.exposureViewNames);

        // A pass on the same page within 200 ms of the last, with as many views, is skipped.
        Thread.sleep(250);
        activity.tip.setVisibility(View.VISIBLE);
        awaitHookPasses();
        JsonObject later = awaitViewEvent();
        assertEquals("announcement_tips_text", later.get("position").getAsString());
        assertEquals("Tip", later.get("expand1_info").getAsString());
        assertEquals(Arrays.asList("announcement_title_tv"), record.exposureViewNames);
    }

    /**
     * Robolectric has no drawing surface, so no frame sets the window's drawing time, which is how
     * the pass picks the top window: set it as a drawn frame does, then lay the window out again
     * (its tree listener queues a pass) and wait for the passes.
     */
    private void drawFrame(Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        decor.requestLayout();
        awaitHookPasses();
    }

    private void awaitHookPasses() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(ReportBase.getReportThread().getLooper()).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Waits for the next view event (one with a position; page events have none). */
    private JsonObject awaitViewEvent() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JsonArray events = FunctionReportImpl.getInstance().drainData();
            ArrayList<JsonObject> viewEvents = new ArrayList<JsonObject>();
            for (int i = 0; events != null && i < events.size(); i++) {
                JsonObject event = events.get(i).getAsJsonObject();
                if (event.has("position")) {
                    viewEvents.add(event);
                }
            }
            if (!viewEvents.isEmpty()) {
                assertEquals(events.toString(), 1, viewEvents.size());
                return viewEvents.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no view event");
    }
}
