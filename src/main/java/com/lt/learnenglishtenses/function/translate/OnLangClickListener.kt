/*
 * Language choice callback whose onCancelSelect default does nothing.
 */
package com.lt.learnenglishtenses.function.translate

import com.lt.learnenglishtenses.model.Language

interface OnLangClickListener {
    fun onCancelSelect() {}
    fun onLangClickListener(language: Language);
}
