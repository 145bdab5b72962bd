package com.zaldefen.videodownloader.dailymotion.model;

import androidx.annotation.Keep;

import rb.x_2;
import rb.y_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public final class Class_retrofit {

    public static final Class_retrofit INSTANCE = new Class_retrofit();

    private static Retrofit dretrofit;

    private static Retrofit cretrofit;

    // dretrofit targets the download-link service, cretrofit the Dailymotion API
    static {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL ending in a slash; relative endpoint paths are appended
        // after "process/".
        builder.baseUrl("https://www.saveitoffline.com/process/");
        builder.addConverterFactory(GsonConverterFactory.create());
        x_2 okHttpClientBuilder = new x_2();
        // Each instance gets its own client, built from a fresh builder.
        builder.client(new y_2(okHttpClientBuilder));
        dretrofit = builder.build();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl("https://api.dailymotion.com/");
        builder2.addConverterFactory(GsonConverterFactory.create());
        x_2 okHttpClientBuilder2 = new x_2();
        builder2.client(new y_2(okHttpClientBuilder2));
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

    /**
     * Replaces the instance process-wide; every later getCretrofit caller sees the new one.
     */
    public final void setCretrofit(Retrofit retrofit) {
        cretrofit = retrofit;
    }

    public final void setDretrofit(Retrofit retrofit) {
        dretrofit = retrofit;
    }
}
