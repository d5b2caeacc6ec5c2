/*
 * Sets up process-wide state at startup: an image loader whose in-memory LRU cache takes an eighth
 * of the heap limit, then Util and Preferences, the repeating head alarm when the shortcut setting
 * is on, a screen on/off receiver, crash reporting and analytics.
 */
package com.evlalor.forwatsapp;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.ParseCrashReporting;
import com.evlalor.forwatsapp.receiver.ScreenReceiver;

public class SmileApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Example: a 256 MB heap limit gives a cache of 32 MB, counted in bytes.
        int cacheSize = maxMemory / 8;
        ImageLoaderConfiguration.Builder conf = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(cacheSize));
        ImageLoader.getInstance().init(conf.build());
        Util.initialize(getApplicationContext());
        // Preferences must be initialized before getInstance below reads the shortcut setting.
        Preferences.initialize(this);
        Preferences p = Preferences.getInstance();
        if (p.isShowShortcut()) {
            HeadUtil.getInstance().start(this, Constant.ALARM_INTERVAL_SHORT);
        }
        registerScreenReceiver();
        ParseCrashReporting.enable(this);
        FlurryAgent.init(this, Constant.FLURRY_KEY);
    }

    private void registerScreenReceiver() {
        ScreenReceiver receiver = new ScreenReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so the receiver
        // is registered here in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }
}
