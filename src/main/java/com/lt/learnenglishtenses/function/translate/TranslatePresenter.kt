/*
 * Does the network work for the translate screen and reports back only through the TranslateView
 * it was built with. getLanguage fetches the supported languages for a target code through a
 * proxied Retrofit call tied to the caller's CompositeDisposable. It parses the response with Gson
 * into Language objects. translateLanguage hands the text and both codes to TranslateAPI and turns
 * its success or failure into showResultTranslate or showErrorRequest.
 */
package com.lt.learnenglishtenses.function.translate

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lt.learnenglishtenses.model.Language
import com.lt.learnenglishtenses.model.Translation
import com.lt.learnenglishtenses.network.NetworkUtils
import com.lt.learnenglishtenses.network.RetrofitCallback
import com.mannan.translateapi.TranslateAPI

import io.reactivex.disposables.CompositeDisposable

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TranslatePresenter(var translateView: TranslateView) {
    fun getLanguage(compositeDisposable: CompositeDisposable, target: String) {
        NetworkUtils.call(
                NetworkUtils.getApiService().getListLanguage("proxy?url=https://translation.googleapis.com/language/translate/v2/languages/?target=${target}"),
                compositeDisposable,
                object : RetrofitCallback<Response<ResponseBody>> {
                    override fun onError(e: Throwable) {
                        translateView.showErrorRequest(e)
                    }

                    override fun onSuccess(response: Response<ResponseBody>) {
                        when {
                            // Only status 200 is parsed; any other code, such as 404 or 500, is
                            // reported as a bare Throwable, which TranslateDialogFragment shows as
                            // its generic server error.
                            response.code() == 200 -> {
                                // Expects a body shaped like {"data":{"languages":[...]}}; the
                                // languages array is serialised back to a string and mapped to
                                // List<Language> by Gson.
                                translateView.showListLanguage(
                                        Gson().fromJson(
                                                JSONObject(
                                                        response.body()!!.string()
                                                )
                                                        .getJSONObject("data")
                                                        .getJSONArray("languages")
                                                        .toString(),
                                                object : TypeToken<List<Language>>() {}.type
                                        )
                                )
                            }
                            else -> {
                                translateView.showErrorRequest(Throwable())
                            }
                        }

                    }
                }
        )
    }

    /**
     * Newlines are replaced before sending, so "a\nb" goes out as "a<br>b" and the line breaks
     * travel as HTML breaks.
     */
    fun translateLanguage(q: String, source: String, target: String) {
        TranslateAPI(
            source,
            target,
            q.replace("\n", "<br>")
        )
            .setTranslateListener(object : TranslateAPI.TranslateListener {
                override fun onSuccess(translatedText: String) {
                    translateView.showResultTranslate(Translation(translatedText))
                }

                // The error text is dropped; the view gets only a bare Throwable and so cannot
                // tell translation failures apart.
                override fun onFailure(ErrorText: String) {
                    translateView.showErrorRequest(Throwable())
                }
            })
    }
}
