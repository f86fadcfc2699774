// Stand-in for the mobile-ads SDK (no network): an ad size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The banner size, 320 x 50 dp. */
    public static final AdSize g = new AdSize(320, 50);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Width in pixels. */
    public int b(Context context) {
        return toPixels(context, widthDp);
    }

    /** Height in pixels. */
    public int a(Context context) {
        return toPixels(context, heightDp);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
