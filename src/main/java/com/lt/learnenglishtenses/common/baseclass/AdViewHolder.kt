/*
 * Plain RecyclerView holder that only wraps the given view.
 */
package com.lt.learnenglishtenses.common.baseclass

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)
