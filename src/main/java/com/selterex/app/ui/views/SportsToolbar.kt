/*
 * A themed toolbar base that runs its own icons by id: a spinning sync indicator plus filter,
 * alarm, share and ticket icons. updateFor shows the alarm, with an on or off image, only for
 * games that are not complete. It shows the ticket link only when the game is neither complete nor
 * cancelled and has a non-blank URL. reset hides the sync indicator and the filter, alarm and
 * ticket icons but leaves the share icon as it is. The host activity is found by unwrapping the
 * context chain.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.sharing.GameShare
import com.selterex.app.ui.AlarmClickListener
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.library.base.model.Game
import java.net.URLDecoder
import timber.log.Timber

open class SportsToolbar : Toolbar {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  private fun hideIcons() {
    findViewById<AppCompatImageView>(R.id.toolbarFilterIcon).apply { visibility = View.GONE }
    findViewById<AppCompatImageView>(R.id.toolbarAlarmIcon).apply { visibility = View.GONE }
    findViewById<AppCompatImageView>(R.id.toolbarTicketIcon).apply { visibility = View.GONE }
  }

  /**
   * One animation shared by all showSync calls. fillAfter is set in onFinishInflate, so the icon
   * keeps its last rotated frame.
   */
  private val rotation = AnimationUtils.loadAnimation(context, R.anim.rotate)

  /**
   * Follows baseContext through ContextWrapper layers until an AppCompatActivity appears. It is
   * null when the chain ends first, as with an application context.
   */
  protected val activity: AppCompatActivity?
    get() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is AppCompatActivity } as? AppCompatActivity

  fun hideSync() {
    // Cancel and then reset stops the spin and clears the held transformation before the layout is
    // hidden.
    rotation.cancel()
    rotation.reset()

    findViewById<FrameLayout>(R.id.toolbarSyncLayout).visibility = View.GONE
  }

  private fun moveSync() {
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    rotation.fillAfter = true
    setBackgroundColor(Settings.instance.theme.color)
  }

  open fun reset() {
    hideSync()
    hideIcons()
  }

  fun showSync() {
    // The visibility check stops repeated calls from restarting the spin while it is already
    // running.
    if (findViewById<FrameLayout>(R.id.toolbarSyncLayout).visibility != VISIBLE) {
      moveSync()
      findViewById<FrameLayout>(R.id.toolbarSyncLayout).visibility = View.VISIBLE
      findViewById<AppCompatImageView>(R.id.toolbarSyncIcon)
          .startAnimation(rotation)
    }
  }

  fun updateFor(game: Game) {
    title = ""

    // hideIcons also hides the filter and ticket icons; the ticket icon is decided again further
    // down.
    if (game.isComplete) {
      hideIcons()
    } else {
      findViewById<AppCompatImageView>(R.id.toolbarAlarmIcon).visibility = View.VISIBLE
      (activity as? SportsActivity)?.run {
        this@SportsToolbar.findViewById<AppCompatImageView>(R.id.toolbarAlarmIcon)
            .setOnClickListener(AlarmClickListener(game, this))
      }

      findViewById<AppCompatImageView>(R.id.toolbarAlarmIcon).setImageDrawable(
          AppCompatResources.getDrawable(
              context,
              if (game.hasGameOrTeamAlarm) R.drawable.titlebar_alarm_on else R.drawable.titlebar_alarm
          )
      )
    }

    findViewById<AppCompatImageView>(R.id.toolbarShareIcon).apply {
      visibility = View.VISIBLE
      setOnClickListener {
        // The status line may be null when the game has no liveBase.
        GameShare.shareGame(
            game,
            this@SportsToolbar.context,
            game.liveBase?.statusLine1
        )
      }
    }

    val ticketUrl = game.ticketUrl

    // Either check hides the ticket icon: the game is complete or cancelled, or the URL is null or
    // blank.
    if (game.isCompleteOrCancelled || ticketUrl == null || ticketUrl.isBlank()) {
      findViewById<AppCompatImageView>(R.id.toolbarTicketIcon).visibility = View.GONE
    } else {
      findViewById<AppCompatImageView>(R.id.toolbarTicketIcon)
          .apply { visibility = View.VISIBLE }
          .apply {
            setOnClickListener {
              try {
                // The URL is decoded as UTF-8 before parsing. Any failure, such as a bad encoding
                // or no app to view it, is logged and ignored.
                this@SportsToolbar.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(game.ticketUrl, "UTF-8"))))
              } catch (e: Throwable) {
                Timber.e(e)
              }
            }
          }
    }
  }
}
