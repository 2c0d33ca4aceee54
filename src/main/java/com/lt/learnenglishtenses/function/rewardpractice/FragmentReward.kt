package com.lt.learnenglishtenses.function.rewardpractice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseFragment
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.main.ListAdapter
import com.lt.learnenglishtenses.function.pratice.QuestionV2Activity
import com.lt.learnenglishtenses.presenter.MainPresenter
import com.lt.learnenglishtenses.view.BaseView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Rewarded practice list screen: shows titles with two banner ad rows, and opens the question
 * screen for a tapped title.
 */
class FragmentReward : BaseFragment(), BaseView, ListAdapter.IItemClickListener {

    var arrPractices: ArrayList<String> = arrayListOf()
    private val View.rcv_base get() = findViewById<RecyclerView>(R.id.rcv_base)
    private lateinit var arrAds: ArrayList<AdView>

    private fun addBannerAds() {
        // Reserve list slots for the banner ads, then create the ads for them.
        arrPractices.add(0, "")
        // After the insert at 0, the blank at 10 needs at least 10 items present. So fewer than 9
        // titles on entry throws IndexOutOfBoundsException. The blanks sit at rows 0 and 10.
        arrPractices.add(10, "")
        // Ad i belongs to the i-th blank row. Two ads for two blanks.
        for (i in 0..1) {
            val item = AdView(activity!!)
            item.adSize = AdSize.SMART_BANNER
            item.adUnitId = getString(R.string.ads_banner)
            arrAds.add(i, item)
        }
    }

    private fun loadBannerAd(index: Int) {
        // Ends the chain once both ads have been visited.
        if (index >= arrAds.size) {
            return
        }

        val adView = arrAds[index]

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                this@FragmentReward.loadBannerAd((index + 1))
            }

            // Failure also moves on, so the second ad is still tried when the first fails.
            override fun onAdFailedToLoad(errorCode: Int) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e(
                    "MainActivity",
                    "The previous banner ad failed to load. Attempting to"
                            + " load the next banner ad in the items list."
                )
                this@FragmentReward.loadBannerAd(index + 1)
            }
        }

        adView.loadAd(AdRequest.Builder().build())
    }

    private fun loadBannerAds() {
        if (!Utils.isInternetOn(activity!!)) {
            return
        }
        // Premium users get no ad loading. Their ad rows stay reserved in the list.
        if (mySharePreference.getPremium()) {
            return
        }
        // Load the first banner ads in the items list (subsequent ads will be loaded
        // automatically in sequence.
        loadBannerAd(0)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_base
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        MainPresenter(this).getPracticeRewardedListMenu(activity!!)
    }

    override fun itemClick(title: String, position: Int) {
        val intent = Intent(activity, QuestionV2Activity::class.java)
        intent.putExtra(Constants.TITLE, title)
        // The title doubles as the file name in the rewarded folder, so list entries must match
        // the data file names.
        intent.putExtra(Constants.FILE_NAME, "data/Rewarded Practice/${title}")
        startActivity(intent)
    }

    override fun showListPractice(arrPractice: ArrayList<String>) {
        // Kept by reference, so the blank ad rows are also inserted into the caller's list.
        arrPractices = arrPractice
        // A fresh list on each call, created here before addBannerAds adds to it. Repeated calls
        // therefore do not pile up old ads.
        arrAds = arrayListOf()
        addBannerAds()

        if (Utils.isInternetOn(activity!!)) {
            if (!mySharePreference.getPremium()) {
                loadBannerAds()
            }
        }


        val adapter = ListAdapter(
            arrPractices,
            arrAds,
            this,
            4
        )
        requireView().rcv_base.layoutManager = LinearLayoutManager(requireActivity())
        requireView().rcv_base.setHasFixedSize(true)
        requireView().rcv_base.itemAnimator = DefaultItemAnimator()
        requireView().rcv_base.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                DividerItemDecoration.VERTICAL
            )
        )
        requireView().rcv_base.adapter = adapter
    }
    override fun onPause() {
        // Ads are paused and resumed together with the fragment. Each is destroyed with it in
        // onDestroy.
        for (item: AdView in arrAds) {
            item.pause()
        }

        super.onPause()
    }
    override fun onResume() {
        for (item: AdView in arrAds) {
            item.resume()
        }

        super.onResume()
    }
    override fun onDestroy() {
        for (item: AdView in arrAds) {
            item.destroy()
        }
        super.onDestroy()
    }
}
