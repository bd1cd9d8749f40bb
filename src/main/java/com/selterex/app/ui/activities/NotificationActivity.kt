/*
 * Lets the user choose which push notifications to get for one game or for all games of a team,
 * and saves the choice as an Alarm. initializeFromIntent must run first: it turns the "gid" or
 * "tid" extra into the alarmable and its alarm, which every later step reads. onCreate then fills
 * the header, the switches and the lead-time picker from that alarm. save copies the switch states
 * back into the alarm and hands it to the alarm view model. The companion starters put exactly the
 * extra this screen looks for.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.SportsApp
import com.selterex.app.analytics.Analytics
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.Notification
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GamePushTopic
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.data.GameListViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.model.alarm
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.activity_notification.*
import org.joda.time.DateTime

class NotificationActivity : SportsActivity() {
    private val gameModel: GameListViewModel by viewModels()
    private val teamModel: TeamViewModel by viewModels()
    private val alarmModel: AlarmViewModel by viewModels()

    /**
     * Set only by initializeFromIntent, and read only once it has returned true. For a game
     * without its own alarm it starts from its teams' alarms.
     */
    private lateinit var alarm: Alarm
    private lateinit var alarmable: Alarmable
    /**
     * True when either team of the opened game has an alarm, and passed to saveAlarm with the
     * alarm. It stays false when a team is opened.
     */
    private var hasTeamAlarm = false

    /**
     * Whether everything was off when the screen opened, as judged by allUnchecked. It lets a save
     * finish with no message when the user leaves everything off.
     */
    private var noNotificationOnStart = false

    private var isNotifyInning = false
    private var isNotifyPeriod = false

    override val layoutResourceId: Int = R.layout.activity_notification

    override val notificationLayout: CoordinatorLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both lateinit fields are assigned only on success, so the screen closes before any
        // listener or view setup can read them.
        if (!initializeFromIntent()) {
            onBackPressed()
            return
        }

        // A local read-only copy, so the when blocks below can smart-cast it to Team or Game.
        val alarmable = this.alarmable

        // Opening the time picker also turns on the game-start alert.
        changeTimeLink.setOnClickListener {
            timeLayout.visibility = View.VISIBLE
            gameStartSwitch.isChecked = true
        }

        buttonSetAll.setOnClickListener {
            selectAll()
        }
        buttonRemoveAll.setOnClickListener {
            clearAll()
        }
        buttonCancel.setOnClickListener {
            onBackPressed()
        }
        buttonSave.setOnClickListener {
            // save closes the screen itself on success. It returns false only when offline, and in
            // that case the alarm is left unchanged.
            val message = if (!save()) {
                "There was an issue updating your notifications. Please make sure you are online."
            } else if (noNotificationOnStart && allUnchecked()) {
                ""
            } else {
                // With every switch off the alarm counts as removed, otherwise as updated. The
                // name shown is the team's, or "Away @ Home" for a game.
                val stringId = if (allUnchecked()) {
                    R.string.notifications_removed
                } else {
                    R.string.notifications_updated
                }

                when (alarmable) {
                    is Team -> {
                        getString(stringId, getString(R.string.all_games_for, alarmable.name))
                    }
                    is Game -> {
                        val str = "${alarmable.awayTeamName} @ ${alarmable.homeTeamName}"
                        getString(stringId, str)
                    }
                    else -> {
                        ""
                    }
                }
            }

            Notification.showMessage(message)
        }

        val header = SpannableStringBuilder()
        header.append(getString(R.string.set_notifications)).append("\n")
        // Offset just past the title and its newline, passed to spanSize below with the 0.7
        // factor.
        var preSize = header.length
        when (alarmable) {
            is Team -> {
                header.append(getString(R.string.notifications_favorite_team, alarmable.name))
            }
            is Game -> {
                header.append(alarmable.awayTeamName).append(" @ ").append(alarmable.homeTeamName).append(" ")
            }
        }
        header.spanSize(0.7f, preSize)
        headerView.text = header

        headerView.setBackgroundColor(Settings.instance.theme.color)

        if (isNotifyInning) {
            pushPeriodSwitch.setText(R.string.notify_inning_end)
            pushOvertimeSwitch.setText(R.string.notify_game_extra_innings)
            pushCloseGameSwitch.setText(R.string.notify_game_close_mlb)
        }
        if (isNotifyPeriod) {
            pushPeriodSwitch.setText(R.string.notify_period_nhl_end)
            pushCloseGameSwitch.setText(R.string.notify_game_close_nhl)
        }

        val isGame = alarmable is Game

        // These hide rules apply only to games, so a team always shows every switch.
        if (isGame && (alarmable as Game).hasStarted) {
            gameStartSwitch.visibility = View.GONE
            gameStartBorder.visibility = View.GONE
            changeTimeLink.visibility = View.GONE
        }
        if (isGame && (alarmable as Game).hasShownCloseGameNotification) {
            pushCloseGameSwitch.visibility = View.GONE
            pushCloseGameBorder.visibility = View.GONE
        }

        gameStartSwitch.isChecked = alarm.hasGameStartNotification
        pushScoresSwitch.isChecked = alarm.score
        pushPeriodSwitch.isChecked = alarm.periodEnd
        pushEndGameSwitch.isChecked = alarm.gameEnd
        pushOvertimeSwitch.isChecked = alarm.overtime
        pushRedzoneSwitch.isChecked = alarm.redZone
        pushCloseGameSwitch.isChecked = alarm.closeGame

        // isUpcoming is true when the start time is not after now. So for a game that has begun,
        // this clears the start alert even if the stored alarm had one.
        if (isGame && (alarmable as Game).start.isUpcoming()) {
            gameStartSwitch.isChecked = false
        }
        // Taken after the switches are filled and the start switch is corrected, so it matches
        // what the user first sees.
        noNotificationOnStart = allUnchecked()

        val times = GamePushTopic.startMinutes
        timePicker.setData(times.map { labelFor(it.second) })
        // indexOf gives -1 when the alarm's minutes are not in the list, or the saved default when
        // the alarm has none. coerceAtLeast then falls back to the first entry.
        val defaultTimePosition = times.map { it.second } .indexOf(alarm.gameStart ?: Settings.instance.alarmTime).coerceAtLeast(0)
        timePicker.setSelectedItemPosition(defaultTimePosition)
        timePicker.setOnItemSelectedListener { _, _, _ -> updateTime() }
        // Called once directly, because the position above is set before the listener is attached.
        updateTime()
    }

    /**
     * Label for one picker entry. 0 reads "Game Start" and 60 reads "1" plus the hours plural for
     * one. Any other value, such as 15, reads "15" plus the minutes plural for that count.
     */
    private fun labelFor(minutes: Int): String {
        return when (minutes) {
            0 -> {
                "Game Start"
            }
            60 -> {
                "1 ${SportsApp.instance.resources.getQuantityString(R.plurals.hours, 1)}"
            }
            else -> {
                "$minutes ${SportsApp.instance.resources.getQuantityString(R.plurals.minutes, minutes)}"
            }
        }
    }

    /**
     * Rewrites the start switch text to match the picked lead time. For example, 0 gives the
     * at-game-start text, and 30 gives "30", the minutes plural and the before-start text. Any
     * value of 60 or more is written as one hour.
     */
    private fun updateTime() {
        val times = GamePushTopic.startMinutes
        val minutes = times[timePicker.currentItemPosition].second

        val text = StringBuilder()
        when {
            minutes == 0 -> {
                text.append(getString(R.string.at_game_start))
            }
            minutes >= 60 -> {
                text.append("1 ").append(resources.getQuantityString(R.plurals.hours, 1))
                        .append(" ").append(getString(R.string.before_game_start))
            }
            else -> {
                text.append(minutes).append(" ").append(resources.getQuantityString(R.plurals.minutes, minutes))
                        .append(" ").append(getString(R.string.before_game_start))
            }
        }
        gameStartSwitch.text = text
    }

    /**
     * Returns false only when offline, before touching the alarm. Otherwise it writes the switches
     * into the alarm, saves it, logs it and closes the screen.
     */
    private fun save(): Boolean {
        if (!ConnectivityHelper.ConnectivityChecker.isOnline()) {
            return false
        }

        if (gameStartSwitch.isChecked) {
            val times = GamePushTopic.startMinutes
            val offsetMinutes = times[timePicker.currentItemPosition].second
            alarm.gameStart = offsetMinutes
            // The chosen lead time also becomes the app-wide default, which onCreate uses to
            // preselect the picker for alarms with no start time.
            Settings.instance.alarmTime = offsetMinutes
            Settings.instance.save()
        }
        else {
            // A null gameStart means no start alert.
            alarm.gameStart = null
        }

        when {
            // Play services are checked only when some push switch is on. The start alert alone
            // does not trigger the check.
            pushScoresSwitch.isChecked
                    || pushRedzoneSwitch.isChecked
                    || pushEndGameSwitch.isChecked
                    || pushPeriodSwitch.isChecked
                    || pushOvertimeSwitch.isChecked
                    || pushCloseGameSwitch.isChecked -> {
                AppHelper.instance.checkPlayServices(this)
            }
        }

        alarm.score = pushScoresSwitch.isChecked
        alarm.redZone = pushRedzoneSwitch.isChecked
        alarm.gameEnd = pushEndGameSwitch.isChecked
        alarm.periodEnd = pushPeriodSwitch.isChecked
        alarm.overtime = pushOvertimeSwitch.isChecked
        alarm.closeGame = pushCloseGameSwitch.isChecked

        // Saved together with the alarmable and hasTeamAlarm set up by initializeFromIntent.
        alarmModel.saveAlarm(alarm, alarmable, hasTeamAlarm)

        Analytics.notificationAlarm(alarmable)

        onBackPressed()

        return true
    }

    /**
     * Turns every push switch on. The start alert is turned on for a team, and for a game only
     * while its start time is still after now.
     */
    private fun selectAll() {
        pushEndGameSwitch.isChecked = true
        pushPeriodSwitch.isChecked = true
        pushOvertimeSwitch.isChecked = true
        pushCloseGameSwitch.isChecked = true
        pushScoresSwitch.isChecked = true
        pushRedzoneSwitch.isChecked = true

        when (alarmable) {
            is Game -> {
                if ((alarmable as Game).start.canNotifyStart()) {
                    gameStartSwitch.isChecked = true
                }
            }
            is Team -> {
                gameStartSwitch.isChecked = true
            }
        }
    }

    private fun clearAll() {
        pushEndGameSwitch.isChecked = false
        pushPeriodSwitch.isChecked = false
        pushScoresSwitch.isChecked = false
        gameStartSwitch.isChecked = false
        pushOvertimeSwitch.isChecked = false
        pushCloseGameSwitch.isChecked = false
        pushRedzoneSwitch.isChecked = false
    }

    /**
     * True when no push switch is on and the start alert does not count. For a game whose start
     * time is not after now the start switch is ignored; otherwise it must be off too.
     */
    private fun allUnchecked(): Boolean = alarmable.let {
        when {
            pushEndGameSwitch.isChecked
                    || pushPeriodSwitch.isChecked
                    || pushOvertimeSwitch.isChecked
                    || pushCloseGameSwitch.isChecked
                    || pushRedzoneSwitch.isChecked
                    || pushScoresSwitch.isChecked -> {
                false
            }
            it is Game && it.start.isUpcoming() -> {
                true
            }
            else -> {
                !gameStartSwitch.isChecked
            }
        }
    }

    /**
     * A missing extra reads as 0, and any id of 0 or less counts as absent. A found game wins; if
     * the game id is set but the model has no such game, the team id is tried next. Returns false
     * when nothing matches.
     */
    private fun initializeFromIntent(): Boolean {
        val gameId = intent.getIntExtra("gid", 0)
        val teamId = intent.getIntExtra("tid", 0)

        if (gameId <= 0 && teamId <= 0) {
            return false
        }

        if (gameId > 0) {
            val game = gameModel.game(gameId)
            if (game != null) {
                alarmable = game

                val gameAlarm = game.alarm
                when {
                    gameAlarm != null -> {
                        alarm = gameAlarm
                    }
                    else -> {
                        // A game without its own alarm gets a new one with the game's alarmId. It
                        // is updated from the away team's alarm first and then from the home
                        // team's, so the home team's alarm is applied last.
                        alarm = Alarm(game.alarmId)
                        game.awayTeam?.let {
                            it.alarm?.let { teamAlarm ->
                                alarm.updateFrom(teamAlarm)
                            }
                        }
                        game.homeTeam?.let {
                            it.alarm?.let { teamAlarm ->
                                alarm.updateFrom(teamAlarm)
                            }
                        }
                    }
                }

                // Null only when neither team has an alarm; the home team is checked first.
                hasTeamAlarm = (game.homeTeam?.alarm ?: game.awayTeam?.alarm) != null

                return true
            }
        }

        val team = teamModel.team(teamId)
        if (team != null) {
            team.alarm?.let {
                alarm = it
            } ?: run {
                alarm = Alarm(team.alarmId)
            }

            alarmable = team

            return true
        }

        return false
    }

    companion object {
        /**
         * A null context is ignored and nothing is started.
         */
        fun startForGame(game: Game, context: Context?) {
            if (context != null) {
                val intent = Intent(context, NotificationActivity::class.java)
                intent.putExtra("gid", game.id)
                context.startActivity(intent)
            }
        }

        fun startForTeam(team: Team, context: Context?) {
            if (context != null) {
                val intent = Intent(context, NotificationActivity::class.java)
                intent.putExtra("tid", team.id)
                context.startActivity(intent)
            }
        }
    }
}

/**
 * True while the date is still in the future.
 */
private fun DateTime.canNotifyStart(): Boolean = isAfterNow

/**
 * True once the date is not after now, the opposite of canNotifyStart.
 */
private fun DateTime.isUpcoming(): Boolean = !canNotifyStart()
