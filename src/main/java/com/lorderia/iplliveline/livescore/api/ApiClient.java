package com.lorderia.iplliveline.livescore.api;

import android.os.Handler;
import android.os.Looper;

import com.lorderia.iplliveline.livescore.model.NewsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news service. Its base url is a placeholder host; the system property livescore.api.base
 * points it at another server (runs and tests use the stand-in on this machine).
 */
public class ApiClient {
    private static NewsService service;

    public interface NewsService {
        /**
         * A relative path: it resolves against the base url, e.g. base +
         * "posts?categories=1&per_page=10&page=2".
         */
        @GET("posts")
        Call<List<NewsItem>> getNews(@Query("categories") int category, @Query("per_page") int perPage,
                                     @Query("page") int page);
    }

    /**
     * Built on the first call and shared after it, so livescore.api.base must be set before that
     * first call.
     */
    public static NewsService getService() {
        if (service == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            // Retrofit rejects a base url that doesn't end in "/", so a value given through the
            // property needs the slash.
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("livescore.api.base", "https://news.example/wp-json/wp/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread on every platform.
                    .callbackExecutor(command -> mainThread.post(command))
                    .build()
                    .create(NewsService.class);
        }
        return service;
    }
}
