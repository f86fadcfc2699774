// Stand-in for the mobile-ads SDK (no network): the assets of an app-install native ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public final class NativeAppInstallAd extends NativeAd {
    private final NativeAdImage icon;
    private final VideoController videoController;
    private final Double starRating;
    private final CharSequence store;
    private final CharSequence price;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
            NativeAdImage icon, List<NativeAdImage> images, VideoController videoController,
            Double starRating, CharSequence store, CharSequence price) {
        super(headline, body, callToAction, images);
        this.icon = icon;
        this.videoController = videoController;
        this.starRating = starRating;
        this.store = store;
        this.price = price;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAdImage getIcon() {
        return icon;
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
