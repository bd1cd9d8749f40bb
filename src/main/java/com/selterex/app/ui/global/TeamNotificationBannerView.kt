/*
 * Banner with yes and no buttons that, after inflation, passes the tapped answer to an optional
 * listener and reports the same answer to analytics.
 */
package com.selterex.app.ui.global

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.analytics.Analytics

class TeamNotificationBannerView : FrameLayout {
	/**
	 * Set by the host to receive answers; while it is null, taps are still reported to analytics.
	 */
	var listener: ChoiceListener? = null

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	override fun onFinishInflate() {
		super.onFinishInflate()

		findViewById<AppCompatTextView>(R.id.buttonYes).setOnClickListener(object: View.OnClickListener{
			override fun onClick(view: View) {
				listener?.onAnswer(true)
				Analytics.shared.teamFavoriteBanner(true)
			}
		})

		findViewById<AppCompatTextView>(R.id.buttonNo).setOnClickListener(object: View.OnClickListener {
			override fun onClick(view: View) {
				listener?.onAnswer(false)
				Analytics.shared.teamFavoriteBanner(false)
			}
		})
	}

	/**
	 * Callback that receives true for the yes button and false for the no button.
	 */
	interface ChoiceListener {
		fun onAnswer(answer: Boolean)
	}
}
