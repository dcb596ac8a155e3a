/*
 * Backs a RecyclerView whose single list, shared with the caller, holds MatchItem2 match rows
 * mixed with two kinds of native ad, with each item's runtime type choosing its view type and
 * holder. loadNativeAds requests com.facebook.ads ads and puts each one into a fixed slot through
 * insertNativeAd. On a load error it sets AdConfig.useUnifiedAds and calls loadUnifiedAds. Unified
 * ads collect in pendingUnifiedAds until the AdLoader stops loading, and then insertUnifiedAds
 * places them at the same slot positions. Binding renders ads into their holders, and fills match
 * rows with text plus two Glide-loaded logos.
 */
package com.lorderia.iplliveline.livescore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.config.AdConfig;
import com.lorderia.iplliveline.livescore.model.MatchItem2;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot spacing is read from AdConfig once, in the constructor; later changes to
 * AdConfig.adInterval do not move ads in an existing adapter.
 */
public class MatchNativeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list: ads are inserted into it and removed from it in place, so the
     * caller's list changes too.
     */
    private ArrayList<Object> items;
    private Context context;
    /**
     * Each match-row bind overwrites both logo fields, so they only ever hold the URLs of the row
     * bound most recently.
     */
    private String team1Logo;
    private String team2Logo;

    /**
     * Slot 0 sits at adInterval - 1, so that many match rows come before the first ad.
     */
    private final int adOffset;
    private final int adInterval;
    public AdLoader adLoader;
    /**
     * Unified ads received while the loader is still busy; insertUnifiedAds empties this into
     * items.
     */
    public List<UnifiedNativeAd> pendingUnifiedAds = new ArrayList<>();
    public NativeAdsManager nativeAdsManager;

    private static final String adUnitId = AdConfig.adUnitId;
    private static final String placementId = AdConfig.placementId;

    /**
     * Native ads by slot index, kept so a new ad for an occupied slot can replace the old one.
     */
    ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * The number of whole ad intervals in the starting list, used as the request size for both ad
     * kinds.
     */
    int adCount;


    public MatchNativeAdapter(Context context, ArrayList<Object> items) {

        this.adOffset = AdConfig.adInterval - 1;
        this.adInterval = AdConfig.adInterval;

        this.items = items;
        this.context=context;

        // For 10 items and an interval of 4 this is 10 / 4 = 2, and a list shorter than one
        // interval gives 0. A zero interval throws ArithmeticException here.
        adCount = this.items.size() / adInterval;

        nativeAdsManager = new NativeAdsManager(context, placementId, adCount);

    }






    //Unified Native Ads
    private void populateUnifiedAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.e());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.c());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.d());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.f();

        // INVISIBLE keeps the absent asset's space in the layout, unlike GONE, so the card size
        // does not change from ad to ad.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.a());
            // Visibility is set on both branches because a reused holder may carry INVISIBLE over
            // from the previous ad.
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.h());
        }

        if (unifiedNativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.j());
        }

        if (unifiedNativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);
    }



    @Override
    public int getItemCount() {
        // The count includes inserted ads, since they live in items.
        return items.size();
    }

    /**
     * Slot index goes at adOffset + index * adInterval. With an interval of 4, slot 0 lands at
     * position 3 after 3 matches; the list then grows by one, and slot 1 lands at position 7,
     * again after 3 matches.
     */
    public void insertNativeAd(int index, NativeAd ad) {
        // A null ad leaves its slot as a plain match row.
        if (ad == null) {
            return;
        }

        // An ad already in this slot is unregistered and removed from both lists first, so the
        // slot never ends up holding two ads.
        if (nativeAds.size() > index && nativeAds.get(index) != null) {
            nativeAds.get(index).unregisterView();
            items.remove(nativeAds.get(index));
            nativeAds.remove(index);
            notifyDataSetChanged();
        }
        nativeAds.add(index, ad);

        // A replaced ad was removed above by identity, wherever it stood, so no match row is
        // lost.
        final int offset = adOffset + index * adInterval;
        // The ad is inserted only when its position is inside the list; otherwise it is recorded
        // in nativeAds but never shown. A list of 7 items, for example, has no room for slot 1 at
        // position 7.
        if (items.size() > offset) {
            items.add(offset, ad);
            // A full refresh is used because every item after the ad has moved down by one.
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType (int position) {

        // An Audience Network ad gives view type 1 and an AdMob ad type 2. Anything else is
        // bound as a match row and cast to MatchItem2, so the list may hold only these three types.
        if  (items.get(position) instanceof  NativeAd) {
            return 1;
        }
        if  (items.get(position) instanceof UnifiedNativeAd) {
            return 2;
        }
        return 0;
    }


    /**
     * Called once for each holder the RecyclerView creates; holders are then reused for other
     * positions of the same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh=null;
        switch(viewType){
            // View type 0 and any unexpected type both fall to the match-row layout.
            default:
                View i0=LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row,parent,false);
                vh=new MatchViewHolder(i0);
                break;
            case 1:
            case 2:
                // The ad layout is chosen from the item's ad kind, so each holder fits the ad it
                // binds.
                if (viewType == 2) {
                    View i1=LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified,parent,false);
                    vh=new UnifiedAdViewHolder(i1);
                    break;
                } else {
                    View i2=LayoutInflater.from(parent.getContext()).inflate(R.layout.natlayout,parent,false);
                    vh=new NativeAdViewHolder(i2);
                    break;
                }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each ad branch also checks the holder's class, so a holder of the wrong kind is skipped
        // rather than cast.
        if (getItemViewType(position) != 0) {
            if (getItemViewType(position) == 1 && holder instanceof NativeAdViewHolder) {
                Log.e("FacebookNativeAdapter", "onCreateViewHolder: NativeAdViewHolder 1 "+AdConfig.useUnifiedAds);
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // A new ad view is rendered on every bind, and the container is emptied first so a
                // recycled holder shows only the current ad.
                View adView = NativeAdView.render(context, (NativeAd) items.get(position), NativeAdView.Type.HEIGHT_300);
                nativeAdViewHolder.adContainer.removeAllViews();
                nativeAdViewHolder.adContainer.addView(adView);
            } else if (getItemViewType(position) == 2 && holder instanceof UnifiedAdViewHolder) {
                Log.e("FacebookNativeAdapter", "onCreateViewHolder: UnifiedNativeAdViewHolder 1 "+AdConfig.useUnifiedAds);
                UnifiedAdViewHolder uNativeAdViewHolder = (UnifiedAdViewHolder) holder;
                UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
                UnifiedNativeAdView adView = uNativeAdViewHolder.getAdView();
                // The holder registered its asset views once, so this call only fills them with
                // the values of this ad.
                populateUnifiedAdView(unifiedNativeAd, adView);
            }
        } else {
            MatchViewHolder matchViewHolder=(MatchViewHolder)holder;
            // Every item that is not an ad must be a MatchItem2, or this cast throws
            // ClassCastException.
            MatchItem2 matchItem=(MatchItem2)items.get(position);


            matchViewHolder.matchView.setText(matchItem.getMatch());
            matchViewHolder.team1NameView.setText(matchItem.getTeam1Name());
            matchViewHolder.team2NameView.setText(matchItem.getTeam2Name());
            matchViewHolder.dateView.setText(matchItem.getDate());
            matchViewHolder.timeView.setText(matchItem.getTime());
            team1Logo = matchItem.getTeam1LogoUrl();
            team2Logo = matchItem.getTeam2LogoUrl();

            // Glide binds each request to its ImageView, so when a holder is reused its old image
            // load is replaced instead of finishing into the wrong row.
            Glide.with(context).load(team1Logo).into(matchViewHolder.team1LogoView);
            Glide.with(context).load(team2Logo).into(matchViewHolder.team2LogoView);

        }
    }

    public void loadNativeAds() {
        // Loading is skipped when the list does not reach slot 0 at adOffset; with an interval of
        // 4 the list needs at least 4 items.
        if (items.size() > adOffset) {
            // The listener must be set before loadAds so the load results reach it.
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {

                    final int uniqueNativeAds = nativeAdsManager.getUniqueNativeAdCount();
                    // One ad is taken per slot in order 0, 1, 2, so the ads fill the list from the
                    // top.
                    for (int index = 0; index < uniqueNativeAds; index++) {
                        insertNativeAd(index, nativeAdsManager.nextNativeAd());
                    }
                }

                @Override
                public void onAdError(AdError adError) {

                    // On a native ad error the shared flag switches to unified ads, and those are
                    // loaded instead.
                    AdConfig.useUnifiedAds = true;
                    loadUnifiedAds();
                    // This refresh happens as soon as the unified load starts; the unified ads are
                    // placed later, from the loader's callbacks.
                    notifyDataSetChanged();
                }
            });

            nativeAdsManager.loadAds();

        }
    }


    /**
     * All pending ads are inserted in one pass, ad n at adOffset + n * adInterval, with the index
     * restarting at 0 on each call. With an interval of 4 and two pending ads, they go to
     * positions 3 and 7, and the first insert shifts the rows after it.
     */
    public void insertUnifiedAds() {
        if (pendingUnifiedAds.size() > 0) {
            int offset = items.size() / pendingUnifiedAds.size();
            int index  = 0;

            for (UnifiedNativeAd unifiedNativeAd : pendingUnifiedAds) {
                // Every pending ad is placed with the same slot formula as the native ads. The
                // list is emptied afterwards, so a later call does not insert them again.
                items.add(adOffset + (index * adInterval), unifiedNativeAd);
                // Each insert is reported as one position, so the RecyclerView animates only that
                // row.
                notifyItemInserted(adOffset + (index * adInterval));
                index++;
            }
            pendingUnifiedAds.clear();
        }

    }

    /**
     * A fresh AdLoader is built on each call and stored in adLoader, which both callbacks use to
     * check whether the batch is still running.
     */
    public void loadUnifiedAds() {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                //When the ad is loaded successfully.
                pendingUnifiedAds.add(ad);

                // Ads are only collected while loading continues, and the whole batch goes in once
                // isLoading is false.
                if (!adLoader.isLoading()) {
                    insertUnifiedAds();
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");

                //When Ad failed to load.
                if (!adLoader.isLoading()) {
                    // A failure at the end of the batch still inserts the ads that did load, so
                    // none are left waiting.
                    insertUnifiedAds();
                }
            }
        });


        // adLoader has to be assigned before loadAds, since the callbacks read it; the request
        // asks for adCount ads.
        adLoader = builder.build();

        //Start the request to load n Ads.
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    //adding the ViewHolder class for the original and AdMob Ads
    public class MatchViewHolder extends RecyclerView.ViewHolder{
        TextView timeView, matchView,dateView,team1NameView,team2NameView;
        ImageView team1LogoView,team2LogoView;

        /**
         * The row's views are looked up once per holder, so a bind only sets their contents.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            timeView=(TextView)itemView.findViewById(R.id.time);
            matchView=(TextView)itemView.findViewById(R.id.match);
            dateView=(TextView)itemView.findViewById(R.id.txt_date);
            team1NameView=(TextView)itemView.findViewById(R.id.team1_name);
            team2NameView=(TextView)itemView.findViewById(R.id.team2_name);

            TextView matchResult = (TextView)itemView.findViewById(R.id.txt_match_state);
            TextView txtResult=(TextView)itemView.findViewById(R.id.txt_result);
            team1LogoView=(ImageView)itemView.findViewById(R.id.img_team1);
            team2LogoView=(ImageView)itemView.findViewById(R.id.img_team2);
            ImageView stateColor=(ImageView)itemView.findViewById(R.id.img_state_color);
            CardView cardview=(CardView)itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * Wraps the ad_unified layout and registers each asset view with the UnifiedNativeAdView,
     * which populateUnifiedAdView later casts to TextView, Button, ImageView or RatingBar as it
     * fills them.
     */
    public class UnifiedAdViewHolder extends RecyclerView.ViewHolder{
        private UnifiedNativeAdView adView;

        UnifiedAdViewHolder(View itemView) {
            super(itemView);
            adView = (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Holds the container that each bind empties and refills with the rendered ad view.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder{
        LinearLayout adContainer;
        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adContainer);
        }
    }
}
