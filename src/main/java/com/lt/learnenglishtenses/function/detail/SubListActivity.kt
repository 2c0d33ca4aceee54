/*
 * Lists the lessons inside one tense group. The sub path extra names the group, and the presenter
 * is asked for its file names with this activity as the view. showSubList, the BaseView callback,
 * then fills a RecyclerView through a type 1 ListAdapter. Tapping a row opens DetailActivity for
 * that lesson under "Tenses/<sub path>" with a slide transition.
 */
package com.lt.learnenglishtenses.function.detail

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseActivity
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.main.ListAdapter
import com.lt.learnenglishtenses.presenter.MainPresenter
import com.lt.learnenglishtenses.view.BaseView

class SubListActivity : BaseActivity(), BaseView, ListAdapter.IItemClickListener {

    private var subPath = ""
    /**
     * Passed to the adapter as the source of banner ads, and the adapter reads arrAds[position /
     * 10] for each empty entry in the list.
     */
    private lateinit var arrAds: ArrayList<AdView>
    var arrSubList = arrayListOf<String>()

    override fun getLayoutId(): Int
        = R.layout.activity_sub_list

    /**
     * The title comes from the row's label, from which ListAdapter stripped ".html", and
     * DetailActivity adds the extension back when it builds the asset URL.
     */
    override fun itemClick(title: String, position: Int) {
        startActivity(Intent(this, DetailActivity::class.java)
                .putExtra(Constants.TITLE, title).putExtra(Constants.PATH, "Tenses/$subPath"))
        overridePendingTransition(R.anim.animation_left, R.anim.animation_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the presenter call, since showSubList reads it and reading a lateinit
        // property before assignment throws.
        arrAds = arrayListOf()
        subPath = intent.getStringExtra(Constants.SUB_PATH).toString()
        setupToolbar(subPath, true)
        MainPresenter(this).getSubListTenses(this, subPath)
        val mAdView = findViewById<AdView>(R.id.adView)
        Utils.loadAdBanner(mAdView, this)
    }

    /**
     * Each call replaces the stored list and builds a fresh adapter on the same RecyclerView.
     */
    override fun showSubList(arrSubList: ArrayList<String>) {
        this.arrSubList = arrSubList
        val adapter = ListAdapter(arrSubList, arrAds, this, 1)
        findViewById<RecyclerView>(R.id.rcv_sub_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv_sub_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rcv_sub_list)
                .itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rcv_sub_list)
                .addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rcv_sub_list)
                .adapter = adapter
    }
}
