/*
 * Checks local notifications scheduled through AlarmManager, which are read back through
 * Robolectric's shadow and fired through Launcher. Each test starts with a maximum notification id
 * of 2 and with the energy and roulette timers at zero, so only what the test sets up gets
 * scheduled. The cases cover one-off notifications, the energy and roulette reminders set when the
 * app is left, and cancellation on return or on package replacement.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.talvalin.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import host.Launcher;
import host.NativeDelegate;
import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Context context = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    ActivityController<AppActivity> app;

    @Before
    public void start() {
        NativeDelegate.setMaxLocalNotificationsID(2);
        NativeDelegate.setSecondsTillEnergyReady(0);
        NativeDelegate.setSecondsTillRouletteReady(0);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        Record.lines.clear();
    }

    /**
     * Gives the delay from now to each alarm's trigger time, sorted so that the order of
     * scheduling does not matter; trigger times are measured on the elapsedRealtime clock.
     */
    List<Long> delays(long now) {
        List<Long> delays = new ArrayList<>();
        alarms.getScheduledAlarms().forEach(alarm -> delays.add(alarm.getTriggerAtMs() - now));
        delays.sort(null);
        return delays;
    }

    @Test
    public void newNotificationFiresAfterItsSecondsWithTitleOrAppName() {
        long now = SystemClock.elapsedRealtime();
        // Two valid notifications, at 3600 s and 60 s. The 0-second one schedules nothing. Id 3,
        // above the maximum of 2, is scheduled at 60 s but shows nothing when fired, so three
        // alarms yield two shown notifications.
        ExtDelegate.createNewLocalNotification("Gift", "Come back", 3600, 1);
        ExtDelegate.createNewLocalNotification("", "Bonus", 60, 2);
        ExtDelegate.createNewLocalNotification("Never", "now", 0, 1);
        ExtDelegate.createNewLocalNotification("Too far", "over max", 60, 3);

        assertEquals(List.of(60_000L, 60_000L, 3600_000L), delays(now));
        List<String> shown = Launcher.fireAlarms();
        assertEquals(2, shown.size());
        assertTrue(shown.contains("1: Gift / Come back"));
        // An empty title falls back to the app name, here "Game".
        assertTrue(shown.contains("2: Game / Bonus"));
    }

    @Test
    public void leavingSchedulesEnergyAndRouletteForTheCoresSeconds() {
        // Leaving with only energy due, after 120 s, schedules one alarm, since a roulette delay
        // of 0 schedules none.
        NativeDelegate.setSecondsTillEnergyReady(120);
        app.pause().stop();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(Record.lines.contains("ExtDelegate.createLocalNotifications()"));

        NativeDelegate.setSecondsTillRouletteReady(30);
        // Coming back cancels the first alarm, so leaving again holds exactly the roulette and
        // energy reminders, at 30 s and 120 s. They show under the fixed ids -65534 for roulette
        // and -65535 for energy.
        app.restart().resume().pause().stop();
        assertEquals(List.of(30_000L, 120_000L), delays(SystemClock.elapsedRealtime()));
        List<String> shown = Launcher.fireAlarms();
        assertTrue(shown.contains("-65535: Game / Your energy is replenished!"));
        assertTrue(shown.contains("-65534: Game / The roulette is ready to spin!"));
    }

    @Test
    public void comingBackCancelsAllAndPackageReplaceCancelsFixedIds() {
        NativeDelegate.setSecondsTillEnergyReady(120);
        NativeDelegate.setSecondsTillRouletteReady(30);
        ExtDelegate.createNewLocalNotification("Gift", "Come back", 60, 2);
        app.pause().stop();
        assertEquals(3, alarms.getScheduledAlarms().size());
        // Returning to the activity cancels all three alarms.
        app.restart().resume();
        assertEquals(0, alarms.getScheduledAlarms().size());

        ExtDelegate.createNewLocalNotification("Gift", "Come back", 60, 1);
        app.pause().stop();
        // Package replacement cancels only the fixed-id energy and roulette alarms and leaves the
        // one-off at id 1; idle delivers the broadcast.
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName());
        context.sendBroadcast(replaced);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
