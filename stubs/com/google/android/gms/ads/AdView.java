// Stand-in for the mobile-ads SDK (no network): a blank banner that takes its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumWidth(adSize.b(getContext()));
        setMinimumHeight(adSize.a(getContext()));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads: the blank banner is reported loaded once this call has returned. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    /** Resumes; nothing refreshes in the background, so there is nothing to restart. */
    public void a() {
    }

    /** Pauses; nothing refreshes in the background, so there is nothing to stop. */
    public void b() {
    }

    /** Destroys: a load still pending is no longer reported. */
    public void c() {
        destroyed = true;
    }
}
