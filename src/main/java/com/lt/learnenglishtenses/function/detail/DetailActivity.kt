/*
 * Shows one lesson page. The title and path extras sent by the caller pick an HTML file under the
 * app's assets, and a WebView loads it with a banner ad below. The toolbar shows the same title,
 * and the options menu opens a translate dialog or the store page.
 */
package com.lt.learnenglishtenses.function.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import com.google.android.gms.ads.AdView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseActivity
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.translate.TranslateDialogFragment

class DetailActivity : BaseActivity() {

    override fun getLayoutId(): Int
        = R.layout.activity_webview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the text "null", because toString on a null String? returns
        // that, so the lookup then points at a file named null.html.
        val title = intent.getStringExtra(Constants.TITLE).toString()
        setupToolbar(title, true)

        val path = intent.getStringExtra(Constants.PATH).toString()
        val webView = findViewById<WebView>(R.id.web_view)
        val url = "file:///android_asset/data/$path/$title.html"
        webView.loadUrl(url)
        val mAdView = findViewById<AdView>(R.id.adView)
        Utils.loadAdBanner(mAdView, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as handled, and any other item goes to the base class.
        when (item.itemId) {
            R.id.action_open_translate -> {
                val dialogFragment = TranslateDialogFragment()
                dialogFragment.show(supportFragmentManager, "translateDialogFragment")
                return true
            }
            R.id.action_rate -> {
                Utils.launchMarket(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


}
