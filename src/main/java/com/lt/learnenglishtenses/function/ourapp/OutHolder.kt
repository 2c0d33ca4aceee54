/*
 * Finds a store-app row's name, description and icon views once, when the row is created, so
 * OutAdapter can fill them on each bind without searching again.
 */
package com.lt.learnenglishtenses.function.ourapp

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView

class OutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvName: CustomTextView = itemView.findViewById(R.id.tv_app_name)
    var tvDesciption: CustomTextView = itemView.findViewById(R.id.tv_desciption)
    var imgAvatar: ImageView = itemView.findViewById(R.id.img_avatar)
}
