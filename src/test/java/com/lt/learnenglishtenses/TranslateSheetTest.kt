/*
 * Tests the translate sheet that MainActivity's menu opens. The sheet fills its input from the
 * clipboard, shows English as the source, and loads the target list over HTTP from the local
 * language server. It translates through TranslateAPI, stores the chosen target in
 * MySharePreference and reports each refusal or failure as a toast. The language list and the
 * translation results both arrive as tasks on the main looper, so the tests call idle() after each
 * action that waits for one. Each test builds its own MainActivity on first use.
 */
package com.lt.learnenglishtenses

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.main.MainActivity
import com.lt.learnenglishtenses.function.translate.LangDialogFragment
import com.lt.learnenglishtenses.function.translate.TranslateDialogFragment
import com.lt.learnenglishtenses.model.Language
import com.sun.net.httpserver.HttpServer
import langserver.LanguageServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * The language list comes from stubs/langserver on a free local port. NetworkUtils keeps the first
 * Retrofit it builds, so the base URL is set before anything in this JVM asks it (only the
 * language picker, LangDialogFragment, does).
 */
@RunWith(RobolectricTestRunner::class)
class TranslateSheetTest {
    companion object {
        private lateinit var server: HttpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port, which is then read back from
            // server.address.
            server = LanguageServer.start(0)
            // Retrofit rejects a base URL that does not end in "/", hence the trailing slash.
            System.setProperty("translate.base.url", "http://127.0.0.1:${server.address.port}/")
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop(0)
    }

    private val ctx = RuntimeEnvironment.getApplication()
    private val pref get() = MySharePreference(ctx).getInstance()
    /**
     * Lazy, so the activity is built on first use within each test rather than when the test
     * instance is created.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSheet(): View {
        shadowOf(main).clickMenuItem(R.id.action_open_translate)
        idle()
        // The idle() call lets the dialog transaction commit so the tag can be found; the cast
        // fails if the sheet was not shown.
        return (main.supportFragmentManager.findFragmentByTag("translateDialogFragment") as TranslateDialogFragment).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the latest toast even if this click showed none, so a stale toast can satisfy a
     * check unless ShadowToast is reset first.
     */
    private fun View.translate(): String? {
        findViewById<View>(R.id.btn_translate).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun sheetTranslatesClipboardTextIntoThePickedLanguageAndKeepsTheTarget() {
        Utils.copyClipboard(main, "I am a student")
        val sheet = openSheet()
        assertEquals("I am a student", sheet.text(R.id.edt_input))
        assertEquals("English", sheet.text(R.id.tv_source_name))

        sheet.findViewById<View>(R.id.tv_choose_target).performClick()
        idle()
        val fragment = main.supportFragmentManager.findFragmentByTag("translateDialogFragment")!!
        val picker = fragment.childFragmentManager.fragments.single { it is LangDialogFragment }
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rcv_lang)
        // Tries up to 100 times, 50 ms apart (about 5 s). The reply comes from the server on
        // another thread before it is posted to the main looper, so one idle() may run too early.
        for (i in 1..100) { idle(); if (list.adapter != null) break; Thread.sleep(50) } // answered on the main looper
        // Only laid-out children exist as views, so the rows read below cover five of the six
        // languages.
        assertEquals(6, list.adapter!!.itemCount) // en fr de es it vi; the first five fit the sheet
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("English", "French", "German", "Spanish", "Italian"), rows.map { it.text(R.id.tv_lang_name) })
        rows[1].performClick()
        idle()
        assertEquals("French", sheet.text(R.id.tv_target_name))
        // The pick is saved as Language(code, name, code).
        assertEquals(Language("fr", "French", "fr"), pref.languageTarget)

        sheet.translate()
        assertEquals("Je suis un student", sheet.text(R.id.tv_response_data))

        (fragment as TranslateDialogFragment).dismiss()
        idle()
        val again = openSheet()
        // The reopened sheet reads the saved target back from the preferences.
        assertEquals("French", again.text(R.id.tv_target_name))

        // Closing the sheet before the answer arrives drops the answer.
        again.findViewById<View>(R.id.btn_translate).performClick()
        (main.supportFragmentManager.findFragmentByTag("translateDialogFragment") as TranslateDialogFragment).dismiss()
        // The dismissal is committed before idle() delivers the queued answer, so the answer
        // arrives after the sheet is gone. The check then requires that no sheet has been brought
        // back.
        main.supportFragmentManager.executePendingTransactions()
        idle()
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("translateDialogFragment"))
    }

    @Test
    fun sheetRefusesEmptyInputMissingTargetAndOffline() {
        var sheet = openSheet()
        sheet.findViewById<EditText>(R.id.edt_input).setText("I am")
        // With no target saved, text in the input gets the same msg_not_input_data toast as empty
        // input.
        assertEquals(main.getString(R.string.msg_not_input_data), sheet.translate())

        pref.saveLanguageTarget(Language("fr", "French", "fr"))
        (main.supportFragmentManager.findFragmentByTag("translateDialogFragment") as TranslateDialogFragment).dismiss()
        idle()
        sheet = openSheet()
        // Clears the earlier toast so only this click's toast can match.
        ShadowToast.reset()
        // The target is now saved but the clipboard is empty here, so the input is blank and is
        // refused.
        assertEquals(main.getString(R.string.msg_not_input_data), sheet.translate())

        sheet.findViewById<EditText>(R.id.edt_input).setText("I am")
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // With no active network the request is never made, so the response view stays empty.
        assertEquals(main.getString(R.string.msg_no_internet), sheet.translate())
        assertEquals("", sheet.text(R.id.tv_response_data))
    }

    @Test
    fun failedRequestsShowTheirErrorToasts() {
        pref.saveLanguageTarget(Language("ja", "Japanese", "ja")) // no glossary: the translator fails
        Utils.copyClipboard(main, "I am")
        val sheet = openSheet()
        // The failure text from the translator is not shown; the sheet shows its own server-error
        // message asking to try again.
        assertEquals("A server error occurred!\nPlease try again or contact Acme Studio.", sheet.translate())

        val fragment = main.supportFragmentManager.findFragmentByTag("translateDialogFragment") as TranslateDialogFragment
        // Calling showErrorRequest directly shows the mapping: a SocketTimeoutException gives
        // msg_time_out, and any other IOException gives a server-error message without "try again"
        // while online and msg_no_internet while offline.
        fun toastFor(error: Throwable): String? { fragment.showErrorRequest(error); return ShadowToast.getTextOfLatestToast() }
        assertEquals(main.getString(R.string.msg_time_out), toastFor(SocketTimeoutException()))
        assertEquals("A server error occurred!\nPlease contact Acme Studio.", toastFor(IOException()))
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(main.getString(R.string.msg_no_internet), toastFor(IOException()))
    }
}
