package com.lt.learnenglishtenses.common.customview

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lt.learnenglishtenses.R

/**
 * A material bottom sheet whose theme gives it rounded top corners.
 */
open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme(): Int = R.style.RoundedBottomSheetDialog
}
