/*
 * Callbacks TranslatePresenter reports through; empty defaults let implementers override only what
 * they need.
 */
package com.lt.learnenglishtenses.function.translate

import com.lt.learnenglishtenses.model.Language
import com.lt.learnenglishtenses.model.Translation

interface TranslateView {
    fun showListLanguage(arrLanguage: List<Language>) {}
    fun showResultTranslate(translation: Translation) {}
    fun showErrorRequest(throwable: Throwable) {}
}
