/*
 * Holds app-wide values: the alarm repeat interval given to HeadUtil.start, the analytics key, a
 * store URL prefix, image loader options that cache in memory and show a default drawable, and the
 * share targets, which the static block fills once at class load.
 */
package com.evlalor.forwatsapp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class Constant {
    public static final long ALARM_INTERVAL_SHORT = 600;
    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
    public static final String HEAD_PACKAGE = "com.whatsapp";
    public static final ArrayList<AppInfo> SHARE_APPS = new ArrayList<>();
    public static String APP_URL_PREFIX = "market://details?id=";
    public static final DisplayImageOptions IMAGE_DISPLAY_OPTIONS = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_default_image).showImageForEmptyUri(R.drawable.common_default_image).cacheInMemory(true).build();

    public static class AppInfo {
        public String appName;
        public String packageName;

        public AppInfo(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }
    }

    static {
        // List order is the order of entries in SmileFragment's send menu, ahead of its trailing
        // "Others" item.
        SHARE_APPS.add(new AppInfo("WhatsApp", "com.whatsapp"));
        SHARE_APPS.add(new AppInfo("Facebook Messenger", "com.facebook.orca"));
        SHARE_APPS.add(new AppInfo("Facebook", "com.facebook.katana"));
    }
}
