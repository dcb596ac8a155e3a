/*
 * Requests one native ad with the Google Mobile Ads SDK and shows it inside a container the caller
 * supplies. loadAd builds the loader with the ad unit id from resources. When an ad arrives, the
 * callback inflates a fresh ad layout, fills and registers its asset views through populateAdView,
 * and swaps it in as the container's only child. The latest ad and its view stay in the public
 * fields, replacing those from any earlier load.
 */
package com.lorderia.iplliveline.livescore;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 *         native ads loading.
 */
public class NativeAdLoader {
    public UnifiedNativeAdView adView;
    public UnifiedNativeAd nativeAd;

    public void loadAd(final Activity activity, final FrameLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(activity
                , activity.getResources().getString(R.string.Ad_mob_native_advance));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Calls a() on the ad kept from an earlier load before the field is overwritten,
                // so only the newest ad is held.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = unifiedNativeAd;
                // Inflated with a null parent, so the root's XML layout parameters are dropped and
                // addView gives it default ones.
                adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.activity_ad_native, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing first keeps the container showing a single ad even after repeated
                // loads.
                container.removeAllViews();
                container.addView(adView);
            }
        });

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        // Video ads start without sound.
        videoOptions.setStartMuted(true);
        adOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure only shows a short toast with the error code; nothing retries, and the
                // container is left as it was.
                Toast.makeText(activity, "Failed to load native ad: "
                        + errorCode, Toast.LENGTH_SHORT).show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        builder.build().loadAd(adRequest);
    }

    /**
     * Registers each asset view on the ad view first, then fills them. A missing body,
     * call-to-action, rating or advertiser becomes INVISIBLE and keeps its space, while a missing
     * icon becomes GONE and frees it.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, to bind the ad to this
        // view.
        adView.setNativeAd(nativeAd);
    }
}
