/*
 * Tests QuestionV2Activity over a five-question practice asset, plus MainPresenter's parsing of
 * that same file. answers holds the correct option of each question, counted from 1, and the opts
 * and optTexts arrays map an option number to its views at index opt - 1. In a quiz, picking an
 * option enables the check button, checking marks the options and plays a sound, and the same
 * button then moves on. After the last question the review drawer opens and the button shows the
 * result dialog. The MediaPlayer shadows record which sound each check played.
 */
package com.lt.learnenglishtenses

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.function.pratice.QuestionV2Activity
import com.lt.learnenglishtenses.model.Question
import com.lt.learnenglishtenses.presenter.MainPresenter
import com.lt.learnenglishtenses.view.BaseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Passed as FILE_NAME and also read directly by the presenter test.
     */
    private val file = "data/Practice Tenses/Tenses Practice 1"
    private val answers = intArrayOf(1, 2, 4, 5, 3) // "Answr" of the five questions in the asset
    private val opts = intArrayOf(R.id.ll_option_1, R.id.ll_option_2, R.id.ll_option_3, R.id.ll_option_4, R.id.ll_option_5)
    private val optTexts = intArrayOf(R.id.tv_option_1, R.id.tv_option_2, R.id.tv_option_3, R.id.tv_option_4, R.id.tv_option_5)

    private fun quiz() = Robolectric.buildActivity(QuestionV2Activity::class.java,
        Intent(ctx, QuestionV2Activity::class.java).putExtra(Constants.TITLE, "Tenses Practice 1")
            .putExtra(Constants.FILE_NAME, file)).setup().get()

    private fun QuestionV2Activity.v(id: Int) = findViewById<View>(id)
    private fun QuestionV2Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads the resource id the background was created from, so the tests compare which drawable
     * was set.
     */
    private fun bg(v: View) = shadowOf(v.background).createdFromResId

    /** Taps option [opt] of the question on screen, then Check, then Next (unless it was the last). */
    private fun QuestionV2Activity.answer(q: Int, opt: Int) {
        // Check and Next are the same button: the first click checks, the second moves on. On the
        // last question the second click would open the result, so it is skipped.
        v(opts[opt - 1]).performClick()
        v(R.id.btn_next_question).performClick()
        if (q < answers.size - 1) v(R.id.btn_next_question).performClick()
    }

    /** Lets the drawer's slide run: a few drawn frames, 50 ms apart. */
    private fun QuestionV2Activity.drawerOpen(): Boolean {
        // Drawer animations advance only while drawn; 20 draws 50 ms apart cover one second of
        // sliding.
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        repeat(20) { window.decorView.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        return findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
    }

    private fun QuestionV2Activity.row(pos: Int): View {
        // Idling first lets pending adapter changes reach the list before the holder is looked up;
        // !! fails if the row is not bound.
        shadowOf(Looper.getMainLooper()).idle()
        val list = findViewById<RecyclerView>(R.id.rcv_list_question)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Each MediaPlayer the activity creates adds its shadow here, so last() is the most recent
     * sound.
     */
    private val played = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun sounds() { // R.raw.correct / incorrect play as 300 ms clips
        // The second MediaInfo value is a preparation delay of 0, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> played += shadow }
    }

    @Test
    fun quizChecksEachAnswerWithSoundThenShowsResultAndCloses() {
        val a = quiz()
        val check = a.findViewById<TextView>(R.id.btn_next_question)
        assertEquals("Present Simple: choose the correct answer.", a.text(R.id.tv_main_hd))
        for ((q, opt) in answers.withIndex()) {
            assertEquals("Question: ${q + 1}/5", a.supportActionBar!!.subtitle)
            assertFalse(check.isEnabled)
            a.v(opts[opt - 1]).performClick()
            assertTrue(check.isEnabled)
            check.performClick()
            assertEquals(R.drawable.bg_option_correct, bg(a.v(opts[opt - 1])))
            val option = a.text(optTexts[opt - 1])
            // The letter comes from the option number: option 4 gives "D".
            assertEquals("The correct answer is ${"ABCDE"[opt - 1]}: $option", a.text(R.id.tv_correct_answer))
            assertEquals(R.raw.correct, played.last().sourceResId)
            assertEquals(ShadowMediaPlayer.State.STARTED, played.last().state)
            if (q == 0) assertEquals("She ___ to work by bus every day.", a.text(R.id.tv_question))
            // The second question has only two options (see the parsed question below), so the
            // third option row is hidden.
            if (q == 1) assertEquals(View.GONE, a.v(R.id.ll_option_3).visibility)
            // Skipped on the last question so that the button's new text can be checked.
            if (q < 4) check.performClick()
        }
        assertTrue(a.drawerOpen())
        assertEquals(a.getString(R.string.action_show_result), check.text.toString())
        check.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun presenterReadsHeadingQuestionsAndMissingOptionsAsNull() {
        var heading = ""
        var questions = arrayListOf<Question>()
        MainPresenter(object : BaseView {
            override fun showListQuestion(MainHD: String, arrQuestion: ArrayList<Question>) {
                heading = MainHD; questions = arrQuestion
            }
        }).getListQuestion(ctx, file)
        assertEquals("Present Simple: choose the correct answer.", heading)
        assertEquals(answers.map { it.toString() }, questions.map { it.answer })
        // Options the file leaves out come back as null, and the answer stays a string.
        assertEquals(Question("Cats ___ milk.", "likes", "like", null, null, null, "2", null), questions[1])
        assertEquals(Question("My sister ___ in a bank.", "working", "are working", "is work", "work", "works", "5", null), questions[3])
    }

    @Test
    fun wrongChoiceIsMarkedBesideTheRightOptionAndLocked() {
        val a = quiz()
        // The correct answer to the first question is option 1, so option 3 is wrong.
        a.v(R.id.ll_option_3).performClick()
        a.v(R.id.btn_next_question).performClick()
        assertEquals(R.drawable.bg_option_in_correct, bg(a.v(R.id.ll_option_3)))
        assertEquals(R.drawable.bg_option_correct, bg(a.v(R.id.ll_option_1)))
        assertEquals(R.drawable.bg_option, bg(a.v(R.id.ll_option_2)))
        assertEquals("The correct answer is A: goes", a.text(R.id.tv_correct_answer))
        assertEquals(R.raw.incorrect, played.single().sourceResId)
        assertFalse(a.v(R.id.ll_option_1).isEnabled)
        assertEquals("Next", a.text(R.id.btn_next_question))
    }

    @Test
    fun reviewOpensOnlyAfterTheLastQuestion() {
        val a = quiz()
        // Before the last question is answered, a review row only shows a tip.
        a.row(0).performClick()
        assertEquals("Tip: Review your answer when finish all question!!", ShadowToast.getTextOfLatestToast())
        // Option 2 is wrong for the first question; the other four answers are correct.
        a.answer(0, 2)
        for (q in 1 until answers.size) a.answer(q, answers[q])
        assertTrue(a.drawerOpen())
        val row = a.row(0)
        // The review row marks the chosen option, 2 (B), with bg_circle.
        assertEquals(R.drawable.bg_circle, shadowOf(row.findViewById<View>(R.id.tv_option_b).background).createdFromResId)
        row.performClick()
        // Tapping the row closes the drawer and reopens question 1 with its earlier marks, locked;
        // the subtitle then has no total.
        assertFalse(a.drawerOpen())
        assertEquals("Question: 1", a.supportActionBar!!.subtitle)
        assertEquals("She ___ to work by bus every day.", a.text(R.id.tv_question))
        assertEquals(R.drawable.bg_option_in_correct, bg(a.v(R.id.ll_option_2)))
        assertEquals(R.drawable.bg_option_correct, bg(a.v(R.id.ll_option_1)))
        assertEquals("The correct answer is A: goes", a.text(R.id.tv_correct_answer))
        assertFalse(a.v(R.id.ll_option_2).isEnabled)
    }

    @Test
    fun resultGivesScoreAndPercentAndTryAgainStartsOver() {
        val a = quiz()
        // Questions 1 and 2 get wrong options (2 for 1, then 1 for 2) and the other three are
        // correct, so the score is 3 of 5, or 60%.
        a.answer(0, 2); a.answer(1, 1)
        for (q in 2 until answers.size) a.answer(q, answers[q])
        // After the last check this click opens the result dialog.
        a.v(R.id.btn_next_question).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        fun d(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("Tenses Practice 1", d(R.id.tv_test_name))
        assertEquals("3", d(R.id.tv_score))
        assertEquals("5", d(R.id.tv_total_question))
        assertEquals("3/5  (60%)", d(R.id.btn_caculator))
        // Try again closes the dialog and resets everything: back to 1/5, check disabled, plain
        // option backgrounds, empty review markers, and review locked again.
        dialog.findViewById<View>(R.id.btn_try_again).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Question: 1/5", a.supportActionBar!!.subtitle)
        assertFalse(a.v(R.id.btn_next_question).isEnabled)
        assertEquals(R.drawable.bg_option, bg(a.v(R.id.ll_option_2)))
        assertEquals(R.drawable.bg_circle_none, shadowOf(a.row(0).findViewById<View>(R.id.tv_option_b).background).createdFromResId)
        a.row(0).performClick()
        assertEquals("Tip: Review your answer when finish all question!!", ShadowToast.getTextOfLatestToast())
        // All five answers correct give 5/5 and 100%.
        for ((q, opt) in answers.withIndex()) a.answer(q, opt)
        a.v(R.id.btn_next_question).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("5/5  (100%)", d(R.id.btn_caculator))
    }
}
