/*
 * Video callbacks for app install ads; ending a video only calls the base.
 */
package com.talvorix.photoframes.adapter

import com.google.android.gms.ads.VideoController

class VideoEndCallback : VideoController.VideoLifecycleCallbacks(){
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
