/*
 * Shows news posts in a RecyclerView with a native ad at every fourth adapter position and a
 * progress row wherever the data list holds null. Adapter positions map to data indices through
 * toDataIndex, which skips the ad slots that getItemCount adds to the list size, and
 * getItemViewType chooses the row kind from the same position rule. Binding the last row can fire
 * onLoadMore and sets the loading flag, which stays set until the caller calls reset(). Each bind
 * of an ad row starts a fresh ad request, and the loaded ad is filled into that row by
 * populateNativeAd.
 */
package com.lorderia.iplliveline.livescore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.model.NewsItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    private List<NewsItem> feedItems = new ArrayList<>();
    /**
     * Set when onLoadMore fires and cleared only by reset(), so rebinding the last row in the
     * meantime does not request more again.
     */
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    public Context context;

    public UnifiedNativeAd nativeAd;

    public FeedAdapter(Context context,List<NewsItem> dataSet) {
        this.context=context;
        // The list is kept by reference, so the caller appends posts or a null loading marker to
        // it and then notifies the adapter.
        this.feedItems = dataSet;
    }

    /**
     * Converts adapter position to data position.
     *
     * @param position position in the adapter.
     * @return position in data list.
     */
    private static int toDataIndex(int position) {
        // Subtracts the ad slots before this position: adapter position 9 has two ads before it,
        // at 4 and 8, so it maps to 9 - 2 = 7. Ad positions also map, e.g. 4 to 3, but callers
        // check for ad rows before reading data.
        return position - position / 4;
    }

    @Override
    public int getItemCount() {
        // The result is the data list size plus the ad slots between posts, and a null list
        // counts as zero.
        int itemCount = 0;

        // Number of ad slots: positions 4, 8, 12 and so on, each followed by at least one post
        int adCount = 0;
        if (this.feedItems.size() > 0) {
            // For 8 posts this gives (8 - 2) / 3 = 2 ads and 10 rows, with ads at 4 and 8; with 4
            // or fewer posts there are no ads, since a slot at 4 would have no post after it.
            adCount = ((feedItems.size() > 4) ? ((feedItems.size() - 2) / 3) : 0);
        }

        // Add the list of items

        if (this.feedItems == null) {
            itemCount += 0;
        } else {
            itemCount += this.feedItems.size() + adCount;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every fourth position holds a native ad
        if (position > 0 && (position % 4) == 0) {
            return VIEW_TYPE_AD;
        }

        // A null entry marks the loading row
        if (this.feedItems.get(toDataIndex(position))  == null) {
            return VIEW_TYPE_LOADING;
        }

        // All types of views are accounted for, so the `default` is actually the basic item type
        return VIEW_TYPE_DEFAULT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Returns the value it stores; while false, binding the last row never calls onLoadMore.
     */
    public boolean setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View holders contain a reference for its view after it's been inflated
        // Each view holder needs a constructor
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Ad rows inflate with the parent's context and the other kinds with the adapter's
        // context; post holders capture itemClickListener at creation, so a listener set later
        // reaches only holders created afterwards.
        if (viewType == VIEW_TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_native_exsmall, parent, false);
            return new NativeAdViewHolder(adView);
        }
        else if (viewType == VIEW_TYPE_LOADING) {
            View loadingView = inflater.inflate(R.layout.item_loading_progress, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        else {
            // Inflate the custom layout
            View feedView = inflater.inflate(R.layout.item_post, parent, false);
            // Return a new holder instance
            return new PostViewHolder(feedView, this.itemClickListener);
        }
    }

    /**
     * Fills the asset views registered in NativeAdViewHolder from the loaded ad; the casts require
     * the headline and body views to be TextViews and the call-to-action view a Button.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd,
                                 com.google.android.gms.ads.formats.UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) adView.getBodyView()).setText(nativeAd.c());
        ((Button) adView.getCallToActionView()).setText(nativeAd.d());

        // These assets aren't guaranteed to be in every ad
        NativeAd.Image icon = nativeAd.f();

        // Absent optional assets use INVISIBLE rather than GONE, so the view keeps its space and
        // the row's layout does not shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.a());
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


        // Binds the ad object to the view once its assets are set.
        adView.setNativeAd(nativeAd);



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // We check to see if the number of items being displayed is within
        // item capacity. If so, begin loading more.
        if (position >= getItemCount() - 1 && !loading && loadMoreEnabled) {
            if (this.loadMoreListener != null) {
                // Must always set loading before firing callbacks
                loading = true;
                // This is where the callback goes to fetch new items
                this.loadMoreListener.onLoadMore();
            }
        }

        if (holder instanceof NativeAdViewHolder)
        {
            // A new request per bind means an ad row scrolled back into view loads a new ad; the
            // ad unit id comes from a string resource.
            AdLoader.Builder builder = new AdLoader.Builder(this.context,context.getResources().getString(R.string.Ad_mob_native_advance));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Release the ad this row showed before replacing it; other rows keep theirs
                    NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                    if (adHolder.nativeAd != null) {

                        adHolder.nativeAd.a();
                    }

                    // The same ad is also stored in the adapter-wide nativeAd field, which each
                    // row's load overwrites.
                    nativeAd = adHolder.nativeAd = unifiedNativeAd;
                    populateNativeAd(unifiedNativeAd, ((NativeAdViewHolder) holder).getAdView());
                }
            });

            // Video content in native ads starts muted.
            NativeAdOptions.Builder videoOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build());

            builder.withNativeAdOptions(videoOptions.build());

            AdLoader adLoader = builder.withAdListener( new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // A failed load only shows a toast with the error code; the row keeps whatever
                    // it showed before.
                    Toast.makeText(context,"Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

        if (holder instanceof PostViewHolder) {

            PostViewHolder feedHolder = (PostViewHolder) holder;
            // Adapter position 6 reads data index 6 - 1 = 5, past the ad at 4.
            NewsItem feedItem = feedItems.get(toDataIndex(position));

            // The title is parsed as HTML in compact mode, which separates block elements with
            // single line breaks.
            feedHolder.titleView.setText(Html.fromHtml(feedItem.getTitle().toString(), Html.FROM_HTML_MODE_COMPACT));
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Requests a full rebind and clears loading, so the next bind of the last row may fire
     * onLoadMore again; until this runs after a load, onLoadMore is not called.
     */
    public void reset() {
        notifyDataSetChanged();
        this.loading = false;
    }

    /**
     * Post row whose card and both share icons all route to onClick; the listener receives the
     * clicked view to tell them apart.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;

        public TextView dateView;
        public ImageView imageView;

        private ImageView shareView,whatsappView;

        private CardView container;

        private OnItemClickListener listener;

        public PostViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.post_title);
            this.dateView = (TextView) itemView.findViewById(R.id.post_date);
            this.imageView = (ImageView) itemView.findViewById(R.id.post_image);
            this.shareView = (ImageView)itemView.findViewById(R.id.post_share);
            this.whatsappView = (ImageView)itemView.findViewById(R.id.share_whatsapp);
            this.container = (CardView) itemView.findViewById(R.id.view_container);
            itemView.findViewById(R.id.bottom_decorator);

            this.listener = listener;

            container.setOnClickListener(this);
            shareView.setOnClickListener(this);
            whatsappView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (this.listener != null) {
                // Converts the holder's adapter position to a data index, e.g. 6 to 5; an unbound
                // holder reports -1, which stays -1.
                this.listener.onItemClick(v, toDataIndex(this.getAdapterPosition()));
            }
        }
    }

    /**
     * Row shown for a null data entry; binding only sets its bar to indeterminate.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.psbar);
        }
    }

    /**
     * Inner, non-static class tied to the adapter instance; registers each asset view once so
     * populateNativeAd can fill them, and keeps the ad the row shows so it can be released when a
     * new one arrives.
     */
    public class NativeAdViewHolder  extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;
        private UnifiedNativeAd nativeAd;

        NativeAdViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view_exsmall);

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Receives the clicked view and the post's data index, not its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Called at most once between reset() calls, when the last row binds.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
