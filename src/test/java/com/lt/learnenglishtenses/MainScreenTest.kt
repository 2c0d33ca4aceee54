/*
 * Robolectric tests of MainActivity's toolbar, tabs, drawer menu, double back to exit, fonts, ad
 * rows and premium behaviour. Screens gives the shared steps: prefs opens the same preference file
 * the app writes, row forces a layout so that a list row has a bound holder, and next takes the
 * activity intents started since the last call. Each test launches its own activity and checks the
 * views, intents, toasts and logs that result.
 */
package com.lt.learnenglishtenses

import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.customview.FontUtil
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.function.detail.DetailActivity
import com.lt.learnenglishtenses.function.main.ListAdapter
import com.lt.learnenglishtenses.function.main.MainActivity
import com.lt.learnenglishtenses.function.pratice.FragmentPratice
import com.lt.learnenglishtenses.function.setting.SettingActivity
import com.lt.learnenglishtenses.function.tenses.FragmentTenses
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of these screen tests: launch, find, click, and check what was sent on. */
abstract class Screens {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new MySharePreference on each access reads the app's preference file, so a value saved in
     * a test is seen by activities launched afterwards.
     */
    val prefs get() = MySharePreference(app).getInstance()
    /**
     * Runs the tasks posted to the main looper, such as adapter updates and click follow-ups,
     * before anything is asserted.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setup() takes the activity through create, start, resume and visible, so its fragments and
     * lists exist on return.
     */
    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Takes the first fragment of type T and throws when the activity holds none.
     */
    inline fun <reified T : Fragment> MainActivity.frag() = supportFragmentManager.fragments.first { it is T } as T
    inline fun <reified T : Fragment> MainActivity.list(): RecyclerView = frag<T>().requireView().findViewById(R.id.rcv_base)
    /**
     * Robolectric does not lay views out by itself, so the list is scrolled, measured into a 480
     * by 800 box and laid out until the holder at i is bound; !! fails the test if that row is
     * still not on screen.
     */
    fun RecyclerView.row(i: Int): View {
        scrollToPosition(i); idle()
        measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY)); layout(0, 0, 480, 800)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    fun View.text(id: Int = R.id.tv_item_name) = findViewById<TextView>(id).text.toString()
    /**
     * Each call consumes one started intent and returns null when none is left, so every click is
     * checked before the next one.
     */
    fun Activity.next(): Intent = shadowOf(this).nextStartedActivity
    fun Intent.opens(c: Class<*>, vararg extras: Pair<String, String>) {
        assertEquals(c.name, component!!.className)
        for ((k, v) in extras) assertEquals(v, getStringExtra(k))
    }
    /**
     * Opening throws IOException when the asset is missing, so a call asserts that the file
     * exists.
     */
    fun asset(path: String) = app.assets.open(path).close()
    fun assertMarket(i: Intent, pkg: String) {
        assertEquals(Intent.ACTION_VIEW, i.action); assertEquals("market://details?id=$pkg", i.dataString)
    }
    /**
     * A chooser carries the real intent in EXTRA_INTENT, and that inner intent is returned for
     * further checks.
     */
    fun chooserOf(i: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, i.action)
        return i.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** Whether DetailActivity's banner was asked for: the stand-in answers no fill to a listener set before delivery. */
    fun detailBannerLoaded(): Boolean {
        val i = Intent(app, DetailActivity::class.java).putExtra(Constants.TITLE, "An Introduction").putExtra(Constants.PATH, "Tenses")
        val ad = Robolectric.buildActivity(DetailActivity::class.java, i).create().get().findViewById<AdView>(R.id.adView)
        // -1 is not an ad error code, so a result of false means no failure was reported for this
        // banner.
        var code = -1
        ad.adListener = object : AdListener() { override fun onAdFailedToLoad(errorCode: Int) { code = errorCode } }
        idle()
        return code == AdRequest.ERROR_CODE_NO_FILL
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : Screens() {
    /**
     * Looks up the pending job with id 7777, the same number as MyBroadcastReceiver.REMINDER_ID;
     * null means no reminder job is scheduled.
     */
    private fun jobs() = app.getSystemService(JobScheduler::class.java).getPendingJob(7777)

    @Test
    fun mainScreen() {
        var a = launchMain()
        val bar = a.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(a.getString(R.string.app_name), bar.title)
        assertEquals(a.getString(R.string.navigation_drawer_open), bar.navigationContentDescription)
        val tabs = a.findViewById<TabLayout>(R.id.tab_layour)
        val ids = listOf(R.string.tab_tenses, R.string.tab_tenses_table, R.string.tab_practice, R.string.tab_practice_reward, R.string.tab_practice_free_app)
        assertEquals(ids.map { a.getString(it) }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_upgrade).visibility)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(Constants.ANDROID_CHANNEL_ID))
        // With the default push time of 0 no job exists; after 3 hours is saved, the relaunch is
        // what schedules it.
        assertNull(jobs())
        prefs.savePushTime(3)
        a = launchMain()
        assertNotNull(jobs())
    }

    @Test
    fun drawerMenu() {
        val a = launchMain()
        val rv = a.findViewById<RecyclerView>(R.id.rcv_menu_navigation)
        // Rows 0 to 5 are scrolled in one by one, and their titles must match the menu_item array
        // in order.
        assertEquals(a.resources.getStringArray(R.array.menu_item).toList(), (0..5).map { rv.row(it).text(R.id.tv_title_menu) })
        rv.row(0).performClick(); a.next().opens(SettingActivity::class.java)
        // This menu row moves the pager to index 4, the fifth tab in the ids list above.
        rv.row(1).performClick(); idle()
        assertEquals(4, a.findViewById<ViewPager>(R.id.view_pager).currentItem)
        rv.row(2).performClick(); idle()
        // With no store available in the test, the upgrade row cannot grant premium.
        assertFalse(prefs.premium)
        rv.row(3).performClick()
        // Feedback is a mailto SENDTO wrapped in a chooser.
        val mail = chooserOf(a.next())
        assertEquals(Intent.ACTION_SENDTO, mail.action); assertEquals("mailto", mail.data!!.scheme)
        rv.row(4).performClick(); assertMarket(a.next(), a.packageName)
        rv.row(5).performClick()
        val share = chooserOf(a.next())
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(a.packageName))
    }

    @Test
    fun backTwiceExitsAndRate() {
        val a = launchMain()
        a.onBackPressed()
        assertEquals(a.getString(R.string.msg_double_click_close_app), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // Waiting 2.1 s lets the first press lapse, so the next press counts as a new first press
        // and shows a second toast; the third press falls inside the window and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        a.onBackPressed()
        assertTrue(a.isFinishing)
        // The toolbar's rate item opens the same market intent that Utils.launchMarket builds.
        shadowOf(a).clickMenuItem(R.id.action_rate)
        assertMarket(a.next(), a.packageName)
    }

    @Test
    fun fontsByTextStyle() {
        val row = launchMain().list<FragmentTenses>().row(1)
        // Style 1 gives the bold face and style 0 the regular one; assertSame on the view's
        // typeface shows that getTCFont returns the same cached instance on each call.
        val bold = FontUtil.getTCFont(app, 1)
        assertNotNull(bold)
        assertSame(bold, row.findViewById<TextView>(R.id.tv_first_text).typeface)
        assertSame(FontUtil.getTCFont(app, 0), row.findViewById<TextView>(R.id.tv_item_name).typeface)
        assertNotSame(bold, FontUtil.getTCFont(app, 0))
    }

    @Test
    fun adsAskedAndHeldInRows() {
        assertTrue(detailBannerLoaded())
        val rv = launchMain().list<FragmentPratice>()
        // The practice adapter holds five distinct banners and reuses them: each 10th row shows
        // ads[p / 10] as its first child, so row 20 shows ads[2].
        val ads = (rv.adapter as ListAdapter).arrAds
        assertEquals(5, ads.toSet().size)
        for (p in listOf(0, 10, 20, 30, 40)) assertSame(ads[p / 10], (rv.row(p) as ViewGroup).getChildAt(0))
        // Each list asks for its banners in turn (5 practice, 2 each on the other lists); the stand-in answers no fill.
        assertEquals(11, ShadowLog.getLogs().count { it.msg.startsWith("The previous banner ad failed to load") })
    }

    @Test
    fun premiumStopsAdsAndHidesUpgrade() {
        prefs.savePremium(true)
        val a = launchMain()
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_upgrade).visibility)
        // With premium on, the tenses fragment still gets the full tenses_menu_item array, and its
        // list shows 13 items.
        assertEquals(a.resources.getStringArray(R.array.tenses_menu_item).toList(), a.frag<FragmentTenses>().arrTenses)
        assertEquals(13, a.list<FragmentTenses>().adapter!!.itemCount)
        // Premium also stops DetailActivity from requesting its banner.
        assertFalse(detailBannerLoaded())
    }
}
