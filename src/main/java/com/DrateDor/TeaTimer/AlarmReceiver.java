/*
 * Turns a timer alarm broadcast into a status-bar notification that reopens MainActivity. The
 * phase flags and the tea index in the broadcast are copied into the notification's activity
 * intent, where CountdownFragment reads them to restore its state. The message depends on whether
 * the cooldown or the brew phase ended, and vibration and sound come from the default preferences.
 */
package com.DrateDor.TeaTimer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.UUID;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // Missing extras make the next lines throw; the catch below then shows a toast instead
            // of a notification.
            Bundle bundle = intent.getExtras();
            Boolean coolDown = bundle.getBoolean("cooldown");
            int currentTea = bundle.getInt("currentTea");
            // Read as "justCoolDown" here but forwarded as "justCooldown", the spelling
            // CountdownFragment.resumeState reads.
            Boolean justCooldown = bundle.getBoolean("justCoolDown");

            Logger.LogInfo("AlarmReceiver. Cooldown: " + coolDown);

            String contextText;

            if (coolDown) {
                contextText = context.getString(R.string.NotificationCooldown);
            } else {
                contextText = context.getString(R.string.NotificationBrew);
            }

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            long when = System.currentTimeMillis(); // notification time

            @SuppressWarnings("deprecation")
            Notification notification = new Notification(R.drawable.ic_stat_notification,
                    contextText, when);

            CharSequence contentTitle = context.getString(R.string.app_name);

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setClassName(context, "com.DrateDor.TeaTimer.MainActivity");

            // Create a "random" string
            String random = UUID.randomUUID().toString();
            notificationIntent.putExtra("random", random);
            Logger.LogInfo("Pending notification created with random: " + random);

            notificationIntent.putExtra("notification", true);
            notificationIntent.putExtra("cooldown", coolDown);
            Logger.LogInfo("Pending notification created with cooldown: " + coolDown);
            notificationIntent.putExtra("currentTea", currentTea);
            notificationIntent.putExtra("justCooldown", justCooldown);
            // With FLAG_UPDATE_CURRENT and request code 0, a still-pending intent from an earlier
            // alarm gets these newer extras instead of keeping its old ones.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, contentTitle, contextText,
                    contentIntent);

            boolean vibrate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lateatimer_vibrate", true);
            if(vibrate)
            {
                // Alternates off and on times in milliseconds: start at once, vibrate 100, pause
                // 200, vibrate 300.
                long[] pattern = {0, 100, 200, 300};
                notification.vibrate = pattern;
            }

            String ringtonePath = PreferenceManager.getDefaultSharedPreferences(context).getString("lateatimer_ringtone", "");
            notification.sound = Uri.parse(ringtonePath);

            // Uses the fixed id 1, so each new alarm replaces the previous notification rather
            // than stacking.
            mNotificationManager.notify(1, notification);

        } catch (Exception e) {
            Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
