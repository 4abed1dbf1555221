/*
 * Retrofit endpoint that fetches a Notice as an RxJava Observable.
 */
package com.drarazo.data;

import com.drarazo.data.entity.Notice;

import retrofit2.http.GET;

import rx.Observable;

public interface ManageService {
  @GET("/notice/v1")
  Observable<Notice> getNotice();
}
