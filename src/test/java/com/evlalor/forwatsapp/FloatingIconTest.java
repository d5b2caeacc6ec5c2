/*
 * Exercises the floating icon under Robolectric: the repeating alarm that the shortcut flag, a
 * restart and the screen broadcasts start or stop, the alarm broadcast that asks the EmoHead
 * service to show or hide the icon according to the foreground process, and the overlay view that
 * service puts in the window manager. Helpers fake the process list, fire the next scheduled alarm
 * and run the main looper, then read back the started service or the pending intent, so tests
 * check effects instead of calling receivers directly.
 */
package com.evlalor.forwatsapp;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evlalor.forwatsapp.receiver.BlockReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {
    /**
     * The Robolectric application; the shadows of its system services hold the alarms, processes,
     * windows and started intents that the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FLAG_NO_CREATE makes getBroadcast return null when no matching pending intent exists, so
     * this tells whether the BlockReceiver alarm intent is registered without creating one.
     */
    private PendingIntent alarm() {
        return PendingIntent.getBroadcast(app, 0, new Intent(app, BlockReceiver.class), PendingIntent.FLAG_NO_CREATE);
    }

    // The list puts a background process first, as the system's list may.
    private void foreground(String processName, String backgroundName) {
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(backgroundName, 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processName, 2, null);
        // Only this entry is marked IMPORTANCE_FOREGROUND; the tests expect it, not the first
        // entry, to count as the app in front.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Replaces the whole list the shadow ActivityManager returns, so each call undoes the one
        // before.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(background, info));
    }

    /**
     * Fires the next alarm in the shadow AlarmManager whether or not its time has come, then idles
     * the main looper so the broadcast reaches its receiver. getNextStartedService removes the
     * start it returns, or gives null when the receiver started none, so a later call sees only
     * newer starts.
     */
    private Intent fireAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Down time and meta state are 0; going through dispatchTouchEvent lets the event reach the
     * view's touch handling as a real touch would.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * The views added through the window manager and not yet removed, in order; the icon test
     * takes the first.
     */
    private static List<View> views(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void restartWithTheFlagOnStartsTheAlarm() {
        // Starts with no alarm, turns the flag on, then calls onCreate again to act out a restart;
        // the alarm must come back at the short interval.
        assertNull(alarm());
        Preferences.getInstance().setShowShortcut(true);
        app.onCreate();
        assertNotNull(alarm());
        assertEquals(Constant.ALARM_INTERVAL_SHORT, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void screenOffStopsTheAlarmAndScreenOnRestartsItWhenTheFlagIsOn() {
        // A sent broadcast reaches its receiver only when the main looper is idled, so each check
        // follows an idle. ScreenReceiver stops the alarm on screen off and restarts it on screen
        // on only while the flag is on, which the second half checks by turning the flag off.
        Preferences.getInstance().setShowShortcut(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarm());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm());

        Preferences.getInstance().setShowShortcut(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm());
    }

    @Test
    public void alarmShowsTheIconOnlyOverWhatsAppAndOnlyOnChange() {
        // The flag must be on for the show path, and starting the alarm here gives fireAlarm
        // something to fire.
        Preferences.getInstance().setShowShortcut(true);
        HeadUtil.getInstance().start(app, Constant.ALARM_INTERVAL_SHORT);
        // Brings the receiver's remembered state to hidden, whatever an earlier test left.
        foreground("com.android.launcher", "com.whatsapp");
        fireAlarm();

        // With WhatsApp in front after a hidden state, the alarm must start EmoHead with show_head
        // true; firing again with the same process in front changes nothing, so no service starts
        // and fireAlarm returns null.
        foreground("com.whatsapp", "com.android.launcher");
        Intent show = fireAlarm();
        assertEquals(EmoHead.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("show_head", false));
        assertNull(fireAlarm());

        // The flag goes off while the alarm stays scheduled; the next firing must send a hide
        // request, and the default of true makes a missing extra fail.
        Preferences.getInstance().setShowShortcut(false);
        assertFalse(fireAlarm().getBooleanExtra("show_head", true));
    }

    @Test
    public void overlayIconShowsHidesMovesOpensTheAppAndGoesAway() {
        // create alone adds the icon to the window manager, hidden (GONE) until a command asks to
        // show it.
        ServiceController<EmoHead> controller = Robolectric.buildService(EmoHead.class).create();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View icon = views(windowManager).get(0);
        assertEquals(View.GONE, icon.getVisibility());

        // Each command gets a new start id, as the system would give. The fourth intent has no
        // show_head extra and the icon ends hidden, so a missing extra reads as hide, not as keep.
        controller.withIntent(new Intent().putExtra("show_head", true)).startCommand(0, 1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        controller.withIntent(new Intent().putExtra("show_head", false)).startCommand(0, 2);
        assertEquals(View.GONE, icon.getVisibility());
        controller.withIntent(new Intent().putExtra("show_head", true)).startCommand(0, 3);
        controller.withIntent(new Intent()).startCommand(0, 4);
        assertEquals(View.GONE, icon.getVisibility());

        // Dragging from (100, 100) to (130, 140) must shift the window position by the same (30,
        // 40) from the x and y read before.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        int x = params.x;
        int y = params.y;
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 130, 140);
        params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(x + 30, params.x);
        assertEquals(y + 40, params.y);
        // Lifting the finger after a drag must not open anything.
        touch(icon, MotionEvent.ACTION_UP, 130, 140);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Down at (130, 140) and up at (135, 142) moves only 5 and 2 pixels, which must count as a
        // tap that opens MainActivity.
        touch(icon, MotionEvent.ACTION_DOWN, 130, 140);
        touch(icon, MotionEvent.ACTION_UP, 135, 142);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Destroying the service must take its view out of the window manager.
        controller.destroy();
        assertTrue(views(windowManager).isEmpty());
    }
}
