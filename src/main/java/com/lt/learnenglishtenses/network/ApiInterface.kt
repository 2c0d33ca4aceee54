/*
 * Retrofit GET calls that each take a full URL and return the raw response body with HTTP status,
 * which the caller parses.
 */
package com.lt.learnenglishtenses.network

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiInterface {
    @GET
    fun getListLanguage(
        @Url url: String
    ): Observable<Response<ResponseBody>>

    @GET
    fun translateLanguage(
        @Url url: String
    ): Observable<Response<ResponseBody>>
}
