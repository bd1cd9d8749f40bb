// Stand-in for the WheelPicker view (com.aigestudio.wheelpicker, not served): a vertical wheel, built on NumberPicker, that shows its items, selects one and reports the selection to its listener.
package com.aigestudio.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    fun interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any?, position: Int)
    }

    private var data: List<*> = emptyList<Any>()

    val currentItemPosition: Int
        get() = value

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setData(data: List<*>) {
        this.data = data
        displayedValues = null
        minValue = 0
        maxValue = maxOf(data.size - 1, 0)
        displayedValues = if (data.isEmpty()) arrayOf("") else data.map { it.toString() }.toTypedArray()
        wrapSelectorWheel = false
    }

    fun setSelectedItemPosition(position: Int) {
        value = position.coerceIn(0, maxValue)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        setOnValueChangedListener(if (listener == null) null else OnValueChangeListener { _, _, position ->
            listener.onItemSelected(this, data.getOrNull(position), position)
        })
    }
}
