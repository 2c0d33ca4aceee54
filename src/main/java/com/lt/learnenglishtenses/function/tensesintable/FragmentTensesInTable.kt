package com.lt.learnenglishtenses.function.tensesintable

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.lt.learnenglishtenses.function.main.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class FragmentTensesInTable : BaseFragment(), ListAdapter.IItemClickListener {


    // Holds the menu titles plus an empty-string slot for each banner; the adapter gets this list
    // and arrAds together.
    var arrTenses = ArrayList<String>()
    lateinit var mInterstitialAd: InterstitialAd
    private lateinit var arrAds: ArrayList<AdView>
    var isShowads: Boolean = false
    private val rcv_base get() = requireView().findViewById<RecyclerView>(R.id.rcv_base)

    private fun addBannerAds() {
        // Reserve list slots for the two banner ads, at positions 0 and 10.
        // Inserting at 0 first shifts every title down one before index 10 is used, so there must
        // be at least 9 titles or the second add throws IndexOutOfBoundsException.
        arrTenses.add(0, "")
        arrTenses.add(10, "")
        for (i in 0..1) {
            val adView = AdView(activity!!)
            adView.adSize = AdSize.SMART_BANNER
            adView.adUnitId = getString(R.string.ads_banner)
            // Banner i belongs to the i-th empty slot inserted above.
            arrAds.add(i, adView)
        }
    }

    // Sets up the banner ad at the given index of the ad list.
    private fun loadBannerAd(index: Int) {
        // Ends the chain once every banner in arrAds has been visited.
        if (index >= arrAds.size) {
            return
        }

        val item = arrAds[index]
        item.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 1)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.")
                loadBannerAd(index + 1)
            }
        }

        item.loadAd(AdRequest.Builder().build())
    }

    private fun loadBannerAds() {
        // Start with the first banner ad in the items list.
        if (Utils.isInternetOn(activity!!) && !mySharePreference.getPremium()) {
            loadBannerAd(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base
    }

    override fun itemClick(title: String, position: Int) {
        if (((position == 5 || position == 8 || position == 12) && !isShowads)
            && this::mInterstitialAd.isInitialized
        ) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isShowads = true
            }
        }

        startActivity(Intent(activity!!, DetailActivity::class.java).apply {
            // position counts the ad slots too, so it indexes arrTenses rather than the raw menu
            // array.
            putExtra(Constants.TITLE, arrTenses[position])
            putExtra(Constants.PATH, "Tenses in Tables")
        })
        // Called right after startActivity so the custom animation applies to this transition.
        activity!!.overridePendingTransition(R.anim.animation_left, R.anim.animation_right)
    }

    override fun onDestroy() {
        // arrAds is empty when no banners were added, so these lifecycle loops then do nothing.
        for (adView in arrAds) {
            adView.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        for (adView in arrAds) {
            adView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        for (adView in arrAds) {
            adView.resume()
        }
        super.onResume()

    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Created before addBannerAds fills it and before the lifecycle loops read it.
        arrAds = ArrayList()
        arrTenses.addAll(resources.getStringArray(R.array.tenses_in_table_menu_item))
        // The same check gates both the slots and the banners, keeping arrTenses and arrAds in
        // step.
        if (Utils.isInternetOn(activity!!) && !mySharePreference.getPremium()) {
            addBannerAds()
            loadBannerAds()
        }
        val adapter = ListAdapter(arrTenses, arrAds, this, 2)
        rcv_base.layoutManager = LinearLayoutManager(activity)
        rcv_base.setHasFixedSize(true)
        rcv_base.itemAnimator = DefaultItemAnimator()
        rcv_base.addItemDecoration(
            DividerItemDecoration(
                activity, DividerItemDecoration.VERTICAL
            )
        )
        rcv_base.adapter = adapter
        // The interstitial exists only under this condition, which is why itemClick checks
        // isInitialized first.
        if (Utils.isInternetOn(activity!!) && !mySharePreference.getPremium()) {
            mInterstitialAd = InterstitialAd(activity);
            mInterstitialAd.adUnitId = getStr(R.string.ads_full)
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

}
