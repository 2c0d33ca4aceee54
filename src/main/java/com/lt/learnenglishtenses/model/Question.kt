/*
 * A quiz question with two required options, up to three optional ones, the answer and the user's
 * choice.
 */
package com.lt.learnenglishtenses.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads the JSON keys quetn, 1 to 5 and Answr, while userChoose maps under its own name.
 */
data class Question(
    @SerializedName("quetn") var question: String, @SerializedName("1") var optA: String,
    @SerializedName("2") var optB: String, @SerializedName("3") var optC: String?,
    @SerializedName("4") var optD: String?, @SerializedName("5") var optE: String?,
    @SerializedName("Answr") var answer: String, var userChoose: String?
) : Serializable
