/*
 * Maps a text-style number to a font file under assets/fonts and builds each Typeface once,
 * caching it by file name so later views reuse the same object.
 */
package com.lt.learnenglishtenses.common.customview

import android.content.Context
import android.graphics.Typeface

import java.util.HashMap

object FontUtil {

    private val FONT_LIGHT = "Lato.ttf"
    private val FONT_BOLD = "Lato-Bold.ttf"
    private val FONT_ITALIC = "Lato-Italic.ttf"

    private val fontCache = HashMap<String, Typeface>()

    /**
     * Any style outside 0 to 2, such as 3 for bold italic, falls through to the light font.
     */
    private fun getFontName(style: Int): String {
        var name = FONT_LIGHT
        when (style) {
            0 -> name = FONT_LIGHT
            1 -> name = FONT_BOLD
            2 -> name = FONT_ITALIC
        }
        return name
    }

    fun getTCFont(ctx: Context, style: Int): Typeface? {
        val name = getFontName(style)
        return getTCFont(ctx, name)
    }

    private fun getTCFont(ctx: Context, asset: String): Typeface? {
        var tf = fontCache[asset]
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(ctx.assets, "fonts/$asset")
            } catch (e: Exception) {
                // Failures are not cached, so a missing file is retried on every call.
                return null
            }

            fontCache[asset] = tf!!
        }

        return tf
    }
}
