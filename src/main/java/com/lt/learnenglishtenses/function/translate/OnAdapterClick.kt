/*
 * Receives the Language whose row was tapped in LanguageAdapter.
 */
package com.lt.learnenglishtenses.function.translate

import com.lt.learnenglishtenses.model.Language

interface OnAdapterClick {
    fun onAdapterClick(language: Language)
}
