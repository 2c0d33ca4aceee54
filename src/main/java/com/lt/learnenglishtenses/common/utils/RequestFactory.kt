/*
 * Builds Google Mobile Ads requests, Ad Manager or standard, each carrying the same keyword list.
 */
package com.lt.learnenglishtenses.common.utils

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class RequestFactory {
    companion object {
        /**
         * Each entry is added as one keyword to every request both builders produce, so edits here
         * change targeting for both.
         */
        val keywords = listOf("pets", "funny", "life", "book", "travel", "movie", "love", "money", "game show")

        fun createAdManagerRequest(): AdManagerAdRequest {
            val requestBuilder = AdManagerAdRequest.Builder()
            keywords.forEach { requestBuilder.addKeyword(it) }
            return requestBuilder.build()
        }

        fun createAdRequest(): AdRequest {
            val requestBuilder = AdRequest.Builder()
            keywords.forEach { requestBuilder.addKeyword(it) }
            return requestBuilder.build()
        }
    }
}
