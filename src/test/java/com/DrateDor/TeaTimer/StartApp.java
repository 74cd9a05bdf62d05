/*
 * Lets the first screen be read off the console without a device. Rather than naming MainActivity,
 * it asks the package manager which activity the launcher would open, builds that activity through
 * its whole start-up, and prints the tea name, the phase, the clock and the amount views in that
 * order.
 */
package com.DrateDor.TeaTimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, with Robolectric as the device: it mounts external storage, launches the activity
 * that the manifest's launcher intent names and prints what the first screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before launch: the tea list lives on external storage when it is mounted and
        // elsewhere otherwise, as TeaListTest checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-thread tasks posted during setup, so the views hold their final text
        // before they are printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(launcher.getSimpleName() + " shows:");
        // Each of these ids must be a TextView on the launcher's layout, or the cast fails.
        for (int id : new int[] {R.id.CurrentTea, R.id.CurrentOp, R.id.Clock, R.id.TeaInfo}) {
            System.out.println("  " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
