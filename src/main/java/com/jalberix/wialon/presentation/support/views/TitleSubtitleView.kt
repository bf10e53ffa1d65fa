/*
 * LinearLayout that can draw a light gray divider after its last child. showBottomDivider sets a 1
 * by 2 pixel drawable as the divider and switches the end divider on or off.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

class TitleSubtitleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun showBottomDivider(show: Boolean) {
        dividerDrawable = GradientDrawable().apply {
            setColor(Color.LTGRAY)
            setSize(1, 2)
        }
        showDividers = if (show) SHOW_DIVIDER_END else SHOW_DIVIDER_NONE
    }
}
