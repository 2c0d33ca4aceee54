/*
 * Shows a list of lesson names in which an empty string marks a banner ad row and any other entry
 * is a lesson. Ad rows take an AdView from arrAds and move it into their container. Lesson rows
 * show the name without ".html", a first-letter badge and colours chosen by type, and types 3 and
 * 4 also replace the label with a numbered practice title. A tap reports the row's shown label and
 * its position to the IItemClickListener.
 */
package com.lt.learnenglishtenses.function.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.AdViewHolder
import com.lt.learnenglishtenses.common.constant.Constants

class ListAdapter(
        private val arrItemMenus: ArrayList<String>,
        var arrAds: ArrayList<AdView>,
        private var itemListener: IItemClickListener,
        private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, which runs for a holder before it reaches onBindViewHolder,
     * so it is set by the time the drawable lookups run.
     */
    private lateinit var mContext: Context


    interface IItemClickListener {
        fun itemClick(title: String, position: Int)
    }

    override fun getItemCount(): Int {
        return arrItemMenus.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on whether the entry is empty, so ad rows and lesson rows can
        // sit at any positions.
        return if (arrItemMenus[position] == "") Constants.BANNER_AD_VIEW_TYPE else Constants.ITEM_VIEW_TYPE
    }

    override fun onBindViewHolder(parentHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Constants.BANNER_AD_VIEW_TYPE -> {
                val holder = parentHolder as AdViewHolder
                // The ad is chosen by position / 10, so an empty entry at position 10 uses
                // arrAds[1] and one at 25 uses arrAds[2]. arrAds must hold an AdView at each index
                // reached this way.
                val adView = arrAds[position / 10]
                val adCardView = holder.itemView as ViewGroup
                if (adCardView.childCount > 0) {
                    adCardView.removeAllViews()
                }
                // A View can have only one parent and addView throws if it already has one, so the
                // AdView is detached from the row it last appeared in before it is added here.
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }
                adCardView.addView(adView)
            }
            else -> {
                val holder = parentHolder as ListHolder
                var itemMenu = arrItemMenus[position]
                itemMenu = itemMenu.replace(".html", "")
                holder.tvFirstText.text = itemMenu.substring(0, 1)
                holder.tvItemName.text = itemMenu
                // Type 1 only changes the row background and matches none of the branches below.
                if (type == 1) {
                    holder.container.background = ContextCompat.getDrawable(mContext, R.drawable.background_alpha)
                }
                if (type == 2) {
                    holder.tvFirstText.background = ContextCompat.getDrawable(mContext, R.drawable.bg_item_category_blue)
                    holder.container.background = ContextCompat.getDrawable(mContext, R.drawable.background_alpha_green)
                } else if (type == 3) {
                    holder.tvFirstText.background = ContextCompat.getDrawable(mContext, R.drawable.bg_item_category_red)
                    holder.tvFirstText.text = itemMenu.substring(0, 1)
                    // Labels drop one number for every ten positions passed: position 5 shows
                    // "Tenses Practice 5", 12 shows 11, 25 shows 23 and 45 shows 41.
                    if (position <= 10) {
                        holder.tvItemName.text = "Tenses Practice $position"
                    } else if (position <= 20) {
                        holder.tvItemName.text = "Tenses Practice ${position - 1}"
                    } else if (position <= 30) {
                        holder.tvItemName.text = "Tenses Practice ${position - 2}"
                    } else if (position <= 40) {
                        holder.tvItemName.text = "Tenses Practice ${position - 3}"
                    } else {
                        holder.tvItemName.text = "Tenses Practice ${position - 4}"
                    }
                    holder.container.background = ContextCompat.getDrawable(mContext, R.drawable.background_alpha)
                } else if (type == 4) {
                    holder.tvFirstText.text = itemMenu.substring(0, 1)
                    // Position 9 shows "Practice 9" and position 12 shows "Practice 11".
                    if (position < 10) {
                        holder.tvItemName.text = "Practice $position"
                    } else {
                        holder.tvItemName.text = "Practice ${position - 1}"
                    }
                    holder.tvFirstText.background = ContextCompat.getDrawable(mContext, R.drawable.bg_item_category_red)
                    holder.container.background = ContextCompat.getDrawable(mContext, R.drawable.background_alpha_green)
                }

                holder.itemView.setOnClickListener {
                    // The label is read when the tap happens, so types 3 and 4 report the practice
                    // title and not the file name.
                    itemListener.itemClick(holder.tvItemName.text.toString(), position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        mContext = parent.context
        when (viewType) {
            Constants.ITEM_VIEW_TYPE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_item, parent, false)
                holder = ListHolder(v)

            }
            Constants.BANNER_AD_VIEW_TYPE -> {
                val bannerLayoutView = LayoutInflater.from(mContext)
                        .inflate(R.layout.banner_ad_container, parent, false)
                holder = AdViewHolder(bannerLayoutView)

            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_item, parent, false)
                holder = ListHolder(v)
            }
        }
        return holder
    }

}
