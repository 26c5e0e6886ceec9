// Stand-in for Kuaishou's KsScene: the request of one ad slot; nothing in it changes what the stand-in hands back.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private KsScene() {
    }

    public static class Builder {
        /**
         * The slot id is dropped; Kuaishou requests ads for it.
         */
        public Builder(long posId) {
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
