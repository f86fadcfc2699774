// Stand-in for the mobile-ads SDK (no network): holds an ad view's unit id, listener and sizes.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class aku {
    private String adUnitId;
    private AdListener adListener;
    private AdSize[] adSizes;

    /** The ad unit id. */
    public String e() {
        return adUnitId;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad listener. */
    public AdListener b() {
        return adListener;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    /** The first ad size, or null when none is set. */
    public AdSize c() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }
}
