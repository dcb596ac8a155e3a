// Stand-in for the AdMob SDK (not served here): loads never fill.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad was closed. */
    public void a() {
    }

    /** Called when an ad has loaded. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
