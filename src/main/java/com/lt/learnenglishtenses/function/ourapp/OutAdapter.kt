/*
 * Binds each AppModel to a row showing its name, description and remote icon, and opens the app's
 * store page when the row is tapped. onCreateViewHolder inflates item_our_app rows into OutHolder,
 * and onBindViewHolder fills them from arrApp by position; the list is only read here.
 */
package com.lt.learnenglishtenses.function.ourapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lt.learnenglishtenses.R

class OutAdapter(private val arrApp: ArrayList<AppModel>, private var mContext: Context) :
    RecyclerView.Adapter<OutHolder>() {


    override fun getItemCount(): Int {
        return arrApp.size
    }

    override fun onBindViewHolder(holder: OutHolder, position: Int) {
        val item = arrApp[position]
        holder.tvName.text = item.app_name
        holder.tvDesciption.text = item.des
        // The same drawable shows while the avatar loads and if loading fails, and the request
        // follows mContext's lifecycle.
        Glide.with(mContext).load(item.avatar).apply(
            RequestOptions().error(R.drawable.no_internet_connection).placeholder(
                R.drawable.no_internet_connection
            )
        ).into(holder.imgAvatar)
        // A new listener is set on every bind and replaces the previous item's listener, so a
        // recycled row opens the right app.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val uri: Uri = Uri.parse("market://details?id=" + item.packages)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)

                try {
                    // If no app handles market links, startActivity throws and the error message
                    // is shown as a toast instead.
                    mContext.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(mContext, e.message, Toast.LENGTH_SHORT).show()
                }

            }
        })


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OutHolder {
        val inflater = LayoutInflater.from(mContext)
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        val rootView = inflater.inflate(R.layout.item_our_app, viewGroup, false)
        return OutHolder(rootView)
    }
}
