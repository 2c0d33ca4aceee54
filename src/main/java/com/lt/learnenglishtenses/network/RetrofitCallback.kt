/*
 * Receives one request's outcome: onSuccess per value, onError on failure.
 */
package com.lt.learnenglishtenses.network

interface RetrofitCallback<T> {
    fun onSuccess(response: T)
    fun onError(e: Throwable)
}
