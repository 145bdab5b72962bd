/*
 * Builds and caches one Retrofit client for the Dailymotion API. The first getClient call builds
 * it from the current base URL, an OkHttp client with logging and timeouts, and a Gson converter.
 * Later calls return that same cached object.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Read only when the cached client is first built, so setBASE_URL has to run before the first
     * getClient call to change the target.
     */
    private static String BASE_URL = "https://api.dailymotion.com/";
    private static Retrofit retrofit;

    private ApiClient() {
    }

    // HTTP client with body-level logging and two five-minute timeouts
    private final OkHttpClient getOkHttpClient() {
        try {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.callTimeout(5L, TimeUnit.MINUTES);
            clientBuilder.connectTimeout(5L, TimeUnit.MINUTES);
            clientBuilder.addInterceptor(loggingInterceptor);
            return clientBuilder.build();
        } catch (Exception e) {
            // Wraps any builder failure as an unchecked exception, so getClient needs no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    public final Retrofit getClient(Context context) {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            builder.client(getOkHttpClient());
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

    public final String getBASE_URL() {
        return BASE_URL;
    }

    public final void setBASE_URL(String url) {
        BASE_URL = url;
    }
}
