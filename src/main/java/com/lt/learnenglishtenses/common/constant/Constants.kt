/*
 * Shared codes and keys: two view-type ids that tell ad rows from item rows in a list, the
 * notification channel id and name, and string keys.
 */
package com.lt.learnenglishtenses.common.constant

class Constants {
    companion object {
        //for admob
        val BANNER_AD_VIEW_TYPE = 1
        val ITEM_VIEW_TYPE = 0

        val ANDROID_CHANNEL_ID = "com.lt.learnenglishtenses"
        val ANDROID_CHANNEL_NAME = "EnglishTenses"

        //key
        val TITLE="TITLE"
        val PATH="PATH"
        val SUB_PATH="SUB_PATH"
        val FILE_NAME="FILE_NAME"
    }
}
