// Stand-in for the AdMob SDK (not served here): loads never fill.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        /** The image's drawable. */
        public abstract Drawable a();
    }
}
