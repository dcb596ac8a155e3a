/*
 * Shows MatchSummary rows in a RecyclerView with native ads mixed into the same list at fixed
 * slots. loadNativeAds tries Facebook ads first, and if that load reports an error,
 * requestNativeAd loads AdMob unified ads instead. Both paths write ad objects straight into items
 * at index adOffset + n × adInterval, a list the caller also holds. getItemViewType turns each
 * entry's class into a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Match rows show the match text, the date, the time and two logo
 * images.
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
import com.lorderia.iplliveline.livescore.model.MatchSummary;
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

import java.util.ArrayList;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * First ad index, one below the interval: with adInterval 4 the first ad sits at index 3,
     * after three match rows.
     */
    private final int adOffset;
    /**
     * Used to render Facebook ads, to load logos with Glide and to build the AdMob loader.
     */
    private Context context;

    /**
     * Keeps the match_row views that onBindViewHolder fills as fields, looked up once per inflated
     * row.
     */
    public class MatchRowViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView matchView;
        TextView dateView;
        TextView team1NameView;
        TextView team2NameView;
        ImageView team1Logo;
        ImageView team2Logo;

        public MatchRowViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time);
            matchView = (TextView) itemView.findViewById(R.id.match);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            team1NameView = (TextView) itemView.findViewById(R.id.team1_name);
            team2NameView = (TextView) itemView.findViewById(R.id.team2_name);
            TextView statusView = (TextView) itemView.findViewById(R.id.txt_match_state);
            TextView resultView = (TextView) itemView.findViewById(R.id.txt_result);
            team1Logo = (ImageView) itemView.findViewById(R.id.img_team1);
            team2Logo = (ImageView) itemView.findViewById(R.id.img_team2);
            ImageView statusColor = (ImageView) itemView.findViewById(R.id.img_state_color);
            CardView cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }


    /**
     * Holder for a Facebook ad row; the ad view is rendered into adContainer on each bind.
     */
    public class AdContainerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        public AdContainerViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adContainer);
        }
    }

    /**
     * Holder for an AdMob unified ad row. Asset views are registered once per inflated ad_unified
     * layout, and populateUnifiedAd reads them back through the getters, casting them to TextView,
     * Button, ImageView and RatingBar.
     */
    public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        UnifiedAdViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);

            // The media view is registered here, and populateUnifiedAd does not write to it.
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

        public UnifiedNativeAdView getUnifiedAdView() {
            return adView;
        }
    }

    /**
     * Copied from AdConfig once, when the class is initialised.
     */
    private final static String placementId = AdConfig.facebookNativeId;
    private final static String adUnitId = AdConfig.admobNativeId;
    /**
     * Held in a field so the load callbacks in requestNativeAd can ask whether the batch is still
     * loading; each request replaces it.
     */
    public AdLoader adLoader;
    private String imageUrl1;
    private String imageUrl2;
    /**
     * AdMob ads waiting to be placed; insertPendingAds empties it after inserting them.
     */
    public List<UnifiedNativeAd> pendingAds;
    public NativeAdsManager adsManager;
    private final int adInterval;
    /**
     * The same list the caller passed in, not a copy; it holds MatchSummary entries plus the ad
     * objects inserted among them.
     */
    private ArrayList<Object> items;
    /**
     * Facebook ads by slot number, used to find and unregister the ad already in a slot when a new
     * one is loaded into it.
     */
    ArrayList<NativeAd> nativeAds;
    /**
     * One ad per full interval of the initial list: 12 items with adInterval 4 give 3; fewer than
     * 4 give 0.
     */
    int adCount;

    /**
     * adCount and the Facebook manager are set up from the list size at this point; no ad is
     * loaded until loadNativeAds or requestNativeAd is called.
     */
    public MatchListAdapter(Context context, ArrayList<Object> item) {
        this.pendingAds = new ArrayList<>();
        this.nativeAds = new ArrayList<>();
        this.adInterval = AdConfig.adInterval;
        this.adOffset = AdConfig.adInterval-1;
        this.items = item;
        this.context =context;

        adCount = items.size()/adInterval;
        // Create the nativeAds manager
        adsManager = new NativeAdsManager(context, placementId, adCount);
    }

    /**
     * Ad rows are entries of items, so they are counted here along with the matches.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    // insert a Facebook ad as an item

    public void insertNativeAd(int position, NativeAd nativeAd) {
        // Places Facebook ad number position at index adOffset + position × adInterval: with
        // adInterval 4, ads 0, 1 and 2 go to 3, 7 and 11, leaving three matches between ads.
        // Positions must arrive in order from 0, since nativeAds.add throws for an index above its
        // size. A null ad is ignored.
        if (nativeAd != null) {

            // Reloading a filled slot unregisters the old ad and removes its row, found by
            // identity, before the new one is added, so a slot never holds two ads.
            if (nativeAds.size() > position && nativeAds.get(position) != null) {
                nativeAds.get(position).unregisterView();
                items.remove(nativeAds.get(position));
                nativeAds.remove(position);
                notifyDataSetChanged();
            }
            // Recorded for the slot even when the list is too short to show the ad.
            nativeAds.add(position, nativeAd);

            // The slot must already be an index inside the list: with 7 entries and adInterval 4,
            // slot 1 (index 7) is not shown.
            if (items.size() > adOffset + (position * adInterval)) {
                items.add(adOffset + (position * adInterval), nativeAd);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A Facebook ad gives view type 1 and an AdMob ad type 2, so the holder chosen in
        // onCreateViewHolder always fits the ad kind stored at that position.
        if (items.get(position) instanceof NativeAd) {
            return 1;
        }
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 2;
        }
        // Anything else, a MatchSummary here, is bound as a match row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assigns the interstitial declared at the end of the class, with the first holder
        // created.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(parent.getContext());
            interstitialAd.setAdUnitId(parent.getContext().getString(R.string.Fullscreen));
        }
        // Type 2 inflates the AdMob layout, type 1 the Facebook container and type 0 the match_row
        // layout.
        if (viewType != 0) {

            if (viewType == 2) {
                return new UnifiedAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));

            } else {
                return new AdContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.natlayout, parent, false));
            }
        } else {

            return new MatchRowViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row, parent, false)
            );
        }
    }

    /**
     * Picks the branch from the holder's class and casts the entry at position to the class that
     * holder was created for.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AdContainerViewHolder) {

            Log.e("FacebookNativeAdapter", "onCreateViewHolder: NativeAdViewHolder 1 " +  AdConfig.useAdMobNative);
            AdContainerViewHolder adViewHolder = (AdContainerViewHolder) holder;

            // Add the Ad view into the ad container.

            NativeAd nativeAd = (NativeAd) items.get(position);
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            // Clearing first keeps a recycled container from keeping the previous ad's view beside
            // the newly rendered one.
            adViewHolder.adContainer.removeAllViews();
            adViewHolder.adContainer.addView(adView);


        } else if (holder instanceof UnifiedAdViewHolder)
        {

            Log.e("FacebookNativeAdapter", "onCreateViewHolder: UnifiedNativeAdViewHolder 1 " + AdConfig.useAdMobNative);
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);

            populateUnifiedAd(nativeAd, ((UnifiedAdViewHolder) holder).getUnifiedAdView());


        }
        else
        {
            MatchRowViewHolder viewHolder = (MatchRowViewHolder) holder;

            // The logo addresses come straight from the summary, and Glide loads each into its
            // ImageView.
            MatchSummary summary = (MatchSummary) items.get(position);
            viewHolder.matchView.setText(summary.getMatch());
            viewHolder.team1NameView.setText(summary.getTeam1Name());
            viewHolder.team2NameView.setText(summary.getTeam2Name());
            viewHolder.dateView.setText(summary.getDate());
            viewHolder.timeView.setText(summary.getTime());

            // Overwritten on every bind; only the last bound row's addresses remain.
            imageUrl1 = summary.getTeam1LogoUrl();
            imageUrl2 = summary.getTeam2LogoUrl();

            Glide.with(context).load(imageUrl1).into(viewHolder.team1Logo);
            Glide.with(context).load(imageUrl2).into(viewHolder.team2Logo);

        }
    }

    /**
     * Starts the Facebook load only when at least adInterval entries exist, so the first slot
     * index is inside the list. Loaded ads are placed in slot order 0, 1, 2…; an error sets the
     * shared AdMob flag and hands over to requestNativeAd.
     */
    public void loadNativeAds() {

        if (items.size() > adOffset) {

            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    // This count can be below adCount, leaving later slots without an ad.
                    int count = adsManager.getUniqueNativeAdCount();

                    for (int i = 0; i < count; i++) {
                        NativeAd nativeAd = adsManager.nextNativeAd();
                        insertNativeAd(i, nativeAd);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // fall back to AdMob native ads
                    AdConfig.useAdMobNative = true;
                    // The flag lives in AdConfig, so it stays set for any code that reads it after
                    // this adapter.
                    requestNativeAd();
                    notifyDataSetChanged();
                }
            });

            // Load the Native Ads for RecyclerView
            adsManager.loadAds();
        }

    }

    /**
     * Places every pending ad at slots 0, 1, 2… in order. Each insertion shifts later rows, which
     * the slot formula allows for. The placed ads leave pendingAds.
     */
    public void insertPendingAds() {
        // With adInterval 4 and two pending ads, they land at indices 3 and 7, each notified as a
        // single insert.
        if (pendingAds.size() > 0) {
            int interval = items.size() / pendingAds.size();
            int index = 0;
            for (UnifiedNativeAd ad : pendingAds) {
                items.add(adOffset + (index * adInterval), ad);
                notifyItemInserted(adOffset + (index * adInterval));
                index++;
            }
            // Emptied after placing so that a later flush does not add the same ads again.
            pendingAds.clear();
        }
    }

    /**
     * Asks for adCount AdMob unified ads. Ads are queued as they arrive, and the queue is placed
     * once the loader is no longer loading, whether the batch ends with a load or a failure.
     */
    public void requestNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                pendingAds.add(ad);
                if (!adLoader.isLoading()) {
                    insertPendingAds();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by logging, altering the UI, and so on.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                if (!adLoader.isLoading()) {
                    insertPendingAds();
                }
            }
        });

        // Create the new AdLoader.
        adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    /**
     * Writes the ad's text assets into the registered views, then shows or hides each optional
     * asset. Both branches set visibility because holders are recycled; INVISIBLE keeps the row
     * height steady. The ad is attached only after all assets are set.
     */
    private void populateUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) adView.getBodyView()).setText(nativeAd.c());
        ((Button) adView.getCallToActionView()).setText(nativeAd.d());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.f();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        // RatingBar needs a float, hence floatValue.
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

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Package-private and null until the first onCreateViewHolder call builds it with the
     * Fullscreen ad unit id.
     */
    InterstitialAd interstitialAd;
}
