// Stand-in for the AdMob SDK (not served here): loads never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code every load ends with. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
