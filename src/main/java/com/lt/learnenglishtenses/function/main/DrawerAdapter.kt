/*
 * Binds the navigation drawer's menu titles to rows, each showing the title with its first letter
 * as a badge. A tap reports the title and the row's position, passed as menuID, to the
 * MenuListener.
 */
package com.lt.learnenglishtenses.function.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.R

class DrawerAdapter(
        private val arrItemMenus: ArrayList<String>,
        private val mContext: Context,
        private var menuListener: MenuListener
) : RecyclerView.Adapter<MenuHolder>() {


    interface MenuListener {
        fun itemClick(title: String, menuID: Int)
    }

    override fun getItemCount(): Int {
        return arrItemMenus.size
    }

    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        val itemMenu = arrItemMenus[position]
        // Each title must be non-empty, since substring(0, 1) on an empty string throws.
        holder.tvFirstText.text = itemMenu.substring(0, 1)
        holder.tvTitle.text = itemMenu
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, so it is the index the row had when it was
            // last bound.
            menuListener.itemClick(itemMenu, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        val v = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_nav_item, parent, false)
        return MenuHolder(v)
    }

}
