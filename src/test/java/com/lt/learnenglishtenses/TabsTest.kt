/*
 * Robolectric tests that launch MainActivity, click rows in each tab's RecyclerView and check the
 * intent each click starts: the target activity and its TITLE, PATH or FILE_NAME extras. Lesson
 * intents are then fed to DetailActivity or SubListActivity to check that the page loaded exists
 * among the app's assets, under data/<PATH>/<TITLE>.html. Quiz rows pass the file path without
 * ".html". The Our Apps list is checked against assets/apps/list_app.json. Launching, row lookup,
 * intent checks and asset checks come from the Screens base class.
 */
package com.lt.learnenglishtenses

import android.content.Intent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.function.detail.DetailActivity
import com.lt.learnenglishtenses.function.detail.SubListActivity
import com.lt.learnenglishtenses.function.main.MainActivity
import com.lt.learnenglishtenses.function.ourapp.FragmentOurApp
import com.lt.learnenglishtenses.function.pratice.FragmentPratice
import com.lt.learnenglishtenses.function.pratice.QuestionV2Activity
import com.lt.learnenglishtenses.function.rewardpractice.FragmentReward
import com.lt.learnenglishtenses.function.tenses.FragmentTenses
import com.lt.learnenglishtenses.function.tensesintable.FragmentTensesInTable
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TabsTest : Screens() {
    /** Launches DetailActivity on the intent; the url its WebView loaded, whose asset must exist. */
    private fun page(i: Intent): String {
        val d = Robolectric.buildActivity(DetailActivity::class.java, i).setup().get()
        val url = shadowOf(d.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        asset(url.removePrefix("file:///android_asset/"))
        return url
    }

    /**
     * For label "Practice 5" and dir "Rewarded Practice", the intent must carry FILE_NAME
     * "data/Rewarded Practice/Practice 5", while the asset checked is that path plus ".html".
     */
    private fun quiz(a: MainActivity, rv: RecyclerView, pos: Int, label: String, dir: String) {
        val row = rv.row(pos)
        assertEquals(label, row.text())
        row.performClick()
        a.next().opens(QuestionV2Activity::class.java, Constants.TITLE to label, Constants.FILE_NAME to "data/$dir/$label")
        asset("data/$dir/$label.html")
    }

    @Test
    fun tensesOpenLessonAndSubList() {
        val a = launchMain()
        val rv = a.list<FragmentTenses>()
        // Row 1 opens a single lesson page and row 2 opens a sub-list. PATH is the folder under
        // data.
        rv.row(1).performClick()
        val intro = a.next()
        intro.opens(DetailActivity::class.java, Constants.TITLE to "An Introduction", Constants.PATH to "Tenses")
        assertEquals("file:///android_asset/data/Tenses/An Introduction.html", page(intro))
        rv.row(2).performClick()
        // The intent from row 2 starts SubListActivity, whose SUB_PATH names the sub-folder to
        // list.
        val s = Robolectric.buildActivity(SubListActivity::class.java, a.next()).setup().get()
        assertEquals("Present Simple", s.intent.getStringExtra(Constants.SUB_PATH))
        val srv = s.findViewById<RecyclerView>(R.id.rcv_sub_list)
        val files = app.assets.list("data/Tenses/Present Simple")!!.toList()
        // One row per file in the folder, in the order assets.list returns them, each without
        // ".html".
        assertEquals(files.map { it.removeSuffix(".html") }, files.indices.map { srv.row(it).text() })
        srv.row(1).performClick()
        val d = s.next()
        // For a sub-list page, PATH joins the parent and sub-folder: "Tenses/Present Simple".
        d.opens(DetailActivity::class.java, Constants.TITLE to files[1].removeSuffix(".html"), Constants.PATH to "Tenses/Present Simple")
        page(d)
    }

    @Test
    fun tablesOpenPage() {
        val a = launchMain()
        // Row 11 shows the last entry of tenses_in_table_menu_item, so the list has at least
        // twelve rows.
        val row = a.list<FragmentTensesInTable>().row(11)
        assertEquals(a.resources.getStringArray(R.array.tenses_in_table_menu_item).last(), row.text())
        row.performClick()
        val i = a.next()
        i.opens(DetailActivity::class.java, Constants.TITLE to row.text(), Constants.PATH to "Tenses in Tables")
        assertEquals("file:///android_asset/data/Tenses in Tables/${row.text()}.html", page(i))
    }

    @Test
    fun practiceOpensQuiz() {
        val a = launchMain()
        // With blank ad rows at 0 and 10, position 12 is the eleventh labelled row, "Tenses
        // Practice 11".
        quiz(a, a.list<FragmentPratice>(), 12, "Tenses Practice 11", "Practice Tenses")
    }

    @Test
    fun rewardedOpensQuiz() {
        val a = launchMain()
        // Only position 0 before it is an ad, so position 5 is the fifth labelled row, "Practice
        // 5".
        quiz(a, a.list<FragmentReward>(), 5, "Practice 5", "Rewarded Practice")
    }

    @Test
    fun ourAppsOpenStore() {
        val a = launchMain()
        val rv = a.list<FragmentOurApp>()
        val apps = JSONArray(app.assets.open("apps/list_app.json").reader().readText())
        val n = apps.length()
        assertEquals(n, rv.adapter!!.itemCount)
        // The rows follow the JSON array's order and show each entry's app_name.
        assertEquals((0 until n).map { apps.getJSONObject(it).getString("app_name") }, (0 until n).map { rv.row(it).text(R.id.tv_app_name) })
        rv.row(1).performClick()
        // The click opens the store for the second entry's "packages" value.
        assertMarket(a.next(), apps.getJSONObject(1).getString("packages"))
        // From here on, Robolectric throws ActivityNotFoundException for intents nothing can
        // handle, so the next click cannot open a store. The app answers with a toast, the only
        // one counted because the first click showed none.
        shadowOf(app).checkActivities(true)
        rv.row(1).performClick()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** Types 3 and 4: blank rows are ads at every tenth position; the other labels name each file once. */
    @Test
    fun practiceLabelsAndAdRows() {
        val a = launchMain()
        fun check(rv: RecyclerView, items: List<String>, dir: String, ads: List<Int>) {
            // An empty label marks an ad row.
            val blank = items.indices.filter { items[it] == "" }
            assertEquals(ads, blank)
            // Comparing the sorted labels plus ".html" with the sorted folder listing proves each
            // file has exactly one row and no row lacks a file.
            val labels = items.indices.filter { it !in blank }.map { rv.row(it).text() + ".html" }
            assertEquals(app.assets.list("data/$dir")!!.sorted(), labels.sorted())
        }
        // Practice has ads at 0, 10, 20, 30 and 40; Reward has them at 0 and 10.
        check(a.list<FragmentPratice>(), a.frag<FragmentPratice>().arrPractices, "Practice Tenses", listOf(0, 10, 20, 30, 40))
        check(a.list<FragmentReward>(), a.frag<FragmentReward>().arrPractices, "Rewarded Practice", listOf(0, 10))
    }
}
