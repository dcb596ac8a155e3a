// Stand-in for Facebook Audience Network (its SDK loads a DEX at run time): loads never fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    private NativeAdView() {
    }

    /** Never called in practice, as no ad ever loads: returns an empty view. */
    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }

    public enum Type {
        HEIGHT_300
    }
}
