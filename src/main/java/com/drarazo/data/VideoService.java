/*
 * Retrofit endpoint that parses a video, sending the id as the videoId query.
 */
package com.drarazo.data;

import com.drarazo.data.entity.VideoInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoService {
  @GET("video/parse")
  Observable<VideoInfo> parse(@Query("videoId") int id);
}
