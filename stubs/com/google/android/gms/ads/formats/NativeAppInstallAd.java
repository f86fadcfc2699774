// Stand-in for the mobile-ads SDK (no network): the assets of an app-install native ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public final class NativeAppInstallAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final NativeAdImage icon;
    private final List<NativeAdImage> images;
    private final VideoController videoController;
    private final Double starRating;
    private final CharSequence store;
    private final CharSequence price;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            NativeAdImage icon, List<NativeAdImage> images, VideoController videoController,
            Double starRating, CharSequence store, CharSequence price) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.videoController = videoController;
        this.starRating = starRating;
        this.store = store;
        this.price = price;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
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

    public NativeAdImage getIcon() {
        return icon;
    }

    public List<NativeAdImage> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** Star rating, or null when the ad has none. */
    public Double g() {
        return starRating;
    }

    /** Store name, or null when the ad has none. */
    public CharSequence h() {
        return store;
    }

    /** Price, or null when the ad has none. */
    public CharSequence i() {
        return price;
    }
}
