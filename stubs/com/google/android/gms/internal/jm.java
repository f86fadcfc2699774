// Stand-in for the mobile-ads SDK (no network): the SDK's log.
package com.google.android.gms.internal;

import android.util.Log;

public final class jm {
    private static final String TAG = "Ads";

    private jm() {
    }

    /** Logs an error message with its cause. */
    public static void b(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
