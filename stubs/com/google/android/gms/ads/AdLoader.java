// Stand-in for the AdMob SDK (not served here): loads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private final Builder builder;
    private int pendingLoads;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Ends, on the main looper, in a single onAdFailedToLoad(no fill). */
    public void loadAds(AdRequest request, int count) {
        pendingLoads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingLoads--;
            AdListener listener = builder.adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether a load is still pending. */
    public boolean isLoading() {
        return pendingLoads > 0;
    }

    public static final class Builder {

        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped, so nothing here ever receives an ad. The SDK's builder keeps it
         * and calls it for each ad that loads.
         */
        public Builder forUnifiedNativeAd(
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
