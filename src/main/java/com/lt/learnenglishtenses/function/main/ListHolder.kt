/*
 * Holds the three views of one list row, looked up once when the holder is created so that binding
 * a recycled row does not search the layout again.
 */
package com.lt.learnenglishtenses.function.main

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView

class ListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvFirstText: CustomTextView = itemView.findViewById(R.id.tv_first_text)
    var tvItemName: CustomTextView = itemView.findViewById(R.id.tv_item_name)
    var container: LinearLayout = itemView.findViewById(R.id.container)
}
