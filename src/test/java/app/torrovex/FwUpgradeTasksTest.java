package app.torrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.fw.upgrade.core.FwChecker;
import app.fw.upgrade.core.ProcessEventListener;
import app.log2.LogFacade;
import app.util.GlobalContext;
import com.tencent.belvelio.torrovex.db.TorroVexDatabase;
import iotservice.app.LogAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import torrovex.config.TorroVexConfigs;
import torrovex.db.TorroVexDbTask;

/**
 * The camera firmware upgrade tasks: the night check's 2 AM daily alarm and its five-minute window;
 * the upgrade-now task's remote switch, file check, device check and upgrade start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FwUpgradeTasksTest {

    private static final String ACTION = "com.tencent.belvelio.torrovex.every.day.night.task";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private TimeZone savedZone;

    private Context context;
    private TorroVexDatabase database;

    /** A device's firmware check that answers as told and counts the upgrades it is asked to start. */
    private static class Checker implements FwChecker {
        final boolean valid;
        final List<TorroVexDbTask> started = new ArrayList<>();

        Checker(boolean valid) {
            this.valid = valid;
        }

        @Override
        public boolean check(TorroVexDbTask task) {
            return valid;
        }

        @Override
        public boolean checkWithListener(TorroVexDbTask task, ProcessEventListener listener) {
            started.add(task);
            return true;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(context);
        BelveLioConfig.getInstance().init(context);
        GlobalContext.setContext(context);
        LogFacade.setLogger(new LogAdapter());
        TorroVexManager2.getInstance().setUpgrading(false);
        database = TorroVexManager2.getInstance().database;
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private TorroVexDbTask storedTask() throws Exception {
        byte[] image = "camera firmware image".getBytes("UTF-8");
        File fw = new File(context.getCacheDir(), "fw.zip");
        try (FileOutputStream out = new FileOutputStream(fw)) {
            out.write(image);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(image)) {
            md5.append(String.format("%02x", b));
        }
        TorroVexDbTask task = new TorroVexDbTask();
        task.hardwareModel = "cam";
        task.fwVersion = "2.0";
        task.fwPath = fw.getAbsolutePath();
        task.fileMd5 = md5.toString();
        task.taskCreateTime = new Date();
        task.upgradeStatus = "NOT_START";
        task.lastUpgradeTime = new Date(0);
        database.getTaskDao().insertAll(task);
        task = database.getTaskDao().getAll().get(0);
        return task;
    }

    /** With the remote switch off nothing is checked or started. */
    @Test
    public void remoteSwitchOffStartsNothing() throws Exception {
        TorroVexConfigs.getInstance().setRemoteSwitches(false, false, false);
        TorroVexDbTask task = storedTask();
        Checker checker = new Checker(true);
        new DoUpgradeFwNowTask(task, checker, database).run();
        assertTrue(checker.started.isEmpty());
        assertFalse(TorroVexManager2.getInstance().isUpgrading());
    }

    /** A task the device refuses is deleted; a valid one starts the upgrade and records its start time. */
    @Test
    public void refusedTaskIsDeletedAndValidTaskStarts() throws Exception {
        TorroVexConfigs.getInstance().setRemoteSwitches(true, true, true);
        TorroVexDbTask task = storedTask();
        Checker refusing = new Checker(false);
        new DoUpgradeFwNowTask(task, refusing, database).run();
        assertTrue(refusing.started.isEmpty());
        assertTrue(database.getTaskDao().getAll().isEmpty());
        assertFalse(TorroVexManager2.getInstance().isUpgrading());

        task = storedTask();
        Checker valid = new Checker(true);
        new DoUpgradeFwNowTask(task, valid, database).run();
        assertEquals(1, valid.started.size());
        assertTrue(TorroVexManager2.getInstance().isUpgrading());
        List<TorroVexDbTask> stored = database.getTaskDao().getAll();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).lastUpgradeTime.getTime() > 0);
    }

    /** A time zone in which the wall clock reads the given hour of day right now. */
    private static void zoneWhereItIsNow(int hour) {
        long now = System.currentTimeMillis();
        long offset = TimeUnit.HOURS.toMillis(hour) - Math.floorMod(now, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** Started at 14:00: one repeating wake-up alarm at the coming 2 AM, every 24 hours; a second start adds none. */
    @Test
    public void startSchedulesOneDailyAlarmAtTheNextTwoAm() {
        zoneWhereItIsNow(14);
        long now = System.currentTimeMillis();
        CheckTaskManager manager = new CheckTaskManager();
        CheckTaskManager.Callback2 callback = () -> { };
        manager.startAlarmChecker(callback);
        manager.startAlarmChecker(callback);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(DAY, alarm.getIntervalMs());
        long expected = now + TimeUnit.HOURS.toMillis(12);
        long triggerAt = alarm.getTriggerAtMs();
        assertEquals(true, Math.abs(triggerAt - expected) < TimeUnit.MINUTES.toMillis(1));
    }

    /** The alarm's broadcast starts the upgrade only when it comes within five minutes of 2 AM. */
    @Test
    public void alarmRunsTheCallbackOnlyNearTwoAm() {
        AtomicInteger runs = new AtomicInteger();
        CheckTaskManager manager = new CheckTaskManager();
        zoneWhereItIsNow(14);
        manager.startAlarmChecker(runs::incrementAndGet);

        context.sendBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs.get());

        zoneWhereItIsNow(2);
        context.sendBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
