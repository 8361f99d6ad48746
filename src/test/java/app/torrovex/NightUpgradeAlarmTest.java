package app.torrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

/** The nightly camera firmware check: its 2 AM daily alarm and the five-minute window it runs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NightUpgradeAlarmTest {

    private static final String ACTION = "com.tencent.belvelio.torrovex.every.day.night.task";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private Context context;
    private TimeZone savedZone;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(context);
        GlobalContext.setContext(context);
        LogFacade.setLogger(new LogAdapter());
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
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
