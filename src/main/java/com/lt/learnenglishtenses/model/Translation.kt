/*
 * Immutable holder for one translated text string.
 */
package com.lt.learnenglishtenses.model

data class Translation(
    val translatedText: String
)
