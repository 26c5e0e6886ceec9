// Stand-in for Kuaishou's KsVideoPlayConfig: playback options of a video ad (nothing plays here).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }

    public static class Builder {
        /**
         * Ignored here; Kuaishou applies it to playback sound.
         */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
