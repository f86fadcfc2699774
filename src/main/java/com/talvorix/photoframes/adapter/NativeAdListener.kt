/*
 * Supplies the native ad loader's listener, whose load-failure callback does nothing.
 */
package com.talvorix.photoframes.adapter

import com.google.android.gms.ads.AdListener

class NativeAdListener : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        // failed loads are ignored
    }
}
