package com.lt.learnenglishtenses.function.pratice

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
import com.lt.learnenglishtenses.presenter.MainPresenter
import com.lt.learnenglishtenses.view.BaseView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Practice list screen: shows practice titles with banner ads in reserved rows, and opens the
 * question screen for a tapped title.
 */
class FragmentPratice : BaseFragment(), BaseView, ListAdapter.IItemClickListener {

    var arrPractices: ArrayList<String> = arrayListOf()
    private val View.rcv_base get() = findViewById<RecyclerView>(R.id.rcv_base)
    private lateinit var arrAds: ArrayList<AdView>

    private fun addBannerAds() {
        // Reserve list slots for the banner ads, then create the ads for them.
        arrPractices.add(0, "")
        // Each insert shifts the later items, so the blanks end up at rows 0, 10, 20, 30 and 40,
        // one row per ad. Inserting at 40 needs 40 items already present, so fewer than 36 titles
        // on entry throws IndexOutOfBoundsException.
        arrPractices.add(10, "")
        arrPractices.add(20, "")
        arrPractices.add(30, "")
        arrPractices.add(40, "")
        // Ad i belongs to the i-th blank row, so the five ads match the five blanks added above.
        for (i in 0..4) {
            val item = AdView(activity!!)
            item.adSize = AdSize.SMART_BANNER
            item.adUnitId = getString(R.string.ads_banner)
            arrAds.add(i, item)
        }
    }

    private fun loadBannerAd(index: Int) {
        // Ends the chain once every ad has been visited. With an empty list it returns at once.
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
                this@FragmentPratice.loadBannerAd((index + 1))
            }

            // Both outcomes move on to the next index, so one failed ad does not stop the ads
            // after it.
            override fun onAdFailedToLoad(errorCode: Int) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e(
                    "MainActivity",
                    "The previous banner ad failed to load. Attempting to"
                            + " load the next banner ad in the items list."
                )
                this@FragmentPratice.loadBannerAd(index + 1)
            }
        }

        adView.loadAd(AdRequest.Builder().build())
    }

    private fun loadBannerAds() {
        if (!Utils.isInternetOn(activity!!)) {
            return
        }
        // Premium users get no ad loading at all. Their ad rows are still reserved.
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
        // Must exist before showListPractice runs, because addBannerAds adds to it.
        arrAds = arrayListOf()
        MainPresenter(this).getPracticeListMenu(activity!!)
    }

    override fun itemClick(title: String, position: Int) {
        val intent = Intent(activity, QuestionV2Activity::class.java)
        intent.putExtra(Constants.TITLE, title)
        // The title doubles as the file name in the practice folder, so list entries must match
        // the data file names.
        intent.putExtra(Constants.FILE_NAME, "data/Practice Tenses/${title}")
        startActivity(intent)

        // Set right after startActivity so that this launch uses these animations.
        activity!!.overridePendingTransition(
            R.anim.animation_left,
            R.anim.animation_right
        )
    }

    override fun showListPractice(arrPractice: ArrayList<String>) {
        // Kept by reference, so the blank ad rows are also inserted into the caller's list.
        arrPractices = arrPractice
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
            3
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
