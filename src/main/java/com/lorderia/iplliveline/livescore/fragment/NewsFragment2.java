/*
 * Shows a paged news feed in a RecyclerView over the items list, filled from the Retrofit getNews
 * service. onCreateView enqueues the first page, then builds the list and wires item clicks,
 * load-more and pull-to-refresh. Load-more appends a null placeholder row, advances the page
 * counter and fetches the next page, while refresh resets the counter to 1 and replaces the list
 * contents.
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

public class NewsFragment2 extends Fragment {

  private View rootView;
  public SwipeRefreshLayout swipeRefresh;
  private RecyclerView recyclerView;
  public ProgressBar progressBar;
  private LinearLayoutManager layoutManager;
  public FeedAdapter adapter;
  /**
   * Holds the most recently enqueued request; the first load, refresh and load-more each overwrite
   * it.
   */
  private Call<List<NewsItem>> call = null;
  /**
   * 1-based page number sent as the last argument of getNews; refresh sets it back to 1 and
   * load-more raises it before each request.
   */
  private int page = 1;
  /**
   * Passed to FeedAdapter; while a next page is loading, its last element is a null placeholder,
   * so code reading it must allow null entries.
   */
  public List<NewsItem> items = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.news_fragment, container, false);
    progressBar = rootView.findViewById(R.id.ps_bar);
    // This only enqueues the request; its callback uses adapter and swipeRefresh, which
    // setupRecyclerView assigns below before the callback can run.
    loadPage(page);
    setupRecyclerView();
    setItemClickListener();
    setLoadMoreListener();
    setRefreshListener();
    return rootView;
  }

  private void setupRecyclerView() {

    swipeRefresh = rootView.findViewById(R.id.home_swipe);
    // Starts the pull-to-refresh spinner so it shows during the first load; loadPage's callbacks
    // turn it off.
    swipeRefresh.setRefreshing(true);

    recyclerView = rootView.findViewById(R.id.post_rv);
    recyclerView.setHasFixedSize(true);


    // With change animations off, notifyDataSetChanged redraws rows in place instead of
    // cross-fading them.
    androidx.recyclerview.widget.SimpleItemAnimator itemAnimator = (androidx.recyclerview.widget.DefaultItemAnimator) recyclerView.getItemAnimator();
    if (itemAnimator != null) {
      itemAnimator.setSupportsChangeAnimations(false);
    }

    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new FeedAdapter(getActivity(), items);
    recyclerView.setAdapter(adapter);
  }

  private void setItemClickListener() {
    adapter.setOnItemClickListener(new FeedAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(View view, int position) {
        NewsFragment2.this.onItemClick(view, position);
      }
    });
  }




  public void onItemClick(View view, int position){
    // position must be a valid index into items; the clicked child's id picks the action, and any
    // other id does nothing.
    NewsItem item = items.get(position);
    switch (view.getId()) {
      case R.id.view_container:

        item.getDetails().open(getContext());
        break;
      case R.id.post_share:
        item.getDetails().share(getContext(), null);
        break;
      case R.id.share_whatsapp:
        item.getDetails().share(getContext(), "com.whatsapp");
    }
  }

  private void setLoadMoreListener() {
    adapter.setOnLoadMoreListener(new FeedAdapter.OnLoadMoreListener() {

      @Override
      public void onLoadMore() {
        scheduleNextPage();
      }
    });
  }

  public void loadNextPage() {
    // The page counter is advanced before the request is sent, and a failed request takes it
    // back.
    page = page + 1;
    loadMore(page);
  }

  public void scheduleNextPage() {
    // Posting runs loadNextPage after the adapter's load-more callback returns, so loadMore's
    // notifyItemInserted is not sent while RecyclerView is still in a scroll or layout pass.
    recyclerView.post(new Runnable() {

      @Override
      public void run() {
        loadNextPage();
      }
    });
  }

  private void setRefreshListener() {
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {
        refreshItems();
      }
    });
  }

  public void refreshItems() {
    page = 1;
    call = ApiClient.getService().getNews(2, 10, page);
    call.enqueue(new Callback<List<NewsItem>>() {

      @Override
      public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
        if (response.isSuccessful()) {
          // The old rows are cleared only after a successful response, so an error response or a
          // failure keeps the current list.
          items.clear();
          List<NewsItem> newItems = response.body();
          // The adapter is notified even when the refreshed page is empty and the list stays
          // cleared.
          if (newItems.size() > 0) {
            items.addAll(newItems);
          }
          adapter.notifyDataSetChanged();
        } else {
          if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
          }
        }
        if (swipeRefresh.isRefreshing()) {
          swipeRefresh.setRefreshing(false);
        }
      }

      @Override
      public void onFailure(Call<List<NewsItem>> call, Throwable t) {
        if (swipeRefresh.isRefreshing()) {
          swipeRefresh.setRefreshing(false);
        }
      }
    });

  }

  /**
   * Used for the first page: it appends to items without clearing, and hides the progress bar
   * whether the call succeeds, returns an error or fails.
   */
  private void loadPage(int page) {

    call = ApiClient.getService().getNews(2, 10, page);
    call.enqueue(new Callback<List<NewsItem>>() {

      @Override
      public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
        if (response.isSuccessful()) {
          items.addAll(response.body());
          adapter.notifyDataSetChanged();
          adapter.reset();
          if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
          }
        } else {
          if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
          }
        }
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onFailure(Call<List<NewsItem>> call, Throwable t) {
        if (swipeRefresh.isRefreshing()) {
          swipeRefresh.setRefreshing(false);
        }
        progressBar.setVisibility(View.GONE);
      }
    });

  }


  private void loadMore(int page) {
    // The null entry is the loading placeholder row; its insert is announced at the adapter's last
    // position.
    items.add(null);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    call = ApiClient.getService().getNews(2, 10, page);
    call.enqueue(new Callback<List<NewsItem>>() {
      @Override
      public void onResponse(Call<List<NewsItem>> call, Response<List<NewsItem>> response) {
        if (response.isSuccessful()) {
          // Drops the placeholder before adding the page; an empty page means nothing further, so
          // load-more is switched off.
          items.remove(items.size() - 1);
          List<NewsItem> newItems = response.body();
          if (newItems.size() > 0) {
            items.addAll(newItems);
          } else {
            adapter.setLoadMoreEnabled(false);
          }
          adapter.reset();
          if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
          }
        } else {
          // On an error response the placeholder is removed and load-more is switched off, but the
          // page counter stays advanced, unlike in onFailure below.
          items.remove(items.size() - 1);
          adapter.setLoadMoreEnabled(false);
          adapter.reset();
        }
      }


      // On a network failure the null placeholder is removed and the page is not counted, as on
      // an error response.
      @Override
      public void onFailure(Call<List<NewsItem>> call, Throwable t) {
        items.remove(items.size() - 1);
        // Example: with page 1 loaded, load-more sets page to 2; if that request fails, this puts
        // it back to 1, so the next loadNextPage asks for page 2 again.
        NewsFragment2.this.page = NewsFragment2.this.page - 1;
        adapter.setLoadMoreEnabled(false);
        adapter.reset();
        Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
      }
    });
  }




}
