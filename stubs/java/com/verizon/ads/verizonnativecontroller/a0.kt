// Stand-in for the Verizon Ads SDK native components (not served), under the obfuscated names the callers use: a0 = text component (f = setTextSize, h = setTextColor, u = getView), z = image component (u = getView).
package com.verizon.ads.verizonnativecontroller

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.verizon.ads.i0

/** Text component */
class a0 internal constructor(private val text: String) : i0 {
    private var unit = TypedValue.COMPLEX_UNIT_SP
    private var size = 14f
    private var color = Color.DKGRAY
    private var typeface: Typeface? = null

    fun f(unit: Int, size: Float) {
        this.unit = unit
        this.size = size
    }

    fun h(color: Int) {
        this.color = color
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    override fun u(context: Context): View = TextView(context).also {
        it.text = text
        it.setTextSize(unit, size)
        it.setTextColor(color)
        if (typeface != null) it.typeface = typeface
    }
}

/** Image component: a plain grey placeholder image */
class z internal constructor() : i0 {
    override fun u(context: Context): View = ImageView(context).apply { setBackgroundColor(Color.LTGRAY) }
}
