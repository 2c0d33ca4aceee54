/*
 * Bottom sheet that lets the user pick a target language. In onViewCreated it asks
 * TranslatePresenter for the languages; the presenter answers through the TranslateView methods,
 * and showListLanguage builds an adapter that reports taps back through OnAdapterClick. A tap
 * forwards the language to the callback and dismisses, while the cancel button and back or outside
 * taps report onCancelSelect. setCallBack has to be called before the sheet is shown, or these
 * results reach no one.
 */
package com.lt.learnenglishtenses.function.translate

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.customview.CustomTextView
import com.lt.learnenglishtenses.common.customview.RoundedBottomSheetDialogFragment
import com.lt.learnenglishtenses.model.Language
import io.reactivex.disposables.CompositeDisposable

/**
 * Lists the languages TranslatePresenter fetches; the tapped one goes to the callback and the sheet
 * closes.
 */
class LangDialogFragment : RoundedBottomSheetDialogFragment(), TranslateView, OnAdapterClick {
    /**
     * While this is null, picks and cancels are dropped without error.
     */
    private var callBack: OnLangClickListener? = null
    private val compositeDisposable = CompositeDisposable()

    fun setCallBack(callBack: OnLangClickListener) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_lang, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomTextView>(R.id.btn_cancel).setOnClickListener {
            callBack?.onCancelSelect()
            dismiss()
        }
        // The disposable container is passed along so the request can be cleared in onDestroyView.
        TranslatePresenter(this).getLanguage(compositeDisposable, "en")
    }

    /**
     * onCancel runs for back presses and outside taps but not for dismiss(), so the cancel button
     * reports the cancel itself, and a row tap does not report one.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callBack?.onCancelSelect()
    }

    override fun showListLanguage(arrLanguage: List<Language>) {
        // Returns when the result arrives after the view is gone.
        val list = view?.findViewById<RecyclerView>(R.id.rcv_lang) ?: return
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = LanguageAdapter(requireContext(), ArrayList(arrLanguage), this)
    }

    override fun showErrorRequest(throwable: Throwable) {
        // The isAdded check keeps requireContext from throwing when the sheet is already detached.
        if (isAdded) {
            Toast.makeText(requireContext(), "Could not load the languages.\nPlease try again.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onAdapterClick(language: Language) {
        callBack?.onLangClickListener(language)
        dismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so that a late result cannot reach the destroyed view; clear,
        // unlike dispose, leaves the container usable if the view is created again.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
