/*
 * One app entry; Gson fills each field from the JSON key of the same name.
 */
package com.lt.learnenglishtenses.function.ourapp

data class AppModel(
    var app_name: String,
    var packages: String,
    var avatar: String,
    var des: String
)
