// Stand-in for the Verizon Ads SDK native components (not served): a text component and a placeholder image component.
package com.verizon.ads.verizonnativecontroller

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.verizon.ads.ViewComponent

/**
 * Holds a fixed placeholder text from the stub NativeAd; the real component carries text from the
 * served ad.
 */
class VerizonNativeTextComponent internal constructor(private val text: String) : ViewComponent {
    private var unit = TypedValue.COMPLEX_UNIT_SP
    private var size = 14f
    private var color = Color.DKGRAY
    private var typeface: Typeface? = null

    fun setTextSize(unit: Int, size: Float) {
        this.unit = unit
        this.size = size
    }

    fun setTextColor(color: Int) {
        this.color = color
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    override fun getView(context: Context): View = TextView(context).also {
        it.text = text
        it.setTextSize(unit, size)
        it.setTextColor(color)
        if (typeface != null) it.typeface = typeface
    }
}

/** A plain grey placeholder image */
class VerizonNativeImageComponent internal constructor() : ViewComponent {
    override fun getView(context: Context): View = ImageView(context).apply { setBackgroundColor(Color.LTGRAY) }
}
