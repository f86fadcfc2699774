/*
 * Wraps one child ad view in a ViewGroup that centers it, while the ad unit id, listener and size
 * are all read and written through the aku kept in field a. Measuring uses the child's own
 * measured size, and only when the child is missing or gone does it fall back to the stored ad
 * size. Setting the size before layout therefore reserves space for a slot that is still empty.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.aku;
import com.google.android.gms.internal.ayp;
import com.google.android.gms.internal.jm;

@ayp
public final class b extends ViewGroup {
    /**
     * Created with the view and never replaced, so every getter and setter below works on the same
     * aku.
     */
    private aku a = new aku();

    public final String getAdUnitId() {
        return a.e();
    }

    public final com.google.android.gms.ads.AdListener getAdListener() {
        return a.b();
    }

    public final void setAdUnitId(String str) {
        a.a(str);
    }

    public final void setAdListener(com.google.android.gms.ads.AdListener adListener) {
        a.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        a.a(new AdSize[]{adSize});
    }

    public final AdSize getAdSize() {
        return a.c();
    }

    // Centers the single child inside this view.
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // A missing or gone child is not positioned.
        if (!(childAt == null || childAt.getVisibility() == View.GONE)) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view: a 320-wide view with a 300-wide child gives
            // childLeft (320 - 300) / 2 = 10, and a child wider than the view gets a negative
            // offset.
            int childLeft = (right - left - measuredWidth) / 2;
            int childTop = (bottom - top - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        int max;
        int height = 0;
        View childAt = getChildAt(0);
        // With no visible child, the size comes from the ad size instead. No ad size, or a
        // NullPointerException from that lookup, which is logged, gives 0 by 0 before the
        // minimums apply.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jm.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                max = adSize.b(context);
                height = adSize.a(context);
            } else {
                max = 0;
            }
        } else {
            // The child is measured against this view's own specs, so its size already respects
            // the parent's limits.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            max = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        max = Math.max(max, getSuggestedMinimumWidth());
        // resolveSize lets an EXACTLY spec win and caps at an AT_MOST limit, so a wanted width of
        // 320 under AT_MOST 300 resolves to 300.
        setMeasuredDimension(View.resolveSize(max, widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    protected b() {
        super(null);
    }
}
