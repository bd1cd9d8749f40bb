/*
 * A text cell for one linescore column. update sets the text, then picks alignment and typeface
 * from the column. Label columns are left-aligned and centered vertically. Other columns are
 * centered both ways.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.library.base.model.LinescoreColumn

class LinescoreCell : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  private val fontNormal = Typeface.create("sans-serif", Typeface.NORMAL)
  private val fontLight = Typeface.create("sans-serif-light", Typeface.NORMAL)
  private val fontMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL)

  /**
   * A label column gets the medium face even when it is not bold, so the bold check only changes
   * value columns, which otherwise use the light face.
   */
  fun update(text: String?, column: LinescoreColumn) {
    setText(text)

    gravity = if (column.isLabel()) (Gravity.START or Gravity.CENTER_VERTICAL)
    else (Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)

    typeface = when {
      column.isLabel() || column.isBold() -> fontMedium
      else         -> fontLight
    }
  }
}
