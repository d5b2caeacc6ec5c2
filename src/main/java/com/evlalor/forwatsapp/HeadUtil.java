/*
 * Starts and stops a repeating broadcast alarm aimed at BlockReceiver, and hides the floating
 * head. start and stop build the same intent with request code 0, so stop finds the PendingIntent
 * that start scheduled.
 */
package com.evlalor.forwatsapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evlalor.forwatsapp.receiver.BlockReceiver;

public class HeadUtil {
    private static HeadUtil INSTANCE = new HeadUtil();

    public static HeadUtil getInstance() {
        return INSTANCE;
    }

    private HeadUtil() {
    }

    public void start(Context context, long millis) {
        Intent intent = new Intent(context, BlockReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast is immediate, then one follows every millis milliseconds, waking the
        // device if needed.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), millis, pendingIntent);
    }

    public void stop(Context context) {
        Intent intent = new Intent(context, BlockReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so calling stop
        // before any start does nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
    }

    public void hideIcon(Context context) {
        Intent headIntent = new Intent(context, EmoHead.class);
        headIntent.putExtra(EmoHead.PARAM_SHOW_HEAD, false);
        context.startService(headIntent);
    }
}
