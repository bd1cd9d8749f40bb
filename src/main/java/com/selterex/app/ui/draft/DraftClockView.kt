/*
 * Shows the team on the clock in a draft, the previous and next picks, and a per-second countdown
 * of the clock pick's remaining time. Each update call binds views from the supplied picks and
 * registers this view as an observer of the owner's lifecycle. The owner's destroy event cancels
 * the countdown timer. The countdown runs on a java.util.Timer thread, but each tick is launched
 * in the owner's lifecycle coroutine scope, where it formats the text and decrements secondsLeft.
 */
package com.selterex.app.ui.draft

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.library.base.model.DraftPick

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

class DraftClockView : LinearLayout, LifecycleObserver {

    private val tag = "DraftClockView"

    /**
     * Background timer driving the countdown; it is replaced whenever a countdown restarts and
     * cancelled on destroy.
     */
    private var timer: Timer? = null
    private var lifecycleScope: LifecycleCoroutineScope? = null
    private var clockPick: DraftPick? = null
    /**
     * Seconds still to count for the current clock pick. It keeps decreasing past zero, and any
     * value of zero or below shows as Due Now.
     */
    private var secondsLeft = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        timer?.cancel()
    }

    fun update(clockPick: DraftPick, lastPick:DraftPick?, nextPick:DraftPick?, lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        lifecycleScope = lifecycleOwner.lifecycleScope

        // Compared before clockPick is overwritten below, so a repeated update for the same pick
        // can keep its current count.
        val same = clockPick == this.clockPick

        if (lastPick != null) {
            findViewById<DraftNextPreviousView>(R.id.lastPickLayout).pick = lastPick
            findViewById<View>(R.id.lastPickLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.borderLast).visibility = View.VISIBLE

            findViewById<View>(R.id.lastPickLayout).setOnClickListener { v ->
                DraftPickDetailActivity.start(lastPick.overallPick, v.context)
            }
        } else {
            findViewById<View>(R.id.lastPickLayout).visibility = View.GONE
            findViewById<View>(R.id.borderLast).visibility = View.GONE
        }
        if (nextPick != null) {
            findViewById<DraftNextPreviousView>(R.id.nextPickLayout).pick = nextPick
            findViewById<View>(R.id.nextPickLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.borderNext).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.nextPickLayout).visibility = View.GONE
            findViewById<View>(R.id.borderNext).visibility = View.GONE
        }

        if (Settings.instance.showLogos) {
            findViewById<AppCompatImageView>(R.id.clockIcon).setImageDrawable(clockPick.team?.logo(context))
        } else {
            findViewById<ImageView>(R.id.clockIcon).visibility = View.GONE
        }

        findViewById<TextView>(R.id.clockInfo).text = "${clockPick.team?.nameModified}: Round ${clockPick.roundDisplay}, Pick ${clockPick.roundPick}"

        this.clockPick = clockPick

        if (!same || clockPick.pickIn == true) {
            timer?.cancel()
        }

        val seconds = clockPick.timeRemaining
        if (seconds != null) {
            val secondsToSet = seconds.toInt()
            // A different pick, or a count that has reached zero, restarts from timeRemaining.
            // Otherwise secondsLeft is left as it is, so repeated updates don't reset it.
            if (!same || secondsLeft <= 0) {
                secondsLeft = secondsToSet
                timer?.cancel()
                timer = Timer("clock", false)
                // Fires immediately and then every 1000 ms at a fixed rate.
                timer!!.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        lifecycleScope?.launch {
                            // For example, secondsLeft 125 gives minutes 2 and remainder 5, shown
                            // as 2:05.
                            val minutes: Int = secondsLeft / 60
                            val remainder: Int = secondsLeft % 60
                            val minStr: String = if (remainder < 10) "0$remainder" else remainder.toString()
                            val timeLeftText: String = if (secondsLeft <= 0) "Due Now" else { "$minutes:$minStr" }
                            findViewById<TextView>(R.id.clockTime).text = timeLeftText
                            secondsLeft--
                        }
                    }
                }, 0, 1000)
                findViewById<TextView>(R.id.clockTime).visibility = View.VISIBLE
            }
        } else if (clockPick.pickIn == true) {
            findViewById<TextView>(R.id.clockTime).text = "Pick Is In"
            findViewById<TextView>(R.id.clockTime).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.clockTime).visibility = View.GONE
        }
    }
}
