/*
 * Keeps one untitled, full-screen loading dialog in a shared static field. showProgressDialog
 * builds a new Dialog on each call and stores it, and hideProgressDialog dismisses whichever one
 * was stored last.
 */
package com.lt.learnenglishtenses.function.translate

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import com.lt.learnenglishtenses.R

class DialogUtils {

    companion object {

        lateinit var mProgressDialog: Dialog

        /**
         * Call showProgressDialog at least once first: until then the lateinit field is unset, and
         * reading it throws.
         */
        fun hideProgressDialog() {
            if (mProgressDialog.isShowing) mProgressDialog.dismiss()
        }

        fun showProgressDialog(context: Context) {
            mProgressDialog = Dialog(context)
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mProgressDialog.setCanceledOnTouchOutside(false)
            mProgressDialog.setContentView(R.layout.dialog_loading)
            val window = mProgressDialog.window
            // If the dialog has no window, nothing is shown and the call ends silently.
            if (window != null) {
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                if (!mProgressDialog.isShowing) {
                    mProgressDialog.show()
                }
                mProgressDialog.window?.attributes = layoutParams
                mProgressDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                mProgressDialog.show()
            }
        }
    }
}
