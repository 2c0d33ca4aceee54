/*
 * Builds and resumes MainActivity, prints the toolbar title, the tab labels and whether the
 * upgrade button shows, then lists the first tab's rows. It reads each row by creating and binding
 * a holder for every adapter position. Last, it draws the whole window into a bitmap that it
 * writes as a PNG file.
 */
package com.lt.learnenglishtenses

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lt.learnenglishtenses.function.main.MainActivity
import com.lt.learnenglishtenses.function.tenses.FragmentTenses
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: launches MainActivity, the manifest's launcher, under Robolectric, prints
 * what the main screen shows and saves a screenshot to target/main-screen.png. Not part of the
 * test run (run it with -Dtest=StartMainScreen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMainScreen {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks posted to the main looper during setup, so the posted fragment and list
        // work has happened before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        println("Toolbar: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layour)
        // The `!!` operators make a tab with no text fail the run.
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text!! })
        val upgrade = activity.findViewById<View>(R.id.btn_upgrade)
        println("Upgrade button: " + if (upgrade.visibility == View.VISIBLE) "shown" else "hidden")

        // first throws NoSuchElementException if no FragmentTenses is attached.
        val tenses = activity.supportFragmentManager.fragments.first { it is FragmentTenses }
        val list = tenses.requireView().findViewById<RecyclerView>(R.id.rcv_base)
        val adapter = list.adapter!!
        println("First tab rows:")
        for (position in 0 until adapter.itemCount) {
            // It builds a fresh holder for every position instead of reading laid-out children, so
            // rows below the visible area are printed too.
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // The nullable type is needed because row layouts without tv_item_name make
            // findViewById return null; those rows print as "[ad]".
            val name = holder.itemView.findViewById<TextView?>(R.id.tv_item_name)
            println("  " + (name?.text ?: "[ad]"))
        }

        val root = activity.window.decorView
        // createBitmap throws when the decor view has zero width or height, so the window must
        // already be laid out; NATIVE graphics mode is what makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path resolves against the JVM's working directory, and opening the stream fails if
        // the target folder does not exist there.
        val file = File("target/main-screen.png")
        // PNG is lossless, so Android ignores the quality value 100 here.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
