/*
 * Fills a football drive header. It shows a team logo as a leading compound drawable or the team's
 * short name, a summary of plays, yards and time, and the drive result. A FootballFieldView is
 * shown only for drives judged complete that have a result and field data.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.model.Settings
import com.selterex.app.ui.views.FootballFieldView
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.football.Drive
import com.sports.scores.football.schedule.new_england.patriots.R

class DriveHeaderView : LinearLayout {
    /**
     * The two-argument form delegates with defStyle 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun bindDrive(drive: Drive, game: Game, isLastDrive: Boolean) {
        val drawn = if (Settings.getInstance().showLogos) {
            drive.team?.logo(context, true)?.let {
                // setCompoundDrawables uses the drawable's own bounds, so the logo is given a 22dp
                // square before it is attached.
                val height = DisplayUtils.dpToPx(22)
                it.setBounds(0, 0, height, height)
                findViewById<AppCompatTextView>(R.id.teamView).setCompoundDrawables(it, null, null, null)
                true
            } ?: false
        } else {
            false
        }
        // Clears any logo left over from an earlier bind when the name is shown instead.
        if (!drawn) findViewById<AppCompatTextView>(R.id.teamView).setCompoundDrawables(null, null, null, null)

        // When a logo is drawn, the text is emptied so only the image appears.
        findViewById<TextView>(R.id.teamView).text = if (drawn) "" else drive.team?.shortName ?: ""

        val builder = StringBuilder()
        // A drive with zero plays gives an empty summary. For example, 5 plays, 38.0 yards and
        // "2:45" give "5 plays • 38 yds • 2:45", and 1 play of 1 yard gives "1 play • 1 yd".
        if (drive.numPlays > 0) {
            builder.append(drive.numPlays)
            builder.append(" play")
            if (drive.numPlays > 1) builder.append("s")
            drive.yardsGained?.toInt()?.let {
                builder.append(" \u2022 ").append(it)
                builder.append(" yd")
                if (it != 1) builder.append("s")
            }
            // The time is left out when it is null, blank or exactly "0:00".
            if (!drive.time.isNullOrBlank() && "0:00" != drive.time) {
                builder.append(" \u2022 ").append(drive.time)
            }
        }
        findViewById<TextView>(R.id.textView).text = builder

        findViewById<TextView>(R.id.resultView).text = drive.result ?: ""

        // The field is hidden for the drive still in progress during live play
        val driveIsComplete = game.isCompleteOrCancelled || game.footballLive?.isHalftime() == true || !isLastDrive || drive.result == "Punt"
        val fieldInfo = drive.fieldInfo

        // The field also needs a non-blank result and non-null fieldInfo. Otherwise it is hidden,
        // so a reused header never shows stale field data.
        if (driveIsComplete && !drive.result.isNullOrBlank() && fieldInfo != null) {
            findViewById<FootballFieldView>(R.id.footballFieldView).visibility = View.VISIBLE
            findViewById<FootballFieldView>(R.id.footballFieldView).bindFieldInfo(fieldInfo, game)
        } else {
            findViewById<FootballFieldView>(R.id.footballFieldView).visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
