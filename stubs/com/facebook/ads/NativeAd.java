// Stand-in for Facebook Audience Network (its SDK loads a DEX at run time): loads never fill.
package com.facebook.ads;

public class NativeAd {

    public void unregisterView() {
    }
}
