// Stand-in for the mobile-ads SDK (no network): options for video ads.
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted;

        /** Sets whether video starts muted. */
        public Builder a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public VideoOptions a() {
            return new VideoOptions(startMuted);
        }
    }
}
