package com.parse;

import android.content.Context;

/**
 * Stand-in for Parse crash reporting (served nowhere; its service is gone): reports nothing.
 */
public final class ParseCrashReporting {
    public static void enable(Context context) {
    }
}
