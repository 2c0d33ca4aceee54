/*
 * Lists Language entries, showing each one's name and a flag image, and passes the tapped Language
 * to the OnAdapterClick listener.
 */
package com.lt.learnenglishtenses.function.translate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.model.Language

class LanguageAdapter(
        private val mContext: Context,
        private var arrLang: ArrayList<Language>,
        private var listener: OnAdapterClick

) :
        RecyclerView.Adapter<LanguageAdapter.LangHolder>() {

    override fun getItemCount(): Int {
        return arrLang.size
    }

    override fun onBindViewHolder(holder: LangHolder, position: Int) {
        val lang: Language = arrLang[position]
        holder.tvLang.text = lang.name

        // The flag is looked up by a resource name built from the code, so a code of "en" looks up
        // "flag_en". What comes back when no such drawable exists is up to Utils.getDrawable.
        holder.imgFlag.setImageDrawable(Utils.getDrawable(mContext, "flag_" + lang.code))



        // The click listener is set again on every bind, so a recycled row reports the Language at
        // its current position rather than an earlier one.
        holder.itemView.setOnClickListener {
            listener.onAdapterClick(lang)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangHolder {
        return LangHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lang, parent, false)
        )
    }

    class LangHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgFlag:ImageView = itemView.findViewById(R.id.img_flag)
        var tvLang:CustomTextView = itemView.findViewById(R.id.tv_lang_name)
    }
}
