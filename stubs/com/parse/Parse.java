package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse SDK (its service is gone, and the served build fails on a second
 * initialize, which every MainActivity makes): connects to nothing.
 */
public final class Parse {
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
