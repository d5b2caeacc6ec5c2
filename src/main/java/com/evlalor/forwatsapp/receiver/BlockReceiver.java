/*
 * On each broadcast, finds the foreground process and shows the head overlay only when that
 * process equals Constant.HEAD_PACKAGE and the shortcut preference is on. A static flag keeps the
 * last state sent, so the EmoHead service is started only when the wanted state changes.
 */
package com.evlalor.forwatsapp.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlalor.forwatsapp.Constant;
import com.evlalor.forwatsapp.EmoHead;
import com.evlalor.forwatsapp.Preferences;

import java.util.List;

public class BlockReceiver extends BroadcastReceiver {

    // 当前是否显示
    private static boolean mShowingHead = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // With no process list, the current state is kept and nothing is sent.
        if (processes == null || processes.size() <= 0) {
            return;
        }

        // The list is in no set order, so the foreground process is found by its importance.
        String topProcess = null;
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                topProcess = processInfo.processName;
                break;
            }
        }
        boolean showHead = false;
        if (Constant.HEAD_PACKAGE.equals(topProcess) && Preferences.getInstance().isShowShortcut()) {
            showHead = true;
        }
        // For example, if the head is already shown and that package is still in the foreground,
        // no service call is made.
        if (mShowingHead == showHead) {
            return;
        }

        Intent serviceIntent = new Intent(context, EmoHead.class);
        // The two values differ here, so flipping the flag makes it equal to showHead.
        mShowingHead = !mShowingHead;
        serviceIntent.putExtra(EmoHead.PARAM_SHOW_HEAD, mShowingHead);
        context.startService(serviceIntent);
    }
}
