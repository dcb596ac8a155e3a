// Stand-in for Facebook Audience Network (its SDK loads a DEX at run time): loads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    /** Audience Network's "no fill" error code. */
    private static final int NO_FILL = 1001;

    private Listener listener;

    /**
     * The placement id and count are ignored, while the real SDK uses both to request ads.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Ends in onAdError(no fill), posted to the main looper; the listener is read then. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Listener current = listener;
            if (current != null) {
                current.onAdError(new AdError(NO_FILL, "No fill"));
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
