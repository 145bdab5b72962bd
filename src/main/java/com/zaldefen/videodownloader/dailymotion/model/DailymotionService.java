/*
 * Retrofit declaration of a GET on the relative path videos, with fields, limit and page sent as
 * query parameters and the body parsed into classData.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import com.zaldefen.videodownloader.dailymotion.adapters.classData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Dailymotion API's video list, e.g. videos?fields=id,title,thumbnail_360_url&limit=30&page=1.
 */
public interface DailymotionService {
    @GET("videos")
    Call<classData> getVideos(@Query("fields") String fields, @Query("limit") int limit, @Query("page") int page);
}
