package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.belvelio.guidelines.GuideActivity;

import app.appinit.ui.AppInitFragment;
import app.init.AppInitManager;
import app.countdown.FaceTimerManager;
import app.device.control.PosMonitor;
import app.device.util.GlobalSettings;
import app.resources.drawable2.ViewIds;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import app.util.TestApps;

/**
 * The setup guide in its activity: welcome → network → init screen, the init screen's 40 s
 * timeout, the POS step and the last step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideFlowTest {

    private ActivityController<GuideActivity> controller;

    @Before
    public void setUp() {
        Application app = TestApps.start();
        // The host's active network has no internet capability unless given one.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The IoT service binds get a live binder with no service behind it (no IoT process here).
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"), new Binder());
        initAlreadyRunning(true);
        controller = Robolectric.buildActivity(GuideActivity.class).setup();
        idle(100);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        initAlreadyRunning(false);
        // The countdown timer is a singleton of the sandbox, which outlives the test; the host
        // drops its pending tick between tests, so its running flag and clients (the init steps'
        // timeouts among them) are cleared here for the next test to start it again.
        try {
            Field running = FaceTimerManager.class.getDeclaredField("timerRunning");
            running.setAccessible(true);
            running.set(FaceTimerManager.getInstance(), false);
            Field clients = FaceTimerManager.class.getDeclaredField("clients");
            clients.setAccessible(true);
            ((Map<?, ?>) clients.get(FaceTimerManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Marks the process's init as running, so that the init screen's own run does not start (the
     * app's own "in progress" guard) and only the test's results reach the screen: an own run's
     * steps report in real time, all three could come in before the test's, and a run outlives its
     * test.
     */
    private static void initAlreadyRunning(boolean running) {
        try {
            Field inProgress = AppInitManager.class.getDeclaredField("inProgress");
            inProgress.setAccessible(true);
            inProgress.set(AppInitManager.getInstance(), running);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment current() {
        return controller.get().currentFragment;
    }

    private void click(int id) {
        View v = current().getView().findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle(100);
    }

    /** The welcome page's "set up network" leads to the network page, which (network up) leads on to the init screen. */
    @Test
    public void welcomeThenNetworkThenInitScreen() {
        assertTrue(current() instanceof WelcomeFragment);

        click(ViewIds.setup_net);
        assertTrue(current() instanceof NetConnectionFragment);
        NetConnectionFragment net = (NetConnectionFragment) current();
        assertEquals(NetConnectionFragment.NET_CONDITION_GOOD, net.mode);
        assertEquals(View.VISIBLE, net.nextStep.getVisibility());

        click(ViewIds.next_step);
        assertTrue(current() instanceof AppInitFragment);
        assertTrue(current().getArguments().getBoolean("net_connection_fragment"));
        TextView title = current().getView().findViewById(ViewIds.appinit_main_title);
        assertEquals("正在初始化...", title.getText().toString());
    }

    /** A network gone between enumeration and lookup (no info for it) is skipped; the page stays good. */
    @Test
    public void aNetworkWithNoInfoIsSkippedWhenTheNetworkChanges() {
        click(ViewIds.setup_net);
        NetConnectionFragment net = (NetConnectionFragment) current();

        Application app = (Application) net.getActivity().getApplicationContext();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .addNetwork(ShadowNetwork.newInstance(99), null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(NetConnectionFragment.NET_CONDITION_GOOD, net.mode);
    }

    /** The network dropping while the network page shows turns it to the no-network page. */
    @Test
    public void networkDropWhileTheNetworkPageShowsShowsTheFailure() {
        click(ViewIds.setup_net);
        NetConnectionFragment net = (NetConnectionFragment) current();
        assertEquals(NetConnectionFragment.NET_CONDITION_GOOD, net.mode);

        Application app = (Application) net.getActivity().getApplicationContext();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(NetConnectionFragment.NET_CONDITION_NONE, net.mode);
        assertEquals(View.INVISIBLE, net.nextStep.getVisibility());
    }

    /**
     * Skipping the welcome page opens the init screen; a stage update adds a row; with no
     * all-finished report within 40 s the screen shows the failure, one row a process for the
     * timeout, and the reset and continue buttons.
     */
    @Test
    public void initScreenTimesOutIntoTheFailureState() {
        click(ViewIds.bt_skip);
        assertTrue(current() instanceof AppInitFragment);
        AppInitFragment init = (AppInitFragment) current();
        View root = init.getView();
        RecyclerView list = root.findViewById(ViewIds.appinit_progress_list);
        int before = list.getAdapter().getItemCount();

        init.initPresenter.onStageUpdate(1, false, 5, "device check failed");
        idle(100);
        assertEquals(before + 1, list.getAdapter().getItemCount());

        idle(41_000);
        TextView title = root.findViewById(ViewIds.appinit_main_title);
        assertEquals("初始化不完全", title.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.appinit_continuebtn).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.appinit_resetbtn).getVisibility());
        assertTrue(list.getAdapter().getItemCount() > before + 1);

        // The last stage failed: continue shows the failure dialog instead of leaving.
        root.findViewById(ViewIds.appinit_continuebtn).performClick();
        idle(100);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof AppInitFragment);
    }

    /** All stages done: the init screen shows success and, opened from the network page, waits for next, which leads to the POS step. */
    @Test
    public void initSuccessThenNextGoesToThePosStep() {
        click(ViewIds.setup_net);
        click(ViewIds.next_step);
        AppInitFragment init = (AppInitFragment) current();
        View root = init.getView();

        init.initPresenter.onStageUpdate(0, true, 0, "");
        init.initPresenter.onAllFinished(true);
        idle(500);
        TextView title = root.findViewById(ViewIds.appinit_main_title);
        assertEquals("初始化已完成", title.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.appinit_nextbtn).getVisibility());
        assertTrue(current() instanceof AppInitFragment);

        root.findViewById(ViewIds.appinit_nextbtn).performClick();
        idle(100);
        assertTrue(current() instanceof ConnectPosFragment);
    }

    /**
     * The POS step: a POS that comes up shows the connected state and a 5 s countdown that moves
     * on to the last step; its button closes the guide.
     */
    @Test
    public void posConnectedCountsDownToTheLastStepWhichClosesTheGuide() {
        controller.get().switchTo(GuideActivity.inputFragmentName, null);
        idle(100);
        ConnectPosFragment pos = (ConnectPosFragment) current();
        assertTrue(pos.connectWrapper.isSelected());

        PosMonitor.getInstance().updatePosState(true, true);
        idle(100);
        assertEquals(View.VISIBLE, pos.sureText.getVisibility());
        assertEquals("收银机已连接", pos.tipsHeader.getText().toString());

        idle(3_100);
        assertTrue(pos.sureText.getText().toString().contains("2s"));
        idle(3_000);
        assertTrue(current() instanceof CompleteFragment);

        click(ViewIds.start_use_text);
        assertTrue(controller.get().isFinishing());
    }

    /** Choosing "not connected" turns POS mode off and goes straight to the last step. */
    @Test
    public void posNotConnectedTurnsPosModeOff() {
        GlobalSettings.setPosMode(true);
        controller.get().switchTo(GuideActivity.inputFragmentName, null);
        idle(100);
        click(ViewIds.not_connect_wrapper);
        assertFalse(GlobalSettings.isPosMode());
        assertTrue(current() instanceof CompleteFragment);
    }
}
