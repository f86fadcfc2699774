/*
 * Holds the state of one mediated ad: two protected flags with public accessors, a Bundle, two
 * views and a VideoController. The hooks a, b and c that take a View, and e, do nothing unless a
 * subclass overrides them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ayp;

@ayp
public class f {
    private View e;
    private com.google.android.gms.ads.VideoController f;

    protected View d;
    protected boolean b;
    protected boolean a;
    private boolean g;
    /**
     * Made once per instance, and c() hands out this same Bundle, so callers fill it in place.
     */
    protected Bundle c = new Bundle();

    public View d() {
        return this.d;
    }

    public final boolean a() {
        return this.a;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean b() {
        return this.b;
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public void a(View view) {
    }

    public void b(View view) {
    }

    public void c(View view) {
    }

    public void e() {
    }

    public final Bundle c() {
        return this.c;
    }

    public final View f() {
        return this.e;
    }

    public final com.google.android.gms.ads.VideoController g() {
        return this.f;
    }

    public final void a(com.google.android.gms.ads.VideoController value) {
        this.f = value;
    }

    public boolean h() {
        return this.g;
    }
}
