/*
 * Runs a floating image over other apps through the window manager. onCreate adds the view once,
 * hidden; each start command then shows or hides it according to the show_head extra, so callers
 * such as HeadUtil.hideIcon control it by starting the service again. Dragging moves the window
 * with the finger, a short press and release opens MainActivity, and onDestroy removes the view.
 */
package com.evlalor.forwatsapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class EmoHead extends Service {
    public static final String PARAM_SHOW_HEAD = "show_head";
    private ImageView mEmoHead;
    private WindowManager mWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.mEmoHead = new ImageView(this);
        this.mEmoHead.setImageResource(R.drawable.ic_overlay);
        // TYPE_PHONE lets the view sit above other apps, and FLAG_NOT_FOCUSABLE keeps key input
        // with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        Display display = this.mWindowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Integer division happens first, so a 1080-pixel-wide screen gives 360 * 2 = 720, and a
        // 1000-pixel screen gives 333 * 2 = 666.
        params.x = (size.x / 3) * 2;
        params.y = 50;
        this.mWindowManager.addView(this.mEmoHead, params);
        processHeadTouchEvent();
        // Hidden right after being added; it becomes visible only when a start command carries
        // show_head true.
        this.mEmoHead.setVisibility(View.GONE);
    }

    private void processHeadTouchEvent() {
        this.mEmoHead.setOnTouchListener(new View.OnTouchListener() {
            // Window position and finger position are captured on ACTION_DOWN; each move offsets
            // the window by how far the finger has travelled since then.
            private float initialTouchX;
            private float initialTouchY;
            private int initialX;
            private int initialY;
            private static final int MAX_D_CLICK = 20;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = true;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) EmoHead.this.mEmoHead.getLayoutParams();
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.initialX = params.x;
                        this.initialY = params.y;
                        this.initialTouchX = x;
                        this.initialTouchY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release close to the press point counts as a tap and opens the app
                        if (Math.abs(x - this.initialTouchX) < MAX_D_CLICK && Math.abs(y - this.initialTouchY) < MAX_D_CLICK) {
                            Intent intent = new Intent(EmoHead.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            EmoHead.this.startActivity(intent);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: window at (720, 50), press at (740, 70), finger now at (800,
                        // 100) gives a window at (780, 80).
                        params.x = this.initialX + ((int) (x - this.initialTouchX));
                        params.y = this.initialY + ((int) (y - this.initialTouchY));
                        EmoHead.this.mWindowManager.updateViewLayout(EmoHead.this.mEmoHead, params);
                        break;
                    default:
                        // Other actions, such as ACTION_CANCEL, are reported as not handled.
                        consumed = false;
                        break;
                }
                return consumed;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mEmoHead != null) {
            this.mWindowManager.removeView(this.mEmoHead);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnValue = super.onStartCommand(intent, flags, startId);
        boolean showHead = false;
        try {
            // A null intent or one without extras throws here; the exception is caught and
            // showHead stays false, so the head is hidden.
            showHead = intent.getExtras().getBoolean(PARAM_SHOW_HEAD, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showHead) {
            this.mEmoHead.setVisibility(View.VISIBLE);
        } else {
            this.mEmoHead.setVisibility(View.GONE);
        }
        return returnValue;
    }
}
