/*
 * Immutable record that holds a language's language, name and code strings.
 */
package com.lt.learnenglishtenses.model

import java.io.Serializable

data class Language(
    val language: String, val name: String,
    val code: String
) : Serializable
