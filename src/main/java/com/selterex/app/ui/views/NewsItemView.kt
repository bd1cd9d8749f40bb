/*
 * A news list row that binds a NewsItem into a title, a relative time and an optional thumbnail.
 * Child views are looked up by id each time they are read, so bindItem needs the inflated children
 * to be present. onFinishInflate applies the theme's ripple background and rounds the image
 * corners by 10 dp. Picasso loads the thumbnail, resized to size by size pixels and
 * center-cropped.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.imageview.ShapeableImageView
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.toTimeAgo
import com.selterex.library.base.model.NewsItem
import com.squareup.picasso.Picasso

class NewsItemView : FrameLayout {

  /**
   * Thumbnail edge in pixels for the Picasso resize. A change only affects later bindItem calls.
   */
  internal var size = DisplayUtils.dp(96)

  var item: NewsItem? = null

  private val titleView: AppCompatTextView
    get() = findViewById(R.id.titleView)

  private val timeView: AppCompatTextView
    get() = findViewById(R.id.timeView)

  private val imageView: ShapeableImageView
    get() = findViewById(R.id.imageView)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  fun bindItem(item: NewsItem) {
    this.item = item
    titleView.text = item.title ?: ""
    // A null date gives empty text instead of a time-ago string.
    timeView.text = item.date?.toTimeAgo() ?: ""

    val img = item.img
    // A null or blank image URL hides the image so the row is text only. Otherwise the image is
    // set visible again, because a view hidden for an earlier item stays GONE until this line
    // changes it.
    if (img.isNullOrBlank()) {
      imageView.visibility = View.GONE
    } else {
      imageView.visibility = View.VISIBLE

      Picasso.get()
          .load(item.img)
          .resize(size, size)
          .centerCrop()
          .into(imageView)
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    background = Settings.instance.theme.rippleListDrawable()
    imageView.shapeAppearanceModel =
        imageView.shapeAppearanceModel.toBuilder().run {
          setAllCornerSizes(DisplayUtils.dpFloat(10))
          build()
        }
  }
}
