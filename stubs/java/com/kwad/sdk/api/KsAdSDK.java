// Stand-in for Kuaishou's KsAdSDK: the entry point that hands out the ad loader.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
