/*
 * Tests that extend this class can seed the tea file and chosen tea with writeTeas before starting
 * MainActivity, and they call idle after each action so that posted main-thread work runs. They
 * read results from views, from the tea file, and from Robolectric's shadow alarm and notification
 * managers. fireAlarm stands in for the system by sending the pending alarm, so timer tests can
 * run a phase's end without waiting.
 */
package com.DrateDor.TeaTimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Gives each test a device with mounted external storage and a ListHandler that has not yet read
 * the tea file, and starts MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TeaTimerTestCase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorageAndForgetList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reflection sets the private static instance field to null. Without this, a list loaded
        // in one test could remain in the singleton and be used by the next.
        Field instance = ListHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected void writeTeas(int currentTea, String... lines) throws Exception {
        teaFile().getParentFile().mkdirs();
        Files.write(teaFile().toPath(), Arrays.asList(lines));
        // Uses the "TeaTimer" preference file, which the timer also uses for its saved state. Mode
        // 0 is MODE_PRIVATE, and commit writes synchronously, so the activity started next sees
        // the chosen tea.
        context.getSharedPreferences("TeaTimer", 0).edit().putInt("currentTea", currentTea).commit();
    }

    protected static MainActivity start(Intent intent) {
        // Unlike launch, start also idles the looper, so posted work has finished by the time it
        // returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** MainActivity started from the launcher, with its controller to pause, stop and resume it. */
    protected static ActivityController<MainActivity> launch() {
        // Returns the controller right after setup, without idling, so tests can pause, stop,
        // restart or recreate the activity.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    protected static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static File teaFile() {
        // The default location the app uses when external storage is mounted; TeaListTest checks
        // the fallback under getFilesDir.
        return new File(Environment.getExternalStorageDirectory(), ".lateatimer/tealist.txt");
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Lets the next alarm go off and returns the notification it posts. */
    protected Notification fireAlarm() throws Exception {
        // Sends the alarm's PendingIntent as AlarmManager would when it came due, then idles so
        // the work it triggers posts the notification with id 1. It throws if no alarm is
        // scheduled.
        alarms().peekNextScheduledAlarm().operation.send();
        idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
    }
}
