/*
 * Drives a RecyclerView over one caller-owned list that mixes match rows with two kinds of native
 * ad, and tells them apart by the runtime type of each item. Calling loadNativeAds starts the
 * flow: its listener places each com.facebook.ads NativeAd at a fixed interval through
 * insertNativeAd. On an error it sets the shared AdConfig.useUnifiedAds flag and falls back to
 * loadUnifiedAds. That loader gathers UnifiedNativeAd objects in pendingUnifiedAds, and once the
 * AdLoader stops loading, insertUnifiedAds places them with the same slot formula. Binding fills
 * each position through the holder made for its view type, and match rows also load both team
 * logos with Glide.
 */
package com.lorderia.iplliveline.livescore.adapter;

import android.annotation.SuppressLint;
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
import com.lorderia.iplliveline.livescore.model.FullscreenMatchItem;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Ad slots come from adOffset and adInterval, which are copied from AdConfig at construction, so
 * changing AdConfig.adInterval later does not move the slots of an adapter that already exists.
 */
public class FullscreenMatchAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The fullscreen ad is built with the first holder and goes with this adapter.
     */
    InterstitialAd fullscreenAd;
    /**
     * This is the caller's list itself, not a copy: the insert methods add and remove ads in it,
     * so the caller's list ends up holding the ads too.
     */
    private ArrayList<Object> items;
    private Context context;
    /**
     * These fields are overwritten on each match-row bind, so they hold only the logo URLs of the
     * row bound last; the bind reads them back at once.
     */
    private String team1Logo;
    private String team2Logo;

    /**
     * The first ad slot is one less than the interval, so the first ad follows adInterval - 1
     * match rows.
     */
    private final int adOffset;
    private final int adInterval;
    public AdLoader adLoader;
    /**
     * Unified ads that arrived while the AdLoader was still busy wait here until insertUnifiedAds
     * moves them into items.
     */
    public List<UnifiedNativeAd> pendingUnifiedAds = new ArrayList<>();
    /**
     * The manager is built in the constructor with adCount as its request size; loadNativeAds only
     * attaches the listener and starts the load.
     */
    public NativeAdsManager nativeAdsManager;

    private static final String adUnitId = AdConfig.adUnitId;
    private static final String placementId = AdConfig.placementId;

    /**
     * Ads already inserted, kept by slot index, so a later ad for the same index can find the
     * earlier one and replace it.
     */
    ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * The number of slots the starting list can fill, used as the request size for both ad kinds.
     */
    int adCount;


    public FullscreenMatchAdapter(Context context, ArrayList<Object> items) {

        this.adOffset = AdConfig.adInterval - 1;
        this.adInterval = AdConfig.adInterval;

        this.items = items;
        this.context=context;

        // Integer division counts whole intervals: 12 items with an interval of 5 give 2, and a
        // list shorter than one interval gives 0. AdConfig.adInterval must be nonzero, or this
        // throws ArithmeticException.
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

        // A missing optional asset is made INVISIBLE rather than GONE, so its view keeps its space
        // and the ad card keeps one layout whether the asset is there or not.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.a());
            // Visibility is set again on every bind because a recycled holder may still be
            // INVISIBLE from an earlier ad that lacked this asset.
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
        // The count includes ads, since they sit in items alongside the matches.
        return items.size();
    }

    /**
     * Puts one ad in slot index, and slot n sits at adOffset + n * adInterval. With an interval of
     * 5 and 12 match rows, slot 0 goes to position 4, after 4 matches. The list is then 13 long,
     * and slot 1 goes to position 9, again after 4 matches.
     */
    public void insertNativeAd(int index, NativeAd ad) {
        // A null ad is ignored, and its slot stays a match row.
        if (ad == null) {
            return;
        }

        // If the slot already holds an ad, that ad is unregistered from its view and taken out of
        // both items and nativeAds before the new one goes in, so a slot never shows two ads.
        if (nativeAds.size() > index && nativeAds.get(index) != null) {
            nativeAds.get(index).unregisterView();
            items.remove(nativeAds.get(index));
            nativeAds.remove(index);
            notifyDataSetChanged();
        }
        // add shifts any later entries up; when slots are filled in order 0, 1, 2, the list index
        // equals the slot number.
        nativeAds.add(index, ad);

        // A replaced ad was removed above by identity, wherever it stood, so no match row is
        // lost.
        final int offset = adOffset + index * adInterval;
        // The ad is shown only when the list reaches past its position; otherwise it stays in
        // nativeAds but is never displayed. For example, a list of 9 items has no room for slot 1
        // at position 9.
        if (items.size() > offset) {
            items.add(offset, ad);
            // The whole list is refreshed because the inserted ad shifts every later position by
            // one.
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType (int position) {

        // An Audience Network ad gives view type 1 and an AdMob ad type 2. Anything else is cast
        // to FullscreenMatchItem on bind, so the list may hold only these three types.
        if  (items.get(position) instanceof  NativeAd) {
            return 1;
        }
        if  (items.get(position) instanceof UnifiedNativeAd) {
            return 2;
        }
        return 0;
    }


    /**
     * This runs once for each holder the RecyclerView needs, not for each position, since holders
     * are reused across positions of the same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh=null;
        // The fullscreen ad object is created once, with the first holder.
        if (fullscreenAd == null) {
            fullscreenAd = new InterstitialAd(parent.getContext());
            // The unit id comes from the string resource R.string.Fullscreen, not from AdConfig.
            fullscreenAd.setAdUnitId(parent.getContext().getString(R.string.Fullscreen));
        }


        switch(viewType){
            // Type 0, and any type other than 1 or 2, gets a match row.
            default:
                View i0= LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row,parent,false);
                vh=new MatchViewHolder(i0);
                break;
            case 1:
            case 2:
                // The layout is picked from the item's ad kind, so each holder fits the ad it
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
        // An ad position is bound only when the holder's class matches its type; a mismatched
        // holder is left as it was instead of being cast.
        if (getItemViewType(position) != 0) {
            if (getItemViewType(position) == 1 && holder instanceof NativeAdViewHolder) {
                Log.e("FacebookNativeAdapter", "onCreateViewHolder: NativeAdViewHolder 1 "+AdConfig.useUnifiedAds);
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // render builds a new view from the ad on each bind. The container is cleared
                // first, so a recycled holder never keeps an earlier ad's view next to the new
                // one.
                View adView = NativeAdView.render(context, (NativeAd) items.get(position), NativeAdView.Type.HEIGHT_300);
                nativeAdViewHolder.adContainer.removeAllViews();
                nativeAdViewHolder.adContainer.addView(adView);
            } else if (getItemViewType(position) == 2 && holder instanceof UnifiedAdViewHolder) {

                Log.e("FacebookNativeAdapter", "onCreateViewHolder: UnifiedNativeAdViewHolder 1 "+AdConfig.useUnifiedAds);
                UnifiedAdViewHolder uNativeAdViewHolder = (UnifiedAdViewHolder) holder;
                UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
                // The asset views were registered once in the holder's constructor, so this bind
                // only fills them with this ad's values.
                UnifiedNativeAdView adView = uNativeAdViewHolder.getAdView();
                populateUnifiedAdView(unifiedNativeAd, adView);
            }
        } else {
            FullscreenMatchAdapter.MatchViewHolder matchViewHolder=(FullscreenMatchAdapter.MatchViewHolder)holder;


            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d,y");
            String dt = simpleDateFormat.format(Calendar.getInstance().getTime());
            String cYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            FullscreenMatchItem matchItem=(FullscreenMatchItem)items.get(position);


            matchViewHolder.matchView.setText(matchItem.getMatch());
            matchViewHolder.team1NameView.setText(matchItem.getTeam1Name());
            matchViewHolder.team2NameView.setText(matchItem.getTeam2Name());
            matchViewHolder.dateView.setText(matchItem.getDate());
            matchViewHolder.timeView.setText(matchItem.getTime());
            team1Logo = matchItem.getTeam1LogoUrl();
            team2Logo = matchItem.getTeam2LogoUrl();
            // Glide ties each load to its ImageView, so a recycled holder's earlier request is
            // replaced and a late image from another row does not land here.
            Glide.with(context).load(team1Logo).into(matchViewHolder.team1LogoView);
            Glide.with(context).load(team2Logo).into(matchViewHolder.team2LogoView);

        }
    }

    /**
     * Nothing happens when the list is no longer than adOffset, because even slot 0 would lie past
     * the end; with an interval of 5, at least 5 items are needed.
     */
    public void loadNativeAds() {
        if (items.size() > adOffset) {
            // The listener is set before loadAds, so the result callbacks have somewhere to go.
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {

                    // nextNativeAd hands out the loaded ads one per call, and the loop gives them
                    // slots 0, 1, 2 and so on, so ads fill from the top of the list down.
                    final int uniqueNativeAds = nativeAdsManager.getUniqueNativeAdCount();
                    for (int index = 0; index < uniqueNativeAds; index++) {
                        insertNativeAd(index, nativeAdsManager.nextNativeAd());
                    }
                }

                @Override
                public void onAdError(AdError adError) {

                    // An error switches the shared flag to unified ads and loads those instead.
                    AdConfig.useUnifiedAds = true;
                    // The refresh runs right after the unified load starts, before any unified ad
                    // arrives; those ads are inserted later by insertUnifiedAds.
                    loadUnifiedAds();
                    notifyDataSetChanged();
                }
            });

            nativeAdsManager.loadAds();
        }
    }


    /**
     * Places all pending ads in one pass, ad n at adOffset + n * adInterval, with index starting
     * from 0 on each call. With an interval of 5 and three pending ads, they land at positions 4,
     * 9 and 14; each insert shifts the later rows, so each gap holds 4 match rows.
     */
    public void insertUnifiedAds() {
        if (pendingUnifiedAds.size() > 0) {
            int offset = items.size() / pendingUnifiedAds.size();
            int index  = 0;

            for (UnifiedNativeAd unifiedNativeAd : pendingUnifiedAds) {
                // Pending ads are placed with the same slot formula as the native ads. The list
                // is emptied afterwards, so a later call does not insert them again.
                items.add(adOffset + (index * adInterval), unifiedNativeAd);
                // Only the single new position is reported, so just that row animates in instead
                // of the whole list redrawing.
                notifyItemInserted(adOffset + (index * adInterval));
                index++;
            }
            pendingUnifiedAds.clear();
        }
    }

    /**
     * Each call builds a new AdLoader and stores it in adLoader, the field the callbacks below
     * read.
     */
    public void loadUnifiedAds() {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                //When the ad is loaded successfully.
                pendingUnifiedAds.add(ad);

                // Ads pile up while the loader is still busy, and the whole batch is inserted only
                // once isLoading turns false.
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
                    // A failure that ends the batch still inserts any ads that did arrive, so they
                    // are not left waiting in pendingUnifiedAds.
                    insertUnifiedAds();
                }
            }
        });

        // adLoader is assigned before loadAds starts, so the callbacks can check isLoading on it;
        // the request asks for adCount ads, the count taken in the constructor.
        adLoader = builder.build();

        //Start the request to load n Ads.
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    //adding the ViewHolder class for the original and AdMob Ads
    public class MatchViewHolder extends RecyclerView.ViewHolder{
        TextView timeView, matchView,dateView,team1NameView,team2NameView;
        ImageView team1LogoView,team2LogoView;

        /**
         * The row's views are looked up once here, so each bind only sets their text and images.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            timeView=(TextView)itemView.findViewById(R.id.time);
            matchView=(TextView)itemView.findViewById(R.id.match);
            dateView=(TextView)itemView.findViewById(R.id.txt_date);
            team1NameView=(TextView)itemView.findViewById(R.id.team1_name);
            team2NameView=(TextView)itemView.findViewById(R.id.team2_name);

            TextView txt_match_winner=(TextView)itemView.findViewById(R.id.txt_match_state);
            TextView txtResult=(TextView)itemView.findViewById(R.id.txt_result);
            team1LogoView=(ImageView)itemView.findViewById(R.id.img_team1);
            team2LogoView=(ImageView)itemView.findViewById(R.id.img_team2);
            ImageView stateColor=(ImageView)itemView.findViewById(R.id.img_state_color);
            CardView cardview=(CardView)itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * Holds the ad_unified layout's UnifiedNativeAdView with each asset view registered.
     * populateUnifiedAdView reads these back and casts them: headline, body, price, store and
     * advertiser to TextView, call to action to Button, icon to ImageView and stars to RatingBar.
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
     * Holds the LinearLayout that onBindViewHolder empties and refills with a freshly rendered ad
     * view on each bind.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder{
        LinearLayout adContainer;
        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adContainer);
        }
    }
}
