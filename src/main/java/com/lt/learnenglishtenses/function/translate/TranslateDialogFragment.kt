/*
 * Shows a bottom sheet where the user types or pastes text, picks a target language and asks for a
 * translation, then renders the result as HTML. Source and target codes are read from
 * MySharePreference when the view is created. The target can be changed through
 * LangDialogFragment, which also saves the new choice. The translate button hands the trimmed text
 * and both codes to TranslatePresenter, which answers through showResultTranslate or
 * showErrorRequest. One loading dialog is created lazily, shown before each request and hidden on
 * either callback or when the view is destroyed.
 */
package com.lt.learnenglishtenses.function.translate

import android.app.Dialog
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView
import com.lt.learnenglishtenses.common.customview.RoundedBottomSheetDialogFragment
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.model.Language
import com.lt.learnenglishtenses.model.Translation

import java.io.IOException
import java.net.SocketTimeoutException

class TranslateDialogFragment : RoundedBottomSheetDialogFragment(), TranslateView {
    /**
     * Built on the first showProgressDialog call and reused afterwards; the isInitialized checks
     * in both dialog helpers keep them from touching it before then.
     */
    lateinit var mProgressDialog: Dialog
    var mySharePef: MySharePreference? = null
    lateinit var translatePresenter: TranslatePresenter

    /**
     * Language codes passed to the presenter; an empty string means no language is chosen yet, and
     * the translate button refuses to send while either is empty.
     */
    var SOURCE_CODE = ""
    var TARGET_CODE = ""

    private fun hideProgressDialog() {
        if (::mProgressDialog.isInitialized) {
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }

        }
    }

    /**
     * Returns the first clip item as text when the clipboard holds plain text, or HTML turned into
     * plain text by Html.fromHtml; any other MIME type, or no clip at all, gives null.
     */
    private fun readFromClipboard(): String? {
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val description = clipboard.primaryClipDescription
            val clip = clipboard.primaryClip
            if (clip != null && description != null) {
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return clip.getItemAt(0).getText().toString()
                } else if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    // The overload that takes FROM_HTML_MODE_LEGACY exists only from API 24, so
                    // older releases use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return Html.fromHtml(clip.getItemAt(0).getText().toString(), Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        return Html.fromHtml(clip.getItemAt(0).getText().toString()).toString()
                    }
                }
            }
        }

        return null
    }

    /**
     * Picking a language updates the label, the code used for the next request and the saved
     * target, so the choice is restored the next time the sheet opens.
     */
    private fun showPopupChooseTarget() {
        val langDialog = LangDialogFragment()

        langDialog.setCallBack(object : OnLangClickListener {
            override fun onCancelSelect() {
                super.onCancelSelect()
            }

            override fun onLangClickListener(language: Language) {
                view!!.findViewById<CustomTextView>(R.id.tv_target_name).text = language.name
                TARGET_CODE = language.language

                mySharePef?.saveLanguageTarget(language)
            }
        })

        langDialog.show(childFragmentManager, "")
    }

    private fun showProgressDialog() {
        // The first call builds an untitled, cancelable dialog sized MATCH_PARENT by MATCH_PARENT;
        // later calls only show it again.
        if (!::mProgressDialog.isInitialized) {
            mProgressDialog = Dialog(activity!!)
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mProgressDialog.setCancelable(true)
            mProgressDialog.setContentView(R.layout.dialog_loading)

            mProgressDialog.window?.let {
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                if (mProgressDialog.isShowing.not()) {
                    mProgressDialog.show()
                }
                mProgressDialog.window?.setAttributes(layoutParams)
                mProgressDialog.window?.setBackgroundDrawableResource(R.color.bg_dialog)
            }
        } else {
            if (mProgressDialog.isShowing.not()) {
                mProgressDialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences and presenter must exist before onViewCreated reads the saved languages and
        // wires the translate button.
        mySharePef = MySharePreference(activity!!).getInstance()
        translatePresenter = TranslatePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_translate, container, false)
    }

    override fun onDestroyView() {
        // Dismissing here stops the loading dialog from outliving the sheet's view while a request
        // is still pending.
        hideProgressDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The labels are filled only from saved languages; if none is saved, the code stays empty
        // until the user picks one.
        mySharePef?.getLanguageSource()?.let {
            view.findViewById<CustomTextView>(R.id.tv_source_name).text = it.name
            SOURCE_CODE = it.language
        }

        mySharePef?.getLanguageTarget()?.let {
            view.findViewById<CustomTextView>(R.id.tv_target_name).text = it.name
            TARGET_CODE = it.language
        }

        // Pre-fills the input with clipboard text so copied text can be translated at once.
        if (readFromClipboard() != null) {
            view.findViewById<EditText>(R.id.edt_input).setText(readFromClipboard())
        }

        view.findViewById<LinearLayout>(R.id.tv_choose_target).setOnClickListener {
            showPopupChooseTarget()
        }

        view.findViewById<CustomTextView>(R.id.btn_translate).setOnClickListener {
            // Emptiness is checked on the trimmed text, the same text that is sent.
            if (view.findViewById<EditText>(R.id.edt_input).text.toString().trim().isNotEmpty() && SOURCE_CODE != "" && TARGET_CODE != "") {
                // Connectivity is checked before the progress dialog appears, so a tap while
                // offline only shows a toast.
                if (Utils.isInternetOn(activity!!)) {
                    showProgressDialog()
                    translatePresenter.translateLanguage(view.findViewById<EditText>(R.id.edt_input).text.toString().trim(), SOURCE_CODE, TARGET_CODE)
                } else {
                    Toast.makeText(activity!!, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity!!, getString(R.string.msg_not_input_data), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Nothing happens unless the fragment is still added and has an activity. Timeouts, I/O errors
     * with no connection, other I/O errors and all remaining throwables each get their own
     * message. The presenter passes a bare Throwable for non-200 responses and failed
     * translations, so those land in the last branch.
     */
    override fun showErrorRequest(throwable: Throwable) {
        if (isAdded) {
            if (activity != null) {
                hideProgressDialog()
                if (throwable is SocketTimeoutException) {
                    Toast.makeText(activity!!, getString(R.string.msg_time_out), Toast.LENGTH_SHORT).show()
                } else if (throwable is IOException) {
                    if (!Utils.isInternetOn(activity!!)) {
                        Toast.makeText(activity!!, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity!!, "A server error occurred!\nPlease contact Acme Studio.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity!!, "A server error occurred!\nPlease try again or contact Acme Studio.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Ignored once the fragment is detached, as when the sheet closes before the result arrives.
     */
    override fun showResultTranslate(translation: Translation) {
        // Hidden before the isAdded check, so the dialog is dismissed even when the result is
        // thrown away.
        hideProgressDialog()

        if (isAdded) {
            // The text is rendered as HTML, the same form in which the presenter sends line
            // breaks.
            Utils.showHTMLTextView(requireView().findViewById(R.id.tv_response_data), translation.translatedText)
        }
    }
}
