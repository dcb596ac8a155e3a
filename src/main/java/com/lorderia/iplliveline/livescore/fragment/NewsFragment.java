/*
 * Shows a paged news feed in a RecyclerView backed by the newsItems list, with swipe-to-refresh
 * and load-more. onCreateView starts the first-page request and only then builds the views and
 * listeners; this works because Retrofit's enqueue returns at once and delivers the callback later
 * on the main thread, after initViews has set the adapter and refresh layout. Load-more goes
 * through onLoadMoreRequested, loadNextPage and fetchPage, which appends a null row as a loading
 * marker and removes it when the answer arrives. refreshNews resets paging to page 1 and replaces
 * the list on success, and item clicks go to onItemClick for sharing or opening an article.
 */
package com.lorderia.iplliveline.livescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.adapter.FeedAdapter;
import com.lorderia.iplliveline.livescore.api.ApiClient;
import com.lorderia.iplliveline.livescore.model.NewsItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    public FeedAdapter newsAdapter;
    /**
     * Handed to FeedAdapter, and each change to it in this file is followed by a call on the
     * adapter. A null entry stands for the loading row added by fetchPage.
     */
    public List<NewsItem> newsItems = new ArrayList<>();
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    private View rootView;
    private RecyclerView newsList;
    private Call<List<NewsItem>> currentCall = null;
    /**
     * The page number last requested: 1 at start, raised by loadNextPage before each fetch,
     * lowered by fetchPage's onFailure so the next attempt asks for the same page, and set back to
     * 1 by refreshNews.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;

    /**
     * Every callback path below removes the last element of newsItems, relying on it being the
     * null added at the start of this call.
     */
    private void fetchPage(int page) {
        newsItems.add(null);
        newsAdapter.notifyItemInserted(newsAdapter.getItemCount() - 1);

        // The page number is the third argument of getNews; the other two are the same fixed
        // values in every call in this file.
        currentCall = ApiClient.getService().getNews(1, 10, page);
        currentCall.enqueue(new Callback<List<NewsItem>>() {
            @Override
            public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
                if (response.isSuccessful()) {
                    newsItems.remove(newsItems.size() - 1);
                    List<NewsItem> data = response.body();
                    // A non-empty page is appended where the loading row was; an empty page turns
                    // load-more off on the adapter, ending paging.
                    if (data.size() > 0)
                        newsItems.addAll(data);
                    else
                        newsAdapter.setLoadMoreEnabled(false);

                    newsAdapter.reset();

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // An HTTP error drops the loading row and turns load-more off; currentPage
                    // stays at the page that was asked for.
                    newsItems.remove(newsItems.size() - 1);
                    newsAdapter.setLoadMoreEnabled(false);
                    newsAdapter.reset();
                }
            }

            @Override
            public void onFailure(Call<List<NewsItem>> call, Throwable t) {
                // The loading row goes and the page is not counted, as on an error response.
                newsItems.remove(newsItems.size() - 1);
                currentPage--;
                newsAdapter.setLoadMoreEnabled(false);
                newsAdapter.reset();
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike fetchPage it adds no loading row; progressBar and the refresh spinner set in
     * initViews mark this load instead, and every path below stops the spinner and hides
     * progressBar.
     */
    private void fetchFirstPage(int page) {
        currentCall = ApiClient.getService().getNews(1, 10, page);
        currentCall.enqueue(new Callback<List<NewsItem>>() {
            @Override
            public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
                if (response.isSuccessful()) {

                    // Appended to whatever newsItems holds; on the first creation of the view that
                    // list is empty.
                    newsItems.addAll(response.body());
                    newsAdapter.notifyDataSetChanged();
                    newsAdapter.reset();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<NewsItem>> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setupItemClickListener() {
        newsAdapter.setOnItemClickListener(new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                NewsFragment.this.onItemClick(itemView, position);
            }
        });
    }

    private void setupLoadMoreListener() {
        newsAdapter.setOnLoadMoreListener(new FeedAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                NewsFragment.this.onLoadMoreRequested();
            }
        });
    }

    private void setupRefreshListener(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsFragment.this.refreshNews();
            }
        });
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.home_swipe);
        // Turned on before any response arrives so the spinner shows during the first-page
        // request; the callbacks turn it off.
        refreshLayout.setRefreshing(true);
        newsList = (RecyclerView) rootView.findViewById(R.id.post_rv);
        newsList.setHasFixedSize(true);
        // The cast assumes the RecyclerView still has its default DefaultItemAnimator; disabling
        // change animations stops changed rows from cross-fading when they are notified.
        androidx.recyclerview.widget.SimpleItemAnimator itemAnimator = (androidx.recyclerview.widget.DefaultItemAnimator) newsList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        newsAdapter = new FeedAdapter(getActivity(), newsItems);
        newsList.setAdapter(newsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_fragment, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.ps_bar);
        fetchFirstPage(currentPage);
        initViews();
        setupItemClickListener();
        setupLoadMoreListener();
        setupRefreshListener();

        return rootView;
    }

    /**
     * Indexes newsItems by the given position, which must point at a real item rather than the
     * null loading row, and branches on the id of the clicked child view: post_share shares with
     * no target package, share_whatsapp targets the one named package, and any other view opens
     * the article.
     */
    public void onItemClick(View itemView, int position) {
        NewsItem news = newsItems.get(position);
        int id = news.getId();
        String title = news.getTitle();
        String date = news.getDate();
        String newsText = news.getContent().getText();
        switch (itemView.getId()) {
            case R.id.post_share:
                news.getDetails().share(getContext(), null);
                break;
            case R.id.share_whatsapp:
                news.getDetails().share(getContext(), "com.whatsapp");
                break;
            default:
                news.getDetails().open(getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadNextPage(){
        currentPage++;
        fetchPage(currentPage);
    }

    /**
     * Posting defers loadNextPage to a later pass of the main loop, so the item insert in
     * fetchPage is not made inside the RecyclerView callback that asked for more, where
     * RecyclerView rejects adapter changes made during layout or scrolling.
     */
    public void onLoadMoreRequested() {
        newsList.post(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });

    }

    /**
     * Asks again for page 1 and, on success only, replaces newsItems with the result; on an error
     * response or a failure the old list stays and only the spinner is stopped.
     */
    public void refreshNews(){
        currentPage = 1;
        currentCall = ApiClient.getService().getNews(1, 10, currentPage);
        currentCall.enqueue(new Callback<List<NewsItem>>() {
            @Override
            public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
                if (response.isSuccessful()) {

                        newsItems.clear();

                    List<NewsItem> data = response.body();
                    if (data.size() > 0) {
                        newsItems.addAll(data);
                    }
                    newsAdapter.notifyDataSetChanged();
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<List<NewsItem>> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
