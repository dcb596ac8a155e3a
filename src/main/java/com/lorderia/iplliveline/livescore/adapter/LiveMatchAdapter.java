/*
 * Shows a RecyclerView list in which MatchInfo rows share one list with native ads from two
 * networks. loadNativeAds tries Facebook ads first, and if that load reports an error,
 * requestNativeAd loads AdMob unified ads instead. Both paths write ad objects straight into items
 * at index adOffset + n × adInterval. getItemViewType, onCreateViewHolder and onBindViewHolder
 * then pick a layout and a binding from each entry's runtime class. Tapping a match row loads an
 * AdMob interstitial; when it closes or fails to load, that match becomes the only entry of
 * PostRegistry.posts and MatchLiveLine is started.
 */
package com.lorderia.iplliveline.livescore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.lorderia.iplliveline.livescore.MatchInfo;
import com.lorderia.iplliveline.livescore.MatchLiveLine;
import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.config.AdConfig;
import com.lorderia.iplliveline.livescore.state.PostRegistry;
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

public class LiveMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the first ad row, one below the interval: with adInterval 5 the first ad sits at
     * index 4, after four match rows.
     */
    private final int adOffset;
    /**
     * Hosting activity, used to render Facebook ads, read colours and drawables, load flag images
     * with Glide, build the AdMob loader and start MatchLiveLine.
     */
    Activity activity;
    /**
     * Created with the first holder and shared by this adapter's rows; it goes with the adapter.
     */
    public InterstitialAd interstitialAd;

    /**
     * Holder for a Facebook ad row; the ad view itself is rendered into adContainer at bind time,
     * not when the holder is created.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adContainer);
        }
    }

    /**
     * Holder for an AdMob unified ad row. Each asset view is registered with the
     * UnifiedNativeAdView once per inflated layout, so populateUnifiedAd only reads them back
     * through the getters and casts them to the widget types the ad_unified layout has to provide.
     */
    public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        UnifiedAdViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);

            // populateUnifiedAd never writes to this media view itself.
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
     * Both ad ids are copied from AdConfig once, when this class is initialised, so later changes
     * to those AdConfig fields do not reach this adapter.
     */
    private final static String placementId = AdConfig.facebookNativeId;
    private final static String adUnitId = AdConfig.admobNativeId;
    /**
     * Held in a field because the load callbacks in requestNativeAd ask it whether loading is
     * still going on; each requestNativeAd call replaces it with a new loader.
     */
    public AdLoader adLoader;
    /**
     * Overwritten by every match-row bind, so after a scroll they hold only the last bound row's
     * flag addresses.
     */
    private String imageUrl1;
    private String imageUrl2;
    /**
     * AdMob ads received but not yet placed in items; insertPendingAds moves them into the list
     * and empties this queue.
     */
    public List<UnifiedNativeAd> pendingAds;
    /**
     * Built in the constructor for adCount ads; nothing loads until loadNativeAds sets its
     * listener and calls loadAds.
     */
    public NativeAdsManager adsManager;
    private final int adInterval;
    /**
     * The caller's own list object, stored without copying, so every ad inserted here also appears
     * in the caller's list. It holds MatchInfo entries plus the NativeAd and UnifiedNativeAd
     * objects placed among them.
     */
    List<Object> items;
    /**
     * Facebook ads indexed by slot number, kept apart from their rows so a later load into the
     * same slot can find the previous ad, unregister it and drop its row.
     */
    ArrayList<NativeAd> nativeAds;
    /**
     * Ads requested from either network: one per full interval of the initial list, so 23 items
     * with adInterval 5 give 4, and fewer than 5 items give 0.
     */
    int adCount;

    /**
     * adCount is fixed from the list size at this point, so rows added later do not raise the
     * number of ads requested.
     */
    public LiveMatchAdapter(ArrayList<Object> items, androidx.fragment.app.FragmentActivity activity) {
        this.pendingAds = new ArrayList<>();
        this.nativeAds = new ArrayList<>();
        this.adInterval = AdConfig.adInterval;
        this.adOffset = AdConfig.adInterval-1;
        this.items = items;
        this.activity = activity;

        adCount = items.size()/adInterval;
        // Create the nativeAds manager
        adsManager = new NativeAdsManager(activity, placementId, adCount);
    }

    /**
     * Ad entries live in items too, so the count includes ad rows as well as match rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    // insert a Facebook ad as an item

    public void insertNativeAd(int position, NativeAd nativeAd) {
        // Places Facebook ad number position at index adOffset + position × adInterval. With
        // adInterval 5, ads 0, 1 and 2 land at 4, 9 and 14; each insert shifts the rest down, so
        // four match rows separate consecutive ads. Calls have to come in slot order from 0,
        // because nativeAds.add at an index above its size throws. A null ad changes nothing.
        if (nativeAd != null) {

            // An ad reloaded into a slot that is already filled replaces the old one. The old view
            // is unregistered and its row, found by identity, removed first, so the slot never
            // holds two ads and a never-shown ad removes no match row.
            if (nativeAds.size() > position && nativeAds.get(position) != null) {
                nativeAds.get(position).unregisterView();
                items.remove(nativeAds.get(position));
                nativeAds.remove(position);
                notifyDataSetChanged();
            }
            // The ad is recorded for its slot even when the list is too short for it to be shown.
            nativeAds.add(position, nativeAd);

            // Strict greater-than: the slot must already lie inside the list, so an ad is never
            // appended after the last row. With 9 entries and adInterval 5, slot 1 (index 9) is
            // not shown.
            if (items.size() > adOffset + (position * adInterval)) {
                items.add(adOffset + (position * adInterval), nativeAd);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A Facebook ad gives view type 1 and an AdMob ad type 2, so the holder class picked in
        // onCreateViewHolder always fits the cast in onBindViewHolder.
        if (items.get(position) instanceof NativeAd) {
            return 1;
        }
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 2;
        }
        // Every other entry, a MatchInfo in this adapter, is a match row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The interstitial is built once, with the first holder, not for every click.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(parent.getContext());
            interstitialAd.setAdUnitId(parent.getContext().getString(R.string.Fullscreen));
        }
        // Type 2 inflates the AdMob layout, type 1 the Facebook container and type 0 the match
        // card.
        if (viewType != 0) {

            if (viewType == 2) {
                return new UnifiedAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));

            } else {
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.natlayout, parent, false));
            }
        } else {

            return new MatchViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livematch, parent, false)
            );
        }
    }

    /**
     * Branches on the holder's class and casts the entry at position to the class that holder was
     * created for.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NativeAdViewHolder) {

            Log.e("FacebookNativeAdapter", "onCreateViewHolder: NativeAdViewHolder 1 " +  AdConfig.useAdMobNative);
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;

            // Add the Ad view into the ad container.

            NativeAd nativeAd = (NativeAd) items.get(position);
            View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
            // A new ad view is rendered on each bind; clearing the container first keeps a
            // recycled holder from keeping the previous ad's view beside the new one.
            adViewHolder.adContainer.removeAllViews();
            adViewHolder.adContainer.addView(adView);


        } else if (holder instanceof UnifiedAdViewHolder)
        {

            Log.e("FacebookNativeAdapter", "onCreateViewHolder: UnifiedNativeAdViewHolder 1 " + AdConfig.useAdMobNative);
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);

            populateUnifiedAd(nativeAd, ((UnifiedAdViewHolder) holder).getUnifiedAdView());


        }else {

            MatchViewHolder viewHolder = (MatchViewHolder) holder;

            MatchInfo upcomingMatchInfo = (MatchInfo) items.get(position);
            viewHolder.dateView.setText(upcomingMatchInfo.getTeamTwo());
            viewHolder.seriesView.setText(upcomingMatchInfo.getScore());

            // The value of getStreamUrl picks the status: "2" shows Upcoming, "1" Live and "0"
            // Completed, each with its own colour and state drawable. Any other value leaves the
            // status text and image as the recycled holder last had them.
            if (upcomingMatchInfo.getStreamUrl().equalsIgnoreCase("2")) {
                viewHolder.statusView.setText("Upcoming");
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_upcoming));
                // Activity.getDrawable(int) exists from API 21, so on older devices the state
                // image is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.statusColor.setImageDrawable(activity.getDrawable(R.drawable.shape_upcoming));
                }
            } else if (upcomingMatchInfo.getStreamUrl().equalsIgnoreCase("1")) {
                viewHolder.statusView.setText("Live ");
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.colorbhav1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.statusColor.setImageDrawable(activity.getDrawable(R.drawable.shape_live));
                }
            } else if (upcomingMatchInfo.getStreamUrl().equalsIgnoreCase("0")) {
                viewHolder.statusView.setText("Completed ");
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_complete));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.statusColor.setImageDrawable(activity.getDrawable(R.drawable.shape_complete));
                }
            }

            // Flag image addresses are built from the channel and language values with every space
            // removed, so a multi-word value maps to a single file name.
            imageUrl1 = "https://storage.googleapis.com/ce_flags/v1/"+ upcomingMatchInfo.getChannel().replace(" ","")  +".png";
            imageUrl2 = "https://storage.googleapis.com/ce_flags/v1/"+ upcomingMatchInfo.getLanguage().replace(" ","") +".png";

            Glide.with(activity).load(imageUrl1).into(viewHolder.team1Logo);
            Glide.with(activity).load(imageUrl2).into(viewHolder.team2Logo);
            viewHolder.team1NameView.setText(upcomingMatchInfo.getCommentary());
            viewHolder.team2NameView.setText(upcomingMatchInfo.getHighlight());
            viewHolder.commentView.setText(upcomingMatchInfo.getTeamOne());

            // The listener captures this row's match. Each tap starts a fresh load on the
            // adapter's single shared InterstitialAd and replaces its listener.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            PostRegistry.posts.clear();
                            PostRegistry.posts.add(upcomingMatchInfo);
                            activity.startActivity(new Intent(activity, MatchLiveLine.class));
                        }
                        @Override
                        public void onAdFailedToLoad(int i)
                        {
                            PostRegistry.posts.clear();
                            PostRegistry.posts.add(upcomingMatchInfo);
                            activity.startActivity(new Intent(activity, MatchLiveLine.class));
                        }
                        @Override
                        public void onAdLoaded() {
                            interstitialAd.show();
                        }
                    });

                }
            });
        }
    }


    /**
     * Keeps the item_livematch views looked up once per inflated row, so each bind only sets
     * values.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView dateView;
        TextView statusView;
        ImageView statusColor;
        TextView seriesView;
        TextView team1NameView;
        TextView team2NameView;
        CircleImageView team1Logo;
        CircleImageView team2Logo;
        TextView commentView;

        MatchViewHolder(View view) {
            super(view);
            cardView = (CardView) itemView.findViewById(R.id.card_main);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            statusView = (TextView) itemView.findViewById(R.id.txt_match_state);
            statusColor = (ImageView) itemView.findViewById(R.id.img_state_color);
            seriesView = (TextView) itemView.findViewById(R.id.series);
            team1NameView = (TextView) itemView.findViewById(R.id.team1_name);
            team2NameView = (TextView) itemView.findViewById(R.id.team2_name);
            team1Logo = (CircleImageView) itemView.findViewById(R.id.team1);
            team2Logo = (CircleImageView) itemView.findViewById((R.id.team2));
            androidx.cardview.widget.CardView cardview = (androidx.cardview.widget.CardView) itemView.findViewById(R.id.cardview);
            commentView = (TextView) itemView.findViewById(R.id.txt_comment);
        }
    }


    /**
     * Starts the Facebook load only when the list has at least adInterval entries, that is, when
     * index adOffset exists. On success, every unique ad goes to insertNativeAd in slot order 0,
     * 1, 2…, which that method needs; on error, the AdMob path takes over.
     */
    public void loadNativeAds() {

        if (items.size() > adOffset) {

            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    // The unique count can be lower than adCount, so fewer slots than requested
                    // may be filled.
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
                    // AdConfig.useAdMobNative is static, so the switch to AdMob stays in effect
                    // after this adapter is gone; requestNativeAd then asks for adCount unified
                    // ads.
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
     * the slot formula already allows for. The placed ads leave pendingAds.
     */
    public void insertPendingAds() {
        // With adInterval 5 and three pending ads, they go to indices 4, 9 and 14. Each insert is
        // notified on its own, so RecyclerView updates only around the new row.
        if (pendingAds.size() > 0) {
            int interval = items.size() / pendingAds.size();
            int index = 0;
            for (UnifiedNativeAd ad : pendingAds) {
                items.add(adOffset + (index * adInterval), ad);
                notifyItemInserted(adOffset + (index * adInterval));
                index++;
            }
            // Cleared after placing so that a later flush does not insert the same ads a second
            // time.
            pendingAds.clear();
        }
    }

    /**
     * Requests adCount AdMob unified ads in one batch. Each ad that arrives is queued in
     * pendingAds, and the queue is flushed only once the loader reports it is no longer loading,
     * so the whole batch is placed together in slot order. A failure also flushes whatever ads
     * arrived before it.
     */
    public void requestNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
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
     * Fills the asset views that UnifiedAdViewHolder registered, using the ad's getters. Each
     * optional asset sets its visibility in both branches, because holders are recycled and a view
     * hidden or shown for the previous ad would otherwise keep that state. INVISIBLE, unlike GONE,
     * keeps the row's layout size steady. The ad is attached to the view only after its assets are
     * set.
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

        // RatingBar takes a float, so the rating value is converted with floatValue.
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


}
