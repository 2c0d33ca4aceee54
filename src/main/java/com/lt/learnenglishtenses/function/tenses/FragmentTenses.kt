/*
 * Shows the tenses menu from a string array in a RecyclerView. For users who are online and not
 * premium, it also mixes in two banner ads and prepares an interstitial. onViewCreated builds the
 * title list, inserts empty placeholder titles at the banner positions, creates the AdViews and
 * hands both lists to ListAdapter. Banners load one after another through loadBannerAd's listener
 * chain, and pause, resume and destroy are forwarded to every AdView. Item clicks come back
 * through itemClick, which opens either DetailActivity or SubListActivity.
 */
package com.lt.learnenglishtenses.function.tenses

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseFragment
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.detail.DetailActivity
import com.lt.learnenglishtenses.function.detail.SubListActivity
import com.lt.learnenglishtenses.function.main.ListAdapter

class FragmentTenses : BaseFragment(), ListAdapter.IItemClickListener {
    var arrTenses = ArrayList<String>()
    private lateinit var arrAds: ArrayList<AdView>
    lateinit var mInterstitialAd: InterstitialAd
    var isShowads = false
    override fun getLayoutId() = R.layout.fragment_base

    override fun itemClick(title: String, position: Int) {
        // Only the exact title "An Introduction" opens the detail page directly; every other title
        // opens its sub-list.
        if (title == "An Introduction") {
            startActivity(
                Intent(activity, DetailActivity::class.java)
                    .putExtra(Constants.TITLE, title)
                    .putExtra(Constants.PATH, "Tenses")
            )
        } else {
            if ((position == 4 || position == 8 || position == 12 && !isShowads)
                && this::mInterstitialAd.isInitialized
            ) {
                // The interstitial is shown only if it has finished loading, otherwise it is
                // skipped. SubListActivity is started right after this in either case.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    isShowads = true
                }
            }
            startActivity(
                Intent(
                    activity!!,
                    SubListActivity::class.java
                )
                    .putExtra(Constants.SUB_PATH, title)
            )
        }
    }

    // region ads
    private fun addBannerAds() {
        // Reserve two list slots for banner ads and create an AdView for each.
        arrTenses.add(0, "")
        // Inserting at 0 first shifts every title down by one, so index 10 is counted after that
        // shift. add(10, ...) needs the list to hold at least 10 items here, meaning at least nine
        // menu titles, or it throws IndexOutOfBoundsException.
        arrTenses.add(10, "")
        for (index in 0..1) {
            val adView =
                AdView(activity!!)
            adView.adSize = AdSize.SMART_BANNER
            adView.adUnitId = getString(R.string.ads_banner)
            arrAds.add(index, adView)
        }
    }

    private fun loadBannerAds() {
        // Start with the first banner ad in the items list.
        if (Utils.isInternetOn(activity!!)) {
            // Repeats the online and premium checks from onViewCreated before starting the chain
            // at index 0.
            if (!mySharePreference.premium) {
                loadBannerAd(0)
            }
        }
    }

    private fun loadBannerAd(index: Int) {
        // Ends the chain once past the last AdView; with two banners it runs for 0 and 1 and stops
        // at 2.
        if (index >= arrAds.size) {
            return
        }
        val adView = arrAds[index]
        // Success and failure both move on to index + 1, so one failed banner does not stop the
        // rest, and only one request is in flight at a time.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 1)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e(
                    "MainActivity", "The previous banner ad failed to load. "
                            + "Attempting to load the next banner ad in the items list."
                )
                loadBannerAd(index + 1)
            }
        }

        adView.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // These loops read the lateinit arrAds, so they depend on onViewCreated having assigned
        // it. When ads were skipped the list is empty and the loops do nothing.
        for (ads in arrAds) {
            ads.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        for (ads in arrAds) {
            ads.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        for (ads in arrAds) {
            ads.resume()
        }
        super.onResume()
    }

    // endregion
    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Fresh lists on each view creation keep placeholders and AdViews from piling up when this
        // runs again.
        arrAds = ArrayList()
        arrTenses = ArrayList()
        arrTenses.addAll(resources.getStringArray(R.array.tenses_menu_item))

        // Create the banner ads.
        if (Utils.isInternetOn(activity!!)) {
            if (!mySharePreference.premium) {
                addBannerAds()
                loadBannerAds()
            }
        }
        // Set array for the RecyclerView
        val adapter = ListAdapter(
            arrTenses, arrAds, this@FragmentTenses,1
        )
        requireView().findViewById<RecyclerView>(R.id.rcv_base).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcv_base).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rcv_base).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcv_base).addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rcv_base).adapter = adapter
        // check free
        if (Utils.isInternetOn(activity!!)) {
            if (!mySharePreference.premium) {
                // Created only when online and not premium; otherwise mInterstitialAd stays
                // uninitialized, which itemClick checks with isInitialized.
                mInterstitialAd = InterstitialAd(activity)
                mInterstitialAd.adUnitId = getStr(R.string.ads_full)
                val adRequest = AdRequest.Builder().build()
                mInterstitialAd.loadAd(adRequest)
            }
        }
    }
}
