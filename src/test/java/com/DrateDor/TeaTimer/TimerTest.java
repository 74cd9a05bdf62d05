/*
 * Tests the countdown's cooldown and brew phases with three seeded teas: Assam only brews, Cold
 * water only cools, and Gunpowder, the current tea, does both. Simulated time on the main looper
 * ends each phase, and the dialog's OK button moves the timer on. It also checks stopping the
 * timer mid-run, the state saved while the app is away, the notification's route back into the
 * app, and a phase that ends while the activity is paused.
 */
package com.DrateDor.TeaTimer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class TimerTest extends TeaTimerTestCase {

    @Before
    public void writeThreeTeas() throws Exception {
        // Index 2, Gunpowder, is current: 240 s of cooldown and then 60 s of brewing.
        writeTeas(2, "0,0,60,12,Assam", "1,30,0,12,Cold water", "2,240,60,12,Gunpowder");
    }

    @Test
    public void runsCooldownThenBrewWithADialogAfterEachAndThenResets() {
        MainActivity activity = start();
        activity.findViewById(R.id.startButton).performClick();

        assertEquals("Cooldown", text(activity, R.id.CurrentOp));
        assertTrue(keepsScreenOn(activity));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(192837, shadowOf(alarm.operation).getRequestCode());
        assertTrue(alarmIntent.getBooleanExtra("cooldown", false));
        // The extras tell whoever receives the alarm which phase and which tea it belongs to.
        assertEquals(2, alarmIntent.getIntExtra("currentTea", -1));

        // Halfway through the 240 s cooldown, the clock shows the 120 s that remain.
        ShadowLooper.idleMainLooper(120, SECONDS);
        assertEquals("2:00", text(activity, R.id.Clock));
        AlertDialog cooled = endPhase(120);
        assertEquals("The water has cooled down: put the tea in.", shadowOf(cooled).getMessage());
        // Because the dialog is not cancelable, the timer can only move on through OK.
        assertFalse(shadowOf(cooled).isCancelable());

        ok(cooled);
        assertEquals("Brew", text(activity, R.id.CurrentOp));
        assertEquals("1:00", text(activity, R.id.Clock));
        // A default of true makes a missing cooldown extra fail this check.
        assertFalse(shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent()
                .getBooleanExtra("cooldown", true));

        AlertDialog brewed = endPhase(60);
        assertEquals("Your tea is ready.", shadowOf(brewed).getMessage());
        ok(brewed);
        // After brewing, the timer resets to the current tea's starting state: Gunpowder's 4:00
        // cooldown, with no alarm scheduled and the screen no longer kept on.
        assertEquals("4:00", text(activity, R.id.Clock));
        assertEquals("Cooldown", text(activity, R.id.CurrentOp));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(keepsScreenOn(activity));
    }

    @Test
    public void aTeaWithoutCooldownBrewsAtOnceAndOneWithoutBrewEndsAfterCooldown() {
        MainActivity activity = start();
        // Assam has no cooldown seconds, so Start goes straight to Brew.
        activity.onItemSelectedEvent(0);
        activity.findViewById(R.id.startButton).performClick();
        assertEquals("Brew", text(activity, R.id.CurrentOp));
        ok(endPhase(60));

        activity.onItemSelectedEvent(1);
        activity.findViewById(R.id.startButton).performClick();
        // Cold water has no brew seconds, so the message leaves out putting the tea in and the
        // timer resets to its 0:30 cooldown instead of brewing.
        AlertDialog cooled = endPhase(30);
        assertEquals("The water has cooled down.", shadowOf(cooled).getMessage());
        ok(cooled);
        assertEquals("0:30", text(activity, R.id.Clock));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void pressingTheButtonWhileRunningStopsTimerAndAlarm() {
        MainActivity activity = start();
        activity.findViewById(R.id.startButton).performClick();
        ShadowLooper.idleMainLooper(10, SECONDS);

        activity.findViewById(R.id.startButton).performClick();
        // 300 s is past both phases (240 + 60), so a timer that was still running would have shown
        // a dialog.
        ShadowLooper.idleMainLooper(300, SECONDS);

        assertEquals("4:00", text(activity, R.id.Clock));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(keepsScreenOn(activity));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void theAlarmPostsANotificationThatReopensTheAppInItsPhase() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.get().findViewById(R.id.startButton).performClick();
        // Pausing and stopping while the timer runs leaves the running and cooldown flags in the
        // TeaTimer preferences.
        controller.pause().stop();
        SharedPreferences saved = context.getSharedPreferences("TeaTimer", 0);
        assertTrue(saved.getBoolean("running", false));
        assertTrue(saved.getBoolean("cooldown", false));

        Notification notification = fireAlarm();
        assertEquals("The water has cooled down.", notification.tickerText.toString());
        // This pattern is present because vibration is left on; SettingsTest checks that it is
        // absent when vibration is switched off.
        assertArrayEquals(new long[] {0, 100, 200, 300}, notification.vibrate);

        // Starting from the notification's saved intent reopens the app in its phase, shows the
        // cooldown dialog and clears the running flag.
        MainActivity opened = start(shadowOf(notification.contentIntent).getSavedIntent());
        AlertDialog cooled = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The water has cooled down: put the tea in.", shadowOf(cooled).getMessage());
        assertFalse(saved.getBoolean("running", true));
        ok(cooled);
        assertEquals("Brew", text(opened, R.id.CurrentOp));
        assertEquals("1:00", text(opened, R.id.Clock));

        opened.onBackPressed();
        // Back moves the task behind others instead of finishing the activity.
        assertTrue(shadowOf(opened).isTaskMovedToBack());
    }

    @Test
    public void aPhaseThatEndsWhileAwayShowsItsDialogOnReturn() {
        ActivityController<MainActivity> controller = launch();
        controller.get().findViewById(R.id.startButton).performClick();
        controller.pause();
        // While the activity is paused, the end of the 240 s cooldown shows no dialog; the dialog
        // appears on resume instead.
        assertNull(endPhase(240));

        controller.resume();
        idle();
        assertEquals("The water has cooled down: put the tea in.",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    private AlertDialog endPhase(int seconds) {
        // Advances the looper's clock by the given seconds and runs the tasks that come due; the
        // extra idle runs anything those tasks post.
        ShadowLooper.idleMainLooper(seconds, SECONDS);
        idle();
        // Null if no dialog has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean keepsScreenOn(MainActivity activity) {
        // True while the window carries FLAG_KEEP_SCREEN_ON, which the timer holds only while it
        // runs.
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
