/*
 * Callbacks the presenter uses to deliver results; each has an empty default body, so implementers
 * override only what they need.
 */
package com.lt.learnenglishtenses.view

import com.lt.learnenglishtenses.model.Question

interface BaseView {
    fun showListQuestion(MainHD: String, arrQuestion: ArrayList<Question>) {}
    fun showListPractice(arrPractice: ArrayList<String>) {}
    fun showSubList(arrSubList: ArrayList<String>) {}
}
