/*
 * Stateless helpers that each take a Context or a view: a connectivity check, banner loading gated
 * on the saved premium flag, store and share intents, the reminder notification channel, asset
 * reading and listing, clipboard copy, drawable lookup by name and HTML text. Nothing is cached
 * between calls, so each call reads preferences and resources afresh.
 */
package com.lt.learnenglishtenses.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdView
import com.lt.learnenglishtenses.common.constant.Constants

object Utils {

    /**
     * Only the active network counts; with no network at all the safe call yields null, and null
     * compared to true gives false.
     */
    fun isInternetOn(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Premium users get no ads.
     */
    fun loadAdBanner(adView: AdView, context: Context) {
        // Premium is read from preferences on every call, so a purchase saved earlier applies to
        // the next banner load; for premium users the AdView is left without a request.
        if (!MySharePreference(context).getInstance().premium) {
            adView.loadAd(RequestFactory.createAdRequest())
        }
    }

    /**
     * Opens this app's store page; a toast when no store is installed.
     */
    fun launchMarket(context: Context) {
        // The market: scheme resolves only when a store app handles it; otherwise the exception's
        // message becomes the toast text.
        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    fun shareSocical(context: Context) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        // The web link works without a store app, and the package name makes it point at whichever
        // build is running.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.packageName)
        context.startActivity(Intent.createChooser(share, "Share via"))
    }

    /**
     * FirebaseMsgService posts to this channel too, and only the first creation sets the
     * importance, so both create it at the same high importance.
     */
    fun createChancelNotification(context: Context) {
        // Channels exist only from API 26; below it a notification needs no channel, so nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                Constants.ANDROID_CHANNEL_ID, Constants.ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    fun loadJSONFromAsset(context: Context, path: String): String {
        // Reads the whole asset as UTF-8; use closes the stream even when reading fails, and a
        // missing path throws IOException to the caller.
        return context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    fun loadAppFree(context: Context, path: String): String {
        // The path is taken from the assets root, unlike listAssetFiles, which adds the data/
        // prefix itself.
        return loadJSONFromAsset(context, path)
    }

    /**
     * The file names under assets/data/<path>.
     */
    fun listAssetFiles(context: Context, path: String): ArrayList<String> {
        // A path that lists nothing yields an empty list through orEmpty; for example "Tenses"
        // lists the files under assets/data/Tenses.
        return arrayListOf(*context.assets.list("data/$path").orEmpty())
    }

    fun copyClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * The drawable of that resource name, or null when there is none.
     */
    fun getDrawable(context: Context, name: String): Drawable? {
        // getIdentifier returns 0 when no drawable has that name, which is why 0 maps to null.
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    fun showHTMLTextView(textView: TextView, html: String) {
        // From API 24 the one-argument fromHtml is deprecated, and FROM_HTML_MODE_LEGACY keeps the
        // same parsing as the older call.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
