// Stand-in for the mobile-ads SDK (no network): a marker annotation on SDK classes.
package com.google.android.gms.internal;

public @interface ayp {
}
