/*
 * Base for every screen: each subclass names a layout, and onCreate inflates it, plays the enter
 * animation, gets the preference object and, for non-premium users, records an opening and
 * preloads an interstitial on every fifth one. The ad is shown only on leaving through back, and
 * only if it has finished loading by then. setupToolbar looks up views in the inflated layout, so
 * it only works after super.onCreate has run.
 */
package com.lt.learnenglishtenses.common.baseclass

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView
import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.MySharePreference

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {
    protected var TAG: String = this.javaClass.simpleName
    lateinit var mySharePreference: MySharePreference
    private var mInterstitialAd: InterstitialAd? = null

    fun getStr(id: Int): String {
        return getString(id)
    }

    /**
     * Shows nothing for premium users, when onCreate created no ad for this screen, or when the ad
     * is still loading.
     */
    fun checkShowAds() {
        if (!mySharePreference.premium) {
            if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.animation_left, R.anim.animation_right)
        checkShowAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.log("onCreate ", TAG)

        setContentView(getLayoutId())
        overridePendingTransition(R.anim.animation_left, R.anim.animation_right)
        // Must run before the premium check below, which reads it; subclasses can use this
        // lateinit field only after calling super.onCreate.
        mySharePreference = MySharePreference(this).getInstance()

        if (!mySharePreference.premium) {
            //init ads view
            mySharePreference.saveNumberClick()
            // If numberClick reads 10 after saving, 10 % 5 == 0 and an ad is requested; a value of
            // 11 leaves mInterstitialAd null, so checkShowAds shows nothing on that screen.
            if (mySharePreference.numberClick % 5 == 0) {// prepare an interstitial on every 5th activity opening
                mInterstitialAd = InterstitialAd(this)
                mInterstitialAd?.adUnitId = getStr(R.string.ads_full)
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
    }

    override fun onDestroy() {
        AppLog.log("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onResume() {
        AppLog.log("onResume", TAG)
        super.onResume()
    }

    override fun onStop() {
        AppLog.log("onStop ", TAG)
        super.onStop()
    }

    protected fun setupToolbar(title: String, enableBackButton: Boolean) {
        // Any exception here, such as a layout lacking one of these view ids, is swallowed, and
        // the toolbar is left partly or wholly unset.
        try {
            setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
            val actionBar = supportActionBar
            if (actionBar != null) {
                if (enableBackButton) {
                    findViewById<ImageView>(R.id.btn_back).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBackPressed() }
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    findViewById<ImageView>(R.id.btn_back).visibility = View.INVISIBLE
                }
                findViewById<CustomTextView>(R.id.tv_title_name).text = title
            }

        }catch (ignored:Exception){

        }
    }

    /**
     * Layout resource that onCreate inflates before any subclass code after super.onCreate runs.
     */
    abstract fun getLayoutId(): Int
}
