package app.torrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.fw.upgrade.core.ProcessEventListener;
import app.log2.LogFacade;
import app.resources.StringIds;
import app.torrovex.ui.FwUpgradingView;
import app.torrovex.ui.TorroVexAskDialog;
import app.util.GlobalContext;
import com.drarelio.api.iminect.ImiUpgrade;
import com.tencent.belvelio.drarelio.torrovex.ImiTorroVexImpl;
import com.tencent.belvelio.torrovex.TorroVexBackActivity;
import com.tencent.belvelio.torrovex.TorroVexFrontActivity;
import com.tencent.belvelio.torrovex.db.TorroVexDatabase;
import iotservice.app.LogAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import torrovex.config.TorroVexConfigs;
import torrovex.db.TorroVexDbTask;

/**
 * The firmware upgrade as TorroVexManager2 runs it with the IMI camera's upgrader (no camera
 * attached), and the upgrade screen's FwUpgradingView showing each state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FwUpgradeScreenTest {

    private Context context;
    private TorroVexManager2 manager;
    private TorroVexDatabase database;
    private ActivityController<?> screen;
    private ActivityController<?> secondScreen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(context);
        BelveLioConfig.getInstance().init(context);
        GlobalContext.setContext(context);
        LogFacade.setLogger(new LogAdapter());
        manager = TorroVexManager2.getInstance();
        manager.setUpgrading(false);
        manager.lastState = null;
        manager.flow = null;
        database = manager.database;
        for (TorroVexDbTask task : database.getTaskDao().getAll()) {
            database.getTaskDao().delete(task);
        }
        TorroVexConfigs.getInstance().setRemoteSwitches(true, true, false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : new ActivityController<?>[] {screen, secondScreen}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored IMI firmware task for the attached camera as the camera controller names it (no camera: ""). */
    private TorroVexDbTask storedTask() throws Exception {
        File fw = new File(context.getCacheDir(), "imi-fw.zip");
        StringBuilder md5s = new StringBuilder("{");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fw))) {
            for (String image : new String[] {"upfw3000.imi", "Uvc_Color.src", "Bridge_Fw.src"}) {
                byte[] content = ("image " + image).getBytes(StandardCharsets.UTF_8);
                out.putNextEntry(new ZipEntry(image));
                out.write(content);
                out.closeEntry();
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                    md5.append(String.format("%02x", b));
                }
                md5s.append(md5s.length() > 1 ? "," : "").append('"').append(image).append("\":\"")
                        .append(md5).append('"');
            }
            out.putNextEntry(new ZipEntry("wx_fw_md5.txt"));
            out.write(md5s.append('}').toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        database.getTaskDao().insertAll(new TorroVexDbTask(1, "", "", "2.0", new Date(), "NOT_START",
                fw.getAbsolutePath(), "", new Date(0)));
        return database.getTaskDao().getAll().get(0);
    }

    private FwUpgradingView openFrontScreen() {
        screen = Robolectric.buildActivity(TorroVexFrontActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TorroVexFrontActivity) screen.get()).upgradeView;
    }

    private String string(int id) {
        return context.getResources().getString(id);
    }

    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Confirmed on the screen: the upgrade starts (upgrading state, start time stored); the IMI
     * upgrader finds no camera, the manager drops the task and the screen shows the failure.
     */
    @Test
    public void confirmedUpgradeWithoutACameraEndsFailedOnScreen() throws Exception {
        FwUpgradingView view = openFrontScreen();
        assertEquals(View.VISIBLE, view.maskView.getVisibility());

        TorroVexDbTask task = storedTask();
        TorroVexManager.getInstance().deviceUpgrade = new ImiTorroVexImpl();
        manager.setFlow(new DoUpgradeFwNowTask(task, new CameraFwUpgrader(), database));
        manager.onUserConfirmTorroVex();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isUpgrading());
        assertTrue(database.getTaskDao().getAll().get(0).lastUpgradeTime.getTime() > 0);
        assertEquals(View.GONE, view.maskView.getVisibility());
        assertEquals(string(StringIds.fw_upgrade_title_upgrading), view.title.getText().toString());
        assertEquals(FwUpgradingView.COLOR_UPGRADING, color(view.topBackground));
        assertEquals(View.VISIBLE, view.dotsContainer.getVisibility());
        assertTrue(view.running);

        // The upgrader opens the camera 200 ms on, on the main thread; no camera answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(string(StringIds.fw_upgrade_title_upgrade_failed), view.title.getText().toString());
        assertEquals(string(StringIds.fw_upgrade_subtitle_failed), view.tipText.getText().toString());
        assertEquals(FwUpgradingView.COLOR_FAILED, color(view.topBackground));
        assertEquals(View.VISIBLE, view.rebootButton.getVisibility());
        assertEquals(View.INVISIBLE, view.confirmButton.getVisibility());
        assertEquals(View.GONE, view.dotsContainer.getVisibility());
        assertFalse(view.running);
        assertEquals(2, manager.lastState.type);
        assertFalse(manager.isUpgrading());
        assertTrue(database.getTaskDao().getAll().isEmpty());
    }

    /**
     * The camera's SDK reports 70 % uploaded: the screen shows that progress; six minutes without
     * a result count as success at 68 % or more, the manager drops the task and records the
     * success, and a screen opened afterwards shows the success at once.
     */
    @Test
    public void progressThenTimeoutPastSixtyEightPercentEndsInSuccess() throws Exception {
        FwUpgradingView view = openFrontScreen();
        TorroVexDbTask task = storedTask();
        manager.setFlow(new DoUpgradeFwNowTask(task, new CameraFwUpgrader(), database));
        ImiTorroVexImpl upgrader = new ImiTorroVexImpl();
        upgrader.upgradeCallback = manager;
        upgrader.isUpgrading = true;

        upgrader.upgradeListener.onUpgradeStepPrompt(ImiUpgrade.UpgradeStatus.IMI_UPLOADBLOCK_UPLOADING, 0.70f,
                ImiUpgrade.UpgradeErrCode.IMI_UPGRADEERR_OK, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(string(StringIds.fw_upgrade_subtitle_upgrading_progress), 70),
                view.tipText.getText().toString());
        assertEquals(string(StringIds.fw_upgrade_title_upgrading), view.title.getText().toString());
        assertFalse(manager.isUpgradeTaskHadSuccess(task));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(string(StringIds.fw_upgrade_title_upgrade_success), view.title.getText().toString());
        assertEquals(FwUpgradingView.COLOR_SUCCESS, color(view.topBackground));
        assertEquals(View.VISIBLE, view.rebootButton.getVisibility());
        assertFalse(view.running);
        assertTrue(database.getTaskDao().getAll().isEmpty());
        assertTrue(manager.isUpgradeTaskHadSuccess(task));
        assertFalse(manager.isUpgrading());
        assertFalse(upgrader.isReady());

        secondScreen = Robolectric.buildActivity(TorroVexBackActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FwUpgradingView late = ((TorroVexBackActivity) secondScreen.get()).upgradeView;
        assertEquals(string(StringIds.fw_upgrade_title_upgrade_success), late.title.getText().toString());
    }

    /** The back key leaves the upgrade prompt up, so its countdown still confirms. */
    @Test
    public void backKeyOnThePromptLeavesTheCountdownToConfirm() {
        openFrontScreen();
        final AtomicInteger confirmed = new AtomicInteger();
        TorroVexAskDialog dialog = new TorroVexAskDialog(screen.get(), "title", "content", "cancel", "confirm");
        dialog.showWithCallbacks(null, new TorroVexAskDialog.Callback2() {
            @Override
            public void onAlarm() {
                confirmed.incrementAndGet();
            }
        }, 2);
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, confirmed.get());
    }

    /** The user's cancel closes the upgrade screen and clears the upgrading flag. */
    @Test
    public void userCancelClosesTheScreen() {
        openFrontScreen();
        manager.setUpgrading(true);
        manager.onUserCancelTorroVex();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertFalse(manager.isUpgrading());
    }
}
