// Stand-in for the mobile-ads SDK (no network): the assets of a content native ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public final class NativeContentAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAdImage> images;
    private final NativeAdImage logo;
    private final CharSequence advertiser;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            List<NativeAdImage> images, NativeAdImage logo, CharSequence advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.logo = logo;
        this.advertiser = advertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    /** Body text. */
    public CharSequence d() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<NativeAdImage> getImages() {
        return images;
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
