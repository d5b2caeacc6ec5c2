package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry analytics (a remote service; the served Flurry builds lack init): sends
 * nothing.
 */
public final class FlurryAgent {
    public static void init(Context context, String apiKey) {
    }
}
