/*
 * Checks that choices made in Settings reach the rest of the app. A unit chosen there must show on
 * the countdown page and in the tea editor once MainActivity comes back, and unticking vibration
 * must leave the alarm's notification without a vibrate pattern. Both tests drive the Settings
 * activity directly and depend on the shared preferences it writes.
 */
package com.DrateDor.TeaTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends TeaTimerTestCase {

    @Test
    public void theMenuOpensSettingsWhoseUnitShowsOnCountdownAndEditor() {
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        shadowOf(activity).clickMenuItem(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
        // Pausing and stopping MainActivity before Settings opens, then restarting it afterwards,
        // makes it pick up the change through its resume path.
        main.pause().stop();

        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        ((ListPreference) settings.findPreference("lateatimer_unit")).setValue("1");
        main.restart().resume().postResume();
        idle();

        // 12 is the default amount of the current tea, Assam, now shown with the chosen unit.
        assertEquals("12 tsp/l", text(activity, R.id.TeaInfo));
        activity.onItemEditEvent(0);
        idle();
        // The editor dialog shows the same unit text next to its amount field.
        assertEquals("tsp/l", text(activity.getSupportFragmentManager().findFragmentByTag("editdialog")
                .getView(), R.id.TeaUnitText));
    }

    @Test
    public void vibrationSwitchedOffLeavesTheNotificationWithoutPattern() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("lateatimer_vibrate")).setChecked(false);

        start().findViewById(R.id.startButton).performClick();

        // The pattern is null because the checkbox was cleared before the timer started.
        assertNull(fireAlarm().vibrate);
    }
}
