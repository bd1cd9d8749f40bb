/*
 * Renders a game off-screen into an image and sends it to the system share sheet. A white vertical
 * layout 360dp wide holds the game header, a football field view only while the game is live, and
 * a small credit line. The layout is measured at exactly that width with unbounded height and
 * turned into a bitmap. That bitmap is saved as a temp PNG and shared through a FileProvider
 * content URI, followed by an analytics event. The GameShare object is a thin entry point over the
 * same extensions.
 */
package com.selterex.app.sharing

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.sports.scores.football.schedule.new_england.patriots.R
import com.selterex.app.analytics.Analytics
import com.selterex.app.model.Settings
import com.selterex.app.ui.views.FootballFieldView
import com.selterex.app.ui.views.GameHeaderView
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.isToday
import com.selterex.library.base.model.Game
import com.selterex.library.base.util.AppUtils
import org.joda.time.DateTime
import timber.log.Timber

fun Game.shouldHideScores(): Boolean {
    // True only when the hide-today-scores setting is on and the game starts today.
    return Settings.instance.hideTodayScores && startDay.isToday
}

fun Game.shareGame(context: Context, title: String?) {
    val width = DisplayUtils.instance.dpToPx(360)

    // Container layout
    val view = LinearLayout(context)
    view.orientation = LinearLayout.VERTICAL
    view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

    // Game header
    val gameHeader = LayoutInflater.from(context).inflate(R.layout.view_game_header, view, false) as GameHeaderView
    // The container is passed to inflate only for layout params, so the header is added to it here
    // and then bound.
    view.addView(gameHeader)
    gameHeader.bindGame(this, true)

    // Football field (if necessary)
    if (isLive) {
        val footballField = LayoutInflater.from(context).inflate(R.layout.view_football_field, view, false) as FootballFieldView
        // Gives the field the same pixel width as the container.
        footballField.setOverallWidth(width)
        view.addView(footballField)
        footballField.bindGame(this)
    }

    // Credit
    val credit = TextView(context)
    credit.setTextColor(ContextCompat.getColor(context, R.color.text_website_img))
    credit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
    credit.setPadding(0, DisplayUtils.instance.dpToPx(2), 0, DisplayUtils.instance.dpToPx(2))
    credit.gravity = Gravity.CENTER
    credit.text = "matchday.example"
    view.addView(credit)

    // Generate bitmap
    val bitmap = AppHelper.instance.viewToBitmap(view, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    // Create temp file
    val fileName = "${awayTeam?.name}-at-${homeTeam?.name}-${DateTime().toString("yyyyMMddHHmmss")}"
    // The name joins the away and home team names with a timestamp to the second, and a missing
    // team appears as "null".
    val file = bitmap.saveToTempFile(fileName, context)

    // Share the image
    Timber.d("share, path=$file")
    // Nothing is shared if the image could not be written.
    file?.run {
        var uri: Uri
        try {
            val packageName = context.packageName
            // The authority has to match a provider declared as the package name plus
            // ".file.provider". If the URI cannot be built, the code logs and returns before
            // sharing or recording analytics.
            uri = FileProvider.getUriForFile(context, "$packageName.file.provider", this)
        } catch (e: Exception) {
            Timber.w(e, "share, parsing uri")
            return
        }
        AppUtils.shareImage(context, uri, title)
        // this@shareGame refers to the Game, because inside run "this" is the File.
        Analytics.shared.shareGame(this@shareGame)
    }
}

// The object form callers use beside the extensions
object GameShare {
    fun shouldHideScores(game: Game) = game.shouldHideScores()
    fun shareGame(game: Game, context: Context, title: String?) = game.shareGame(context, title)
}
