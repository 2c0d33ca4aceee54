/*
 * Runs a multiple-choice quiz screen, one question at a time, with a side drawer that lists every
 * question. The presenter is handed the file name from the launching intent, and showListQuestion
 * receives the questions, stores them in arrQuestion and starts the first round with setUpData.
 * Each round goes the same way: an option tap records chooseAnswer and enables the button,
 * checkAnswer grades it and writes userChoose back into the shared list, and the button then
 * either advances position or opens the result dialog. After the last question flagFinish is set,
 * which lets drawer taps replay any question through showHistory.
 */
package com.lt.learnenglishtenses.function.pratice

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseActivity
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.customview.CustomButton
import com.lt.learnenglishtenses.common.customview.CustomTextView
import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.translate.TranslateDialogFragment
import com.lt.learnenglishtenses.model.Question
import com.lt.learnenglishtenses.presenter.MainPresenter
import com.lt.learnenglishtenses.view.BaseView
import kotlin.math.roundToInt

class QuestionV2Activity : BaseActivity(), BaseView, NavigationView.OnNavigationItemSelectedListener, QuestionAdapter.IOpenCorrect {


    /**
     * Uninitialised until showListQuestion assigns it. The same list object is given to
     * QuestionAdapter, so userChoose values written here are what the drawer rows show after
     * notifyItemChanged.
     */
    private lateinit var arrQuestion: ArrayList<Question>
    /**
     * Zero-based index of the question on screen. It is raised only by the Next handler and set
     * back to 0 by Try again; showHistory uses its own pos and leaves this unchanged.
     */
    var position = 0
    /**
     * Holds "1" to "5" for options A to E, matching the codes in Question.answer. It is not
     * cleared between questions, but the button stays disabled until a new option tap sets it
     * again.
     */
    private var chooseAnswer = ""
    /**
     * False while answering; when true, openCorrect lets the drawer replay a graded question
     * instead of showing a tip.
     */
    private var flagFinish = false
    /**
     * Incremented once per correct check and read by showTotalResult; only Try again resets it.
     */
    var numberCorrect = 0
    /**
     * Each of these getters calls findViewById again on every access rather than caching the view.
     */
    private val drawer_layout get() = findViewById<DrawerLayout>(R.id.drawer_layout)
    private val rcv_list_question get() = findViewById<RecyclerView>(R.id.rcv_list_question)
    private val show_menu get() = findViewById<View>(R.id.show_menu)
    private val scroll_view get() = findViewById<ScrollView>(R.id.scroll_view)
    private val tv_main_hd get() = findViewById<CustomTextView>(R.id.tv_main_hd)
    private val tv_question get() = findViewById<CustomTextView>(R.id.tv_question)
    private val ll_option_1 get() = findViewById<LinearLayout>(R.id.ll_option_1)
    private val ll_option_2 get() = findViewById<LinearLayout>(R.id.ll_option_2)
    private val ll_option_3 get() = findViewById<LinearLayout>(R.id.ll_option_3)
    private val ll_option_4 get() = findViewById<LinearLayout>(R.id.ll_option_4)
    private val ll_option_5 get() = findViewById<LinearLayout>(R.id.ll_option_5)
    private val tv_option_1 get() = findViewById<CustomTextView>(R.id.tv_option_1)
    private val tv_option_2 get() = findViewById<CustomTextView>(R.id.tv_option_2)
    private val tv_option_3 get() = findViewById<CustomTextView>(R.id.tv_option_3)
    private val tv_option_4 get() = findViewById<CustomTextView>(R.id.tv_option_4)
    private val tv_option_5 get() = findViewById<CustomTextView>(R.id.tv_option_5)
    private val tv_correct_answer get() = findViewById<CustomTextView>(R.id.tv_correct_answer)
    private val tv_text_animation get() = findViewById<CustomTextView>(R.id.tv_text_animation)
    private val btn_next_question get() = findViewById<CustomButton>(R.id.btn_next_question)

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If an extra is absent, calling toString on the null result gives the text "null".
        val title = intent.getStringExtra(Constants.TITLE).toString()
        val file = intent.getStringExtra(Constants.FILE_NAME).toString()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(title)
        val presenter = MainPresenter(this)
        presenter.getListQuestion(this, file)
        Utils.loadAdBanner(findViewById(R.id.adView), this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_open_translate -> {
                Utils.copyClipboard(this, tv_question.text.toString())
                val translateDialogFragment = TranslateDialogFragment()
                translateDialogFragment.show(supportFragmentManager, "translateDialogFragment")
            }

            R.id.action_rate -> {
                Utils.launchMarket(this)
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Called by QuestionAdapter when a drawer row is tapped. Before the quiz is finished it only
     * shows a toast, so earlier answers cannot be reviewed in the middle of a run.
     */
    override fun openCorrect(pos: Int) {
        if (flagFinish) {
            drawer_layout.closeDrawer(GravityCompat.START)
            showHistory(pos)
        } else {
            Toast.makeText(this, "Tip: Review your answer when finish all question!!", Toast.LENGTH_SHORT).show()
        }
    }

    fun openMenuLeft() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            drawer_layout.openDrawer(GravityCompat.START)
        }

    }

    /**
     * All five options are locked first so that the answer cannot change after grading. The choice
     * is then stored in the shared list and the drawer row is refreshed, which needs the adapter
     * that showListQuestion sets. The score, sound and "O"/"X" mark depend on whether option
     * equals question.answer. Finally the button is rewired: on the last index it shows the
     * result, otherwise Next moves on.
     */
    private fun checkAnswer(option: String, question: Question) {
        AppLog.log("Chooses:", option)
        AppLog.log("Correct:", question.answer)

        ll_option_1.isEnabled = false
        ll_option_2.isEnabled = false
        ll_option_3.isEnabled = false
        ll_option_4.isEnabled = false
        ll_option_5.isEnabled = false
        arrQuestion[position].userChoose = option
        rcv_list_question.adapter!!.notifyItemChanged(position)
        if (option == question.answer) {

            tv_correct_answer.visibility = View.VISIBLE
            runAnimation("O", ContextCompat.getColor(this, R.color.orange))
            // These are the ninth and seventeenth questions by zero-based index, and checkShowAds
            // is reached only when they are answered correctly.
            if (position == 8 || position == 16) {
                checkShowAds()
            }
            numberCorrect++
            playSound(this, true)
        } else {
            playSound(this, false)
            runAnimation("X", ContextCompat.getColor(this, R.color.light_gray))
        }
        handleOptionCorrect(question)
        // Example: with 20 questions the final branch runs at position 19, because
        // arrQuestion.size - 1 is 19.
        if (position == arrQuestion.size - 1) {
            // last question: open the list and offer the result
            openMenuLeft()
            flagFinish = true
            btn_next_question.text = getStr(R.string.action_show_result)
            btn_next_question.setBackgroundResource(R.drawable.bg_button_green)
            // This replaces the listener that setUpData installed, so a second press cannot grade
            // the same question again.
            btn_next_question.setOnClickListener {
                showTotalResult()
            }

        } else {
            btn_next_question.setBackgroundResource(R.drawable.bg_button_org)
            btn_next_question.text = "Next"
            //navigation next quesion
            btn_next_question.setOnClickListener {
                // setUpData reads position, so it has to be raised before that call.
                position += 1
                tv_correct_answer.text = ""
                setUpData()
            }
        }
    }

    /**
     * Paints the user's wrong choice, if there is one, and then always paints the correct option
     * and fills the answer text. Example: answer "3" with userChoose "1" gives option 1 the
     * incorrect background, option 3 the correct background, and the text "The correct answer is
     * C: " followed by option C's text. An answer code outside "1" to "5" changes nothing.
     */
    private fun handleOptionCorrect(question: Question) {
        if (question.userChoose != question.answer) {
            when (question.userChoose) {
                "1" -> ll_option_1.setBackgroundResource(R.drawable.bg_option_in_correct)
                "2" -> ll_option_2.setBackgroundResource(R.drawable.bg_option_in_correct)
                "3" -> ll_option_3.setBackgroundResource(R.drawable.bg_option_in_correct)
                "4" -> ll_option_4.setBackgroundResource(R.drawable.bg_option_in_correct)
                "5" -> ll_option_5.setBackgroundResource(R.drawable.bg_option_in_correct)

            }

        }
        when (question.answer) {
            "1" -> {
                tv_correct_answer.text = "The correct answer is A: " + tv_option_1.text
                ll_option_1.setBackgroundResource(R.drawable.bg_option_correct)
            }
            "2" -> {

                tv_correct_answer.text = "The correct answer is B: " + tv_option_2.text
                ll_option_2.setBackgroundResource(R.drawable.bg_option_correct)
            }
            "3" -> {

                tv_correct_answer.text = "The correct answer is C: " + tv_option_3.text
                ll_option_3.setBackgroundResource(R.drawable.bg_option_correct)
            }
            "4" -> {

                tv_correct_answer.text = "The correct answer is D: " + tv_option_4.text
                ll_option_4.setBackgroundResource(R.drawable.bg_option_correct)
            }

            "5" -> {

                tv_correct_answer.text = "The correct answer is E: " + tv_option_5.text
                ll_option_5.setBackgroundResource(R.drawable.bg_option_correct)
            }
        }

    }

    /**
     * Plays nothing unless the autoSound preference is on. Each player releases itself when
     * playback completes. If MediaPlayer.create returns null, the next call throws inside the try
     * block, and the catch prints the error.
     */
    private fun playSound(context: Context, isCorrect: Boolean) {
        if (mySharePreference.autoSound) {
            if (isCorrect) {
                val mp = MediaPlayer.create(context, R.raw.correct)
                try {
                    mp.setOnCompletionListener { it.release() }
                    mp.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                val mp = MediaPlayer.create(context, R.raw.incorrect)
                try {
                    mp.setOnCompletionListener { it.release() }
                    mp.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * Sets the neutral background on all five options. It runs both when a question is shown and
     * on every option tap, so only the tapped option keeps the selected look.
     */
    private fun resetAnswer() {
        ll_option_1.setBackgroundResource(R.drawable.bg_option)
        ll_option_2.setBackgroundResource(R.drawable.bg_option)
        ll_option_3.setBackgroundResource(R.drawable.bg_option)
        ll_option_4.setBackgroundResource(R.drawable.bg_option)
        ll_option_5.setBackgroundResource(R.drawable.bg_option)
    }

    /**
     * Empties the option texts, enables the options again and resets their backgrounds, so nothing
     * from the previous question carries over. Visibility is left to setupStateView.
     */
    private fun resetData() {
        tv_option_1.text = ""
        tv_option_2.text = ""
        tv_option_3.text = ""
        tv_option_4.text = ""
        tv_option_5.text = ""
        ll_option_1.isEnabled = true
        ll_option_2.isEnabled = true
        ll_option_3.isEnabled = true
        ll_option_4.isEnabled = true
        ll_option_5.isEnabled = true
        resetAnswer()
        tv_correct_answer.text = ""

    }

    /**
     * Fades the mark in from 0.3 to full alpha over 700 ms, then after 650 ms starts a 500 ms fade
     * to 0. The fade-out therefore begins 50 ms before the fade-in ends, and the view stays
     * VISIBLE at zero alpha afterwards.
     */
    private fun runAnimation(text: String, color: Int) {
        tv_text_animation.text = text
        tv_text_animation.setTextColor(color)
        tv_text_animation.visibility = View.VISIBLE
        val valueAnimator = ObjectAnimator.ofFloat(tv_text_animation, "alpha", 0.3f, 1f)
        valueAnimator.duration = 700
        valueAnimator.start()
        Handler().postDelayed(object : Runnable {
            override fun run() {

                val valueAnimator = ObjectAnimator.ofFloat(tv_text_animation, "alpha", 1f, 0f)
                valueAnimator.duration = 500
                valueAnimator.start()

            }
        }, 650)

    }
    /**
     * Prepares the question at position. The button starts disabled with the label "Check", and
     * each option listener records its code, highlights itself and enables the button. The button
     * listener captures this question object, so a check always grades the question that was on
     * screen when the round began. Example: position 4 of 10 shows the subtitle "Question: 5/10".
     */
    private fun setUpData() {
        resetData()
        val question = arrQuestion[position]

        btn_next_question.isEnabled = false
        btn_next_question.text = "Check"
        btn_next_question.setBackgroundResource(R.drawable.bg_button_disable)
        supportActionBar!!.subtitle = "Question: " + (position + 1).toString() + "/" + arrQuestion.size
        tv_question.text = question.question
        Utils.copyClipboard(this, question.question)
        setupStateView(question)
        ll_option_1.setOnClickListener {
            chooseAnswer = "1"
            resetAnswer()
            ll_option_1.setBackgroundResource(R.drawable.bg_option_select)
            btn_next_question.setBackgroundResource(R.drawable.bg_button)
            btn_next_question.isEnabled = true
            tv_correct_answer.text = ""
        }
        ll_option_2.setOnClickListener {
            chooseAnswer = "2"
            resetAnswer()
            ll_option_2.setBackgroundResource(R.drawable.bg_option_select)
            btn_next_question.setBackgroundResource(R.drawable.bg_button)
            btn_next_question.isEnabled = true
            tv_correct_answer.text = ""
        }
        ll_option_3.setOnClickListener {
            chooseAnswer = "3"
            resetAnswer()
            ll_option_3.setBackgroundResource(R.drawable.bg_option_select)
            btn_next_question.setBackgroundResource(R.drawable.bg_button)
            btn_next_question.isEnabled = true
            tv_correct_answer.text = ""
        }
        ll_option_4.setOnClickListener {
            chooseAnswer = "4"
            resetAnswer()
            ll_option_4.setBackgroundResource(R.drawable.bg_option_select)
            btn_next_question.setBackgroundResource(R.drawable.bg_button)
            btn_next_question.isEnabled = true
            tv_correct_answer.text = ""
        }
        ll_option_5.setOnClickListener {
            chooseAnswer = "5"
            resetAnswer()
            ll_option_5.setBackgroundResource(R.drawable.bg_option_select)
            btn_next_question.setBackgroundResource(R.drawable.bg_button)
            btn_next_question.isEnabled = true
            tv_correct_answer.text = ""
        }
        btn_next_question.setOnClickListener {
            checkAnswer(chooseAnswer, question)
        }
    }

    /**
     * Options A and B are always filled. C, D and E are hidden when their text is null, so a
     * two-option question shows just two rows. Visibility is set both ways because the same views
     * are reused across questions.
     */
    private fun setupStateView(question: Question) {
        tv_option_1.text = question.optA
        tv_option_2.text = question.optB
        if (question.optC == null) {
            ll_option_3.visibility = View.GONE
        } else {
            ll_option_3.visibility = View.VISIBLE
            tv_option_3.text = question.optC
        }
        if (question.optD == null) {
            ll_option_4.visibility = View.GONE
        } else {
            ll_option_4.visibility = View.VISIBLE
            tv_option_4.text = question.optD
        }

        if (question.optE != null) {
            ll_option_5.visibility = View.VISIBLE
            tv_option_5.text = question.optE
        } else {
            ll_option_5.visibility = View.GONE
        }
    }

    /**
     * Read-only replay of a graded question from the drawer. Its subtitle has no total, all
     * options stay disabled, and handleOptionCorrect redraws the marks from the stored userChoose.
     * The scroll is posted so that it runs after the new content is laid out, which brings the
     * answer text into view.
     */
    private fun showHistory(pos: Int) {
        resetData()
        val question = arrQuestion[pos]
        supportActionBar!!.subtitle = "Question: " + (pos + 1).toString()
        tv_question.text = question.question
        Utils.copyClipboard(this, question.question)
        setupStateView(question)
        tv_correct_answer.setTextColor(ContextCompat.getColor(this, R.color.black))
        scroll_view.post { scroll_view.fullScroll(View.FOCUS_DOWN) }
        handleOptionCorrect(question)
        ll_option_1.isEnabled = false
        ll_option_2.isEnabled = false
        ll_option_3.isEnabled = false
        ll_option_4.isEnabled = false
        ll_option_5.isEnabled = false
        btn_next_question.text = getStr(R.string.action_show_result)
        btn_next_question.setBackgroundResource(R.drawable.bg_button_green)
        btn_next_question.setOnClickListener {
            flagFinish = true
            showTotalResult()
        }
    }

    /**
     * Builds a bottom-aligned dialog with no title that shows the score. Close also finishes the
     * activity. Try again resets all progress state and every userChoose, refreshes the drawer and
     * restarts at the first question.
     */
    private fun showTotalResult() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_result_test)
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)


        val tvTotalQuestion = dialog.findViewById<CustomTextView>(R.id.tv_total_question)
        val tvScore = dialog.findViewById<CustomTextView>(R.id.tv_score)
        val tv_test_name = dialog.findViewById<CustomTextView>(R.id.tv_test_name)
        val btnCaculator = dialog.findViewById<CustomTextView>(R.id.btn_caculator)
        val btnClose = dialog.findViewById<CustomTextView>(R.id.btn_close)
        val btnTryAgain = dialog.findViewById<CustomTextView>(R.id.btn_try_again)

        btnClose.setOnClickListener {
            dialog.dismiss()
            this@QuestionV2Activity.finish()

        }
        btnTryAgain.setOnClickListener {
            position = 0
            chooseAnswer = ""
            flagFinish = false
            numberCorrect = 0
            tv_correct_answer.text = ""
            // map is used only for its side effect of setting each item's userChoose to null; the
            // list it returns is discarded.
            arrQuestion.map { question ->
                question.userChoose = null
            }
            rcv_list_question.adapter!!.notifyDataSetChanged()
            setUpData()
            dialog.dismiss()

        }
        tv_test_name.text = intent.getStringExtra(Constants.TITLE)
        tvScore.text = numberCorrect.toString()
        tvTotalQuestion.text = arrQuestion.size.toString()
        // Example: 7 correct of 10 gives 0.7 × 100 = 70, so the label reads "7/10  (70%)". With 2
        // of 3 the value is 66.67, which rounds to 67.
        val correctNumber = (numberCorrect.toFloat() / arrQuestion.size) * 100
        btnCaculator.text = numberCorrect.toString() + "/" + arrQuestion.size.toString() + "  (" + correctNumber.roundToInt().toString() + "%)"
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * BaseView callback that receives the question list. The list must be stored before setUpData
     * reads it. The adapter gets the same list instance, so answers recorded later show up in the
     * drawer.
     */
    override fun showListQuestion(MainHD: String, arrQuestion: ArrayList<Question>) {
        this.arrQuestion = arrQuestion
        tv_main_hd.text = MainHD
        setUpData()

        rcv_list_question.layoutManager = LinearLayoutManager(this)
        rcv_list_question.setHasFixedSize(true)
        // A divider is added on every call, so repeated calls would stack decorations.
        rcv_list_question.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        rcv_list_question.adapter = QuestionAdapter(this.arrQuestion, this)
        rcv_list_question.adapter?.notifyDataSetChanged()
        show_menu.setOnClickListener {
            openMenuLeft()
        }
    }

    /**
     * Adds nothing to the BaseView behaviour for this screen; the list data is not used here.
     */
    override fun showListPractice(arrPractice: ArrayList<String>) {
        super.showListPractice(arrPractice)
    }

    /**
     * Same as above: the call is only passed on to the parent implementation.
     */
    override fun showSubList(arrSubList: ArrayList<String>) {
        super.showSubList(arrSubList)
    }
}
