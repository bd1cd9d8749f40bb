/*
 * A section header with a left label and an optional right label, each found by id on every call.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R

class GameSectionView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setLeftText(left: String) {
        setTexts(left, null)
    }

    /**
     * The right label is set and shown only for non-empty text. Null or empty text leaves its
     * current text and visibility as they are, so setLeftText never hides a right label that was
     * shown earlier.
     */
    fun setTexts(left: String, rightText: String?) {
        findViewById<AppCompatTextView>(R.id.leftTextView).text = left

        if(!rightText.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.rightTextView).text = rightText
            findViewById<AppCompatTextView>(R.id.rightTextView).visibility = View.VISIBLE
        }
    }
}
