// Stand-in for the mobile-ads SDK (no network): hands out blank native ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdImage;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

public final class AdLoader {
    /** Counts loads across all loaders, so that successive loads alternate between ad kinds. */
    private static int loadCount;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;

    private AdLoader(Builder builder) {
        this.appInstallListener = builder.appInstallListener;
        this.contentListener = builder.contentListener;
    }

    /** Hands one blank ad to one of the registered listeners once this call has returned. */
    public void loadAd(AdRequest request) {
        if (appInstallListener == null && contentListener == null) {
            return;
        }
        final boolean appInstall = contentListener == null
                || (appInstallListener != null && loadCount++ % 2 == 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdImage image = new NativeAdImage(new ColorDrawable(Color.LTGRAY));
                List<NativeAdImage> images = Collections.singletonList(image);
                if (appInstall) {
                    NativeAdImage icon = new NativeAdImage(new ColorDrawable(Color.GRAY));
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd("", "", "", icon,
                            images, new VideoController(), null, null, null));
                } else {
                    contentListener.onContentAdLoaded(
                            new NativeContentAd("", "", "", images, null, ""));
                }
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        /** Loads never fail here, so the listener is not called. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        /** No ad plays video here, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
