package com.evlalor.forwatsapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlalor.forwatsapp.Constant;
import com.evlalor.forwatsapp.HeadUtil;
import com.evlalor.forwatsapp.Preferences;

/**
 * Stops the floating icon alarm while the screen is off, and starts it again when the screen
 * comes on if the user left the shortcut on.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen off stops the alarm whatever the flag; screen on restarts it only when the flag
        // is on, so a user's choice to turn it off holds.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            HeadUtil.getInstance().stop(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                && Preferences.getInstance().isShowShortcut()) {
            HeadUtil.getInstance().start(context, Constant.ALARM_INTERVAL_SHORT);
        }
    }
}
