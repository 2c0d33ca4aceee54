/*
 * Holds a menu row's title and first-text views, found once when the row is created, so binding
 * code can set them on each bind without searching the row again.
 */
package com.lt.learnenglishtenses.function.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView

class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvTitle: CustomTextView = itemView.findViewById(R.id.tv_title_menu)
    var tvFirstText: CustomTextView = itemView.findViewById(R.id.tv_first_text)

}
