/*
 * Builds one Retrofit instance the first time it is needed and creates ApiInterface services from
 * it. The call methods run any Rx Observable on the IO scheduler and deliver its results to a
 * RetrofitCallback on the Android main thread. A caller can pass a CompositeDisposable, and the
 * subscription is then added to it so the caller can cancel it. A separate factory builds an
 * OkHttpClient whose TLS setup uses the platform's default X509 trust manager.
 */
package com.lt.learnenglishtenses.network

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkUtils {

    /**
     * Null until the first getRetrofit call; after that it is reused.
     */
    private var wsRetrofit: Retrofit? = null

    /**
     * Get retrofit object
     * @return retrofit
     */
    private fun getRetrofit(): Retrofit? {

        if (wsRetrofit == null) {

            // The base URL comes from the translate.base.url system property when set. The RxJava2
            // adapter lets ApiInterface methods return Observables.
            wsRetrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("translate.base.url", "https://cxl-services.appspot.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        }

        return wsRetrofit

    }


    /**
     * Passes no container, so the subscription's Disposable is dropped and the caller cannot
     * cancel it.
     */
    fun <T> call(observable: Observable<T>, callback: RetrofitCallback<T>) {
        call(observable, null, callback)
    }


    /**
     * Call the API
     * @param observable observable
     */
    fun <T> call(
        observable: Observable<T>,
        disposableContainer: CompositeDisposable?,
        callback: RetrofitCallback<T>
    ) {
        // The work runs on the IO pool, and all callback methods then run on the main thread.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                // Completion is ignored; results arrive only through onNext and failures through
                // onError.
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    callback.onError(e)
                }

                // Called once for each emitted item, which for a Retrofit call is one response.
                override fun onNext(t: T) {
                    callback.onSuccess(t)
                }

                // Disposing the container later cancels the request and stops any further
                // callbacks.
                override fun onSubscribe(d: Disposable) {
                    disposableContainer?.add(d)
                }
            })
    }


    /**
     * Creates a new service proxy on every call; the !! holds because getRetrofit always sets the
     * instance before returning it.
     */
    fun getApiService(): ApiInterface {
        return getRetrofit()!!.create(ApiInterface::class.java)
    }

    fun provideSecureClient(): OkHttpClient {
        try {
            val tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory
                    .getDefaultAlgorithm()
            )
            // A null keystore makes the factory trust the system's installed certificates.
            tmf.init(null as KeyStore?)

            val trustManagers = tmf.trustManagers
            // OkHttp needs the single X509TrustManager that matches the socket factory, so any
            // other setup is rejected.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(
                    "Unexpected default trust managers:"
                            + Arrays.toString(trustManagers)
                )
            }

            val trustManager = trustManagers[0] as X509TrustManager

            val sslContext = SSLContext.getInstance("SSL")
            // Null key managers mean no client certificate is sent.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

            val sslSocketFactory = sslContext.socketFactory

            return OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build()
        } catch (e: Exception) {
            // Wraps every failure, including the IllegalStateException above, in one unchecked
            // RuntimeException.
            throw RuntimeException(e)
        }
    }
}
