/*
 * Drives a home-screen game-list widget. It builds the widget's views and click intents, reacts to
 * tap and refresh broadcasts, and keeps one repeating alarm whose interval depends on whether
 * games are in progress or on today. Broadcasts enter onReceive, which first lets the base class
 * dispatch standard updates. It then reschedules the alarm when the stored in-progress flag
 * changes, and either fetches live games on a coroutine or redraws at once. A header key saved in
 * settings is checked on each broadcast, and a mismatch makes onUpdate rebuild every widget.
 */
package com.selterex.app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.widget.RemoteViews

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.selterex.app.SportsApp
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.Settings
import com.selterex.app.prefs.AppSettings
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.api.AppCoroutines
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.football.schedule.new_england.patriots.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import timber.log.Timber

class SportsWidgetProvider : AppWidgetProvider() {
  /**
   * These three values are resolved on each redraw by populateViews, not when the provider is built
   * (a host may build it before the application has opened its settings).
   */
  @get:DrawableRes
  private val widgetBackgroundRes get() = AppHelper.instance.pickDrawableRes(
    R.drawable.widget_background_dark,
    R.drawable.widget_background_light
  )
  @get:ColorInt
  private val gameScoreColor get() = AppHelper.instance.getThemedColor(R.color.game_score_dark, R.color.game_score_light)
  @get:ColorInt
  private val gameRecordColor get() = AppHelper.instance.getThemedColor(R.color.game_record_dark, R.color.game_record_light)

  override fun onReceive(context: Context, intent: Intent?) {
    Timber.d("onReceive: ${intent?.action}")
    intent?.let {
      // A broadcast without an action returns here, before super.onReceive, so nothing is
      // dispatched or refreshed.
      val action = it.action ?: return
      // A tapped game opens the Splash activity with the game's id
      if (action == "com.sports.schedules.intent.action.GAME_TAP") {
        // The default is 0 when the tap carries no gid. Only positive ids are forwarded, so
        // otherwise the activity opens without one.
        val gameId = it.getIntExtra("gid", 0)
        val intent = Intent(context, SplashActivity::class.java)
        if (gameId > 0) {
          intent.putExtra("gid", gameId)
        }
        // The pending intent is sent at once from the receiver instead of being stored, with the
        // game id as request code: with 0 it would match the header's (extras are not compared) and
        // open without the gid.
        PendingIntent.getActivity(context, gameId, intent, PendingIntent.FLAG_IMMUTABLE).send()
        handleGameTap(context, it)
      }
      // Lets AppWidgetProvider dispatch its standard actions first; for example,
      // ACTION_APPWIDGET_UPDATE reaches onUpdate before the custom refresh logic runs.
      super.onReceive(context, it)
      // Only the two update actions enter the branch. Any other action ends after
      // super.onReceive.
      when (action == "com.sports.schedules.intent.action.UPDATE_WIDGET" ||
        action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
        true -> {
          val games = SportsRemoteViewFactory.fetchGames()
          val hasUpcoming = SportsRemoteViewFactory.hasUpcomingGame(games)
          val hasToday = SportsRemoteViewFactory.hasGamesToday(games)
          // Only reschedule if in-progress status has changed
          if (hasUpcoming != AppSettings.widgetInProgress) {
            // Example: the stored flag is false and a game is now upcoming. That gives 2 × 60,000
            // = 120,000 ms and stores true, and the next tick with the same flag keeps the
            // 2-minute alarm. A change in hasToday alone leaves the interval as it was.
            val frequency = when {
              // Refresh every 2 mins, every 15 mins with games today, else every 12 hours
              hasUpcoming -> DateUtils.MINUTE_IN_MILLIS * 2
              hasToday -> DateUtils.MINUTE_IN_MILLIS * 15
              else -> DateUtils.HOUR_IN_MILLIS * 12
            }
            scheduleRepeatingUpdate(frequency)
            AppSettings.widgetInProgress = hasUpcoming
          }
          // On a requested update or with games in progress, fetch live games first when online;
          // otherwise just refresh the list.
          if ((action == "com.sports.schedules.intent.action.UPDATE_WIDGET" || hasUpcoming) &&
            ConnectivityHelper.instance.isNetworkConnected) {
            // Cancels a fetch still running in this instance, so two fetches do not both redraw.
            job?.cancel()
            // The network call runs on the background context. The captured intent is reused for
            // the redraw, with the application context.
            job = CoroutineScope(AppCoroutines.backgroundContext).launch {
              try {
                GameRepo.fetchLiveGames(BuildFlavor.instance.flavorId)
                // The refresh time moves forward only after a successful fetch. A failure keeps
                // the previous "Refreshed" time and list.
                SportsRemoteViewFactory.currentTime = DateTime.now()
                withContext(Dispatchers.Main) {
                  refreshWidget(SportsApp.appContext, it)
                }
              } catch (t: Throwable) {
                ConnectivityHelper.instance.logNetworkError("live updates in widget", t)
              }
            }
          } else {
            // This covers being offline, or a periodic tick with nothing in progress. It redraws
            // from the data already held.
            refreshWidget(context, intent)
          }
          // Update the entire widget if anything has changed in the header
          if (AppSettings.widgetCompoundId != stateKey) {
            requestFullUpdate(context)
          }
        }
        false -> {}
      }
    }
  }

  /**
   * Sets up the views, click intents and list adapter of every given widget.
   */
  override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
    Timber.i(
      "onUpdate ctx=$context, pkg=${SportsApp.appContext.packageName}, ids=${appWidgetIds?.size}"
    )
    // A null id array skips straight to the super call.
    appWidgetIds?.forEach {
      Timber.i("onUpdate appWidgetId: $it")
      // The last id processed becomes the one that refreshWidget later targets.
      appWidgetId = it
      // SportsWidgetService provides the RemoteViewsFactory for this collection
      val serviceIntent = Intent(SportsApp.appContext, SportsWidgetService::class.java).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
        // Embed the intent into a unique Uri instance
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
      }
      // Set up the list of games
      val freshViews = RemoteViews(SportsApp.appContext.packageName, R.layout.view_widget).apply {
        // Rows come from the factory served by SportsWidgetService. emptyView shows while the list
        // has no rows.
        setRemoteAdapter(R.id.listView, serviceIntent)
        setEmptyView(R.id.listView, R.id.emptyView)
        // 1) Setup the games header click = Tap = Open Splash activity
        setOnClickPendingIntent(
          R.id.headerTitleView,
          PendingIntent.getActivity(context, 0, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        )
        // 2) Setup the no-games click = Tap = Open Splash activity
        setOnClickPendingIntent(
          R.id.emptyView,
          PendingIntent.getActivity(context, 0, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        )
        // 3) Setup the Game item click = Tap = Broadcast a game tap to this provider
        val gameIntent = Intent(SportsApp.appContext, SportsWidgetProvider::class.java).apply {
          action = "com.sports.schedules.intent.action.GAME_TAP"
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
          // Embed the service intent into a unique Uri instance
          data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
        }
        // Fill-in intents from rows are merged into this template, so a row tap comes back to
        // onReceive as a GAME_TAP broadcast carrying that row's extras.
        setPendingIntentTemplate(
          R.id.listView,
          PendingIntent.getBroadcast(
            SportsApp.appContext, 0, gameIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
          )
        )
        // 4) Refresh data when requested
        val refreshIntent = Intent(SportsApp.appContext, SportsWidgetProvider::class.java).apply {
          action = "com.sports.schedules.intent.action.UPDATE_WIDGET"
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
          // Embed the service intent into a unique Uri instance
          data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
        }
        // This button sends UPDATE_WIDGET, the path that fetches live games when the device is
        // online.
        setOnClickPendingIntent(
          R.id.refreshView,
          PendingIntent.getBroadcast(
            SportsApp.appContext, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
          )
        )
      }
      populateViews(freshViews)
      // onReceive compares against this saved key, so once the header matches, it stops requesting
      // full rebuilds.
      AppSettings.widgetCompoundId = stateKey
      // Push the views to the widget
      AppWidgetManager.getInstance(context).updateAppWidget(it, freshViews)
    }
    super.onUpdate(SportsApp.appContext, appWidgetManager, appWidgetIds)
  }

  override fun onEnabled(context: Context?) {
    super.onEnabled(context)
    // Resetting the flag means the first update that finds games in progress sees a change and
    // switches to the 2-minute interval. Until then the alarm fires every 900,000 ms.
    AppSettings.widgetInProgress = false
    scheduleRepeatingUpdate(DateUtils.MINUTE_IN_MILLIS * 15)
  }

  override fun onDisabled(context: Context?) {
    // With the last widget removed, any running fetch and the repeating alarm are stopped.
    job?.cancel()
    cancelUpdates()
    super.onDisabled(context)
  }

  private fun scheduleRepeatingUpdate(duration: Long) {
    // Clearing first leaves at most one repeating alarm for the update intent.
    cancelUpdates()
    // RTC uses wall-clock time and does not wake the device. The first tick comes one full
    // interval from now, e.g. 120,000 ms later at the 2-minute rate.
    getAlarmManager().setRepeating(
      AlarmManager.RTC,
      System.currentTimeMillis() + duration,
      duration,
      getUpdatePendingIntent(SportsApp.appContext)
    )
  }

  private fun cancelUpdates() {
    getAlarmManager().cancel(getUpdatePendingIntent(SportsApp.appContext))
  }

  private fun getAlarmManager(): AlarmManager =
    SportsApp.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

  /**
   * The same action, target and request code give a matching PendingIntent each time, which is how
   * cancelUpdates finds the alarm set by scheduleRepeatingUpdate. The intent has no widget id, so
   * alarm ticks leave appWidgetId unchanged.
   */
  private fun getUpdatePendingIntent(context: Context): PendingIntent {
    val updateIntent = Intent(context, SportsWidgetProvider::class.java).apply {
      action = "com.sports.schedules.intent.action.UPDATE_WIDGET"
    }
    return PendingIntent.getBroadcast(
      SportsApp.appContext,
      107,
      updateIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  /**
   * Unlike onReceive, this reschedules even when the in-progress flag is unchanged, so the
   * interval restarts from the tap.
   */
  private fun handleGameTap(context: Context, intent: Intent) {
    // Refresh the list and reschedule updates after a game tap
    refreshWidget(context, intent)
    val games = SportsRemoteViewFactory.fetchGames()
    val hasUpcoming = SportsRemoteViewFactory.hasUpcomingGame(games)
    val hasToday = SportsRemoteViewFactory.hasGamesToday(games)
    val frequency = if (hasUpcoming) {
      // Refresh every 2 mins for in-progress games
      DateUtils.MINUTE_IN_MILLIS * 2
    } else if (hasToday) {
      // Refresh every 15 mins for today games, 12 hours otherwise
      DateUtils.MINUTE_IN_MILLIS * 15
    } else {
      DateUtils.HOUR_IN_MILLIS * 12
    }
    scheduleRepeatingUpdate(frequency)
    AppSettings.widgetInProgress = hasUpcoming
  }

  /**
   * The data-changed call makes every widget's list reload from its factory, but the header views
   * built here go only to appWidgetId, as a partial update that keeps its adapter and click intents.
   */
  private fun refreshWidget(context: Context, intent: Intent?) {
    Timber.i("notifyUpdateWidgetList...")
    try {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val thisAppWidget = ComponentName(context, javaClass)
      val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView)
      val views = RemoteViews(SportsApp.appContext.packageName, R.layout.view_widget).apply {
        // Remember the latest widget ID from the intent, if it carries one
        val widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) ?: 0
        if (widgetId > 0) {
          appWidgetId = widgetId
        }
        populateViews(this)
      }
      appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    } catch (e: Exception) {
      Timber.w(e, "notifyUpdateWidgetList")
    }
  }

  /**
   * Runs onUpdate on all of this provider's widgets. That rebuilds adapters, click intents and the
   * saved key.
   */
  private fun requestFullUpdate(context: Context) {
    Timber.i("notifyUpdateWidget")
    try {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val thisAppWidget = ComponentName(context, javaClass)
      val thisAppIds = appWidgetManager.getAppWidgetIds(thisAppWidget)
      onUpdate(context, appWidgetManager, thisAppIds)
    } catch (e: Exception) {
      Timber.w(e, "notifyUpdateWidgetList")
    }
  }

  /**
   * Example: "This Week's Games • <app name>-<color>-true".
   */
  private val stateKey
    get() = "${headerTitle}-${Settings.instance.theme.color}-${AppSettings.widgetInProgress}"

  /**
   * A blank fetchedKey falls back to the fixed weekly title, and the app name always follows a
   * bullet.
   */
  private val headerTitle
    get() =
      "${when {
        SportsRemoteViewFactory.fetchedKey.isBlank() -> "This Week's Games"
        else -> SportsRemoteViewFactory.fetchedKey
      }} • ${AppHelper.instance.getString(R.string.app_name)}"

  private fun populateViews(views: RemoteViews) {
    views.setImageViewResource(R.id.widgetBackground, widgetBackgroundRes)
    views.setTextViewText(R.id.headerTitleView, headerTitle)
    views.setTextColor(R.id.headerTitleView, gameScoreColor)
    views.setTextColor(R.id.refreshView, gameRecordColor)
    val text = "Refreshed ${SportsRemoteViewFactory.currentTime.formatTime(SportsApp.appContext)}"
    views.setTextViewText(R.id.refreshView, text)
  }

  companion object {
    /**
     * Shared by every provider instance. It stays -1 until onUpdate or a broadcast carrying a
     * positive id sets it, and AppWidgetId exposes it read-only.
     */
    private var appWidgetId = -1
    val AppWidgetId
      get() = appWidgetId
    fun widgetId() = appWidgetId

    /**
     * Holds the live fetch started by onReceive, so a newer request or onDisabled can cancel it. It is shared, as each
     * broadcast reaches a new provider instance.
     */
    private var job: Job? = null
  }
}
