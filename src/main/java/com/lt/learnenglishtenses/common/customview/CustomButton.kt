/*
 * Button that swaps in a bundled font chosen from the XML textStyle value; buttons made in code
 * get the normal-style font.
 */
package com.lt.learnenglishtenses.common.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button

@SuppressLint("AppCompatCustomView")
class CustomButton : Button {

    /**
     * Namespace used to read the standard android:textStyle attribute straight from the attribute
     * set.
     */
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

        // Raw flag value: 0 normal, 1 bold, 2 italic; bold italic (3) has no match in FontUtil and
        // gets the light font.
        val style = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
        val typeface = FontUtil.getTCFont(context,style);
        // A null result means the font asset failed to load, so the button keeps its inherited
        // typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
