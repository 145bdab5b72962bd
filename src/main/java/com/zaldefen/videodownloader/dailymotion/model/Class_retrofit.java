/*
 * Holds two shared Retrofit clients, both built once when the class loads: one for the
 * saveitoffline process endpoint and one for the Dailymotion API. Callers fetch them through the
 * getters. The setters swap in a replacement that every later caller then sees.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import androidx.annotation.Keep;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public final class Class_retrofit {

    public static final Class_retrofit INSTANCE = new Class_retrofit();

    private static Retrofit dretrofit;

    private static Retrofit cretrofit;

    // dretrofit targets the download-link service, cretrofit the Dailymotion API
    static {
        // Each client gets its own OkHttp client with default settings, so neither has the logging
        // or five-minute timeouts that ApiClient adds. Both base URLs end in a slash, which
        // Retrofit requires.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://www.saveitoffline.com/process/");
        builder.addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        builder.client(okHttpClientBuilder.build());
        dretrofit = builder.build();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl("https://api.dailymotion.com/");
        builder2.addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder okHttpClientBuilder2 = new OkHttpClient.Builder();
        builder2.client(okHttpClientBuilder2.build());
        cretrofit = builder2.build();
    }

    private Class_retrofit() {
    }

    public final Retrofit getCretrofit() {
        return cretrofit;
    }

    public final Retrofit getDretrofit() {
        return dretrofit;
    }

    public final void setCretrofit(Retrofit retrofit) {
        cretrofit = retrofit;
    }

    public final void setDretrofit(Retrofit retrofit) {
        dretrofit = retrofit;
    }
}
