package com.parse;

import android.content.Intent;

/**
 * Stand-in for Parse analytics (its service is gone): records nothing.
 */
public final class ParseAnalytics {
    public static void trackAppOpenedInBackground(Intent intent) {
    }
}
