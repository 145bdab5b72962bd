package com.zaldefen.videodownloader.dailymotion.model;

import android.content.Context;

import androidx.annotation.Keep;

import dc.b_2;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor$Level;

import rb.x_2;
import rb.y_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sb.c_2;

@Keep
public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    private static String BASE_URL = "https://api.dailymotion.com/";
    /**
     * Built once on the first getClient call, then shared by every caller for the life of the
     * process.
     */
    private static Retrofit retrofit;

    private ApiClient() {
    }

    // HTTP client with body-level logging and two five-minute timeouts
    private final y_2 getOkHttpClient() {
        try {
            b_2 loggingInterceptor = new b_2();
            // BODY level logs full request and response bodies.
            loggingInterceptor.b = HttpLoggingInterceptor$Level.BODY;
            x_2 okHttpClientBuilder2 = new x_2();
            okHttpClientBuilder2.x = c_2.b(5L, TimeUnit.MINUTES);
            okHttpClientBuilder2.y = c_2.b(5L, TimeUnit.MINUTES);
            okHttpClientBuilder2.c.add(loggingInterceptor);
            return new y_2(okHttpClientBuilder2);
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, with the original exception as its cause.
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

    /**
     * Takes effect only before the first getClient call; an already built Retrofit keeps its old
     * base URL.
     */
    public final void setBASE_URL(String str) {
        BASE_URL = str;
    }
}
