/*
 * TextView that swaps in a bundled font chosen from the XML textStyle value, the same way as
 * CustomButton; BaseActivity writes toolbar titles into one.
 */
package com.lt.learnenglishtenses.common.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class CustomTextView : TextView {

    val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"

    constructor(context: Context) : super(context) {
        val typeface = FontUtil.getTCFont(context,0);
        setTypeface(typeface);
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {

        // When textStyle is absent, Typeface.NORMAL (0) is used, which selects the light font.
        val style = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
        val typeface = FontUtil.getTCFont(context,style);


        // Null means the asset could not be loaded; the view then keeps its inherited typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
