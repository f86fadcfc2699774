// Stand-in for the mobile-ads SDK (no network): the assets of a content native ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public final class NativeContentAd extends NativeAd {
    private final NativeAdImage logo;
    private final CharSequence advertiser;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            List<NativeAdImage> images, NativeAdImage logo, CharSequence advertiser) {
        super(headline, body, callToAction, images);
        this.logo = logo;
        this.advertiser = advertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    /** Logo, or null when the ad has none. */
    public NativeAdImage e() {
        return logo;
    }

    /** Advertiser name. */
    public CharSequence g() {
        return advertiser;
    }
}
