// Stand-in for the mobile-ads SDK (no network): the assets that both native ad kinds have.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAdImage> images;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<NativeAdImage> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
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
}
