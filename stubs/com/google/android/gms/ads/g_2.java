// Stand-in for the AdMob SDK (not served here): a fullscreen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class g_2 {

    public g_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }
}
