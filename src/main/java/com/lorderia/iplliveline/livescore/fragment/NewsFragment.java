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

import g.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news feed with pull-to-refresh and load-more. Each page asks the service for 10 items.
 */
public class NewsFragment extends Fragment {

    public FeedAdapter newsAdapter;
    public List<NewsItem> newsItems = new ArrayList<>();
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    private View rootView;
    private RecyclerView newsList;
    /**
     * Always the most recently started call: first page, next page or refresh.
     */
    private g.b_2<List<NewsItem>> currentCall = null;
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;

    /**
     * Loads one further page. A null entry is added first as a loading row at the end of the list,
     * and it is removed when a response arrives.
     */
    private void fetchPage(int page) {
        newsItems.add(null);
        newsAdapter.c(newsItems.size() - 1);

        currentCall = ApiClient.getService().getNews(1, 10, page);
        currentCall.a(new g.d_2<List<NewsItem>>() {
            @Override
            public void a(g.b_2<List<NewsItem>> call, l<List<NewsItem>> response) {
                if (response.b()) {
                    // Removing the last entry assumes the null loading row is still last when the
                    // response arrives.
                    newsItems.remove(newsItems.size() - 1);
                    List<NewsItem> data = response.a();
                    // An empty page calls a(false) on the adapter and appends nothing.
                    if (data.size() > 0)
                        newsItems.addAll(data);
                    else
                        newsAdapter.a(false);

                    newsAdapter.d();

                    if (refreshLayout.b()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    newsItems.remove(newsItems.size() - 1);
                    newsAdapter.a(false);
                    newsAdapter.d();
                }
            }

            @Override
            public void a(g.b_2<List<NewsItem>> call, Throwable t) {

                Toast.makeText(m(), "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the first page without a loading row. The progress bar is hidden on success, on error
     * and on failure.
     */
    private void fetchFirstPage(int page) {
        currentCall = ApiClient.getService().getNews(1, 10, page);
        currentCall.a(new g.d_2<List<NewsItem>>() {
            @Override
            public void a(g.b_2<List<NewsItem>> call, l<List<NewsItem>> response) {
                if (response.b()) {

                    newsItems.addAll(response.a());
                    newsAdapter.c();
                    newsAdapter.d();
                    if (refreshLayout.b()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    if (refreshLayout.b()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void a(g.b_2<List<NewsItem>> call, Throwable t) {
                if (refreshLayout.b()) {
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
                throw null;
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
        refreshLayout.setRefreshing(true);
        newsList = (RecyclerView) rootView.findViewById(R.id.post_rv);
        newsList.setHasFixedSize(true);
        androidx.recyclerview.widget.l itemAnimator = (androidx.recyclerview.widget.c_2) newsList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.a(false);
        }
        layoutManager = new LinearLayoutManager(g());
        layoutManager.i(RecyclerView.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        newsAdapter = new FeedAdapter(g(), newsItems);
        newsList.setAdapter(newsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_fragment, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.ps_bar);
        // The request is started before initViews. The adapter and refresh layout used in the
        // callback are set up by the time the callback runs on the main thread.
        fetchFirstPage(currentPage);
        initViews();
        setupItemClickListener();
        setupLoadMoreListener();
        setupRefreshListener();

        return rootView;
    }

    public void onItemClick(View itemView, int position) {
        NewsItem news = newsItems.get(position);
        int id = news.getId();
        String title = news.getTitle();
        String date = news.getDate();
        String newsText = news.getContent().getText();
        throw null;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    public void loadNextPage(){
        // The page number is raised before the request, so page 1 is followed by page 2.
        currentPage++;
        fetchPage(currentPage);
    }

    public void onLoadMoreRequested() {
        // Posting defers the load until the RecyclerView's current pass finishes, so the adapter
        // is not changed during a scroll or layout callback.
        newsList.post(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });

    }

    /**
     * Restarts at page 1. Old items are cleared only on a successful response, so a failed refresh
     * keeps the current list.
     */
    public void refreshNews(){
        currentPage = 1;
        currentCall = ApiClient.getService().getNews(1, 10, currentPage);
        currentCall.a(new g.d_2<List<NewsItem>>() {
            @Override
            public void a(g.b_2<List<NewsItem>> call, l<List<NewsItem>> response) {
                if (response.b()) {

                        newsItems.clear();

                    List<NewsItem> data = response.a();
                    // A successful but empty response leaves the list cleared and empty.
                    if (data.size() > 0) {
                        newsItems.addAll(data);
                        newsAdapter.c();
                    }
                } else {
                    if (refreshLayout.b()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                if (refreshLayout.b()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void a(g.b_2<List<NewsItem>> call, Throwable t) {
                if (refreshLayout.b()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
