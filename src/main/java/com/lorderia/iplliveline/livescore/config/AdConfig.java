package com.lorderia.iplliveline.livescore.config;

/**
 * Ad unit ids and the ad switches the list adapters share. The ids are placeholders: the ad
 * services are stand-ins here.
 */
public class AdConfig {
    /**
     * Mutable statics shared by every adapter; a change reaches every list that reads them
     * afterwards.
     */
    public static String facebookNativeId = "FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String placementId = "FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String admobNativeId = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    // One ad slot every adInterval rows.
    public static int adInterval = 5;
    // Set when the Facebook ads fail, so the adapters fall back to AdMob's unified ads.
    public static boolean useAdMobNative = false;
    public static boolean useUnifiedAds = false;
}
