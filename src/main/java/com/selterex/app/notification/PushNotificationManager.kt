/*
 * Builds and posts system notifications for incoming push payloads and keeps the app's
 * notification channels in step with the favorite teams. On Oreo and later, createGeneralChannel
 * sets up "chn_general". updateTeamChannels adds a "chn_<teamId>" channel per favorite, deletes
 * every other channel and renames the general one, so the general channel must exist first.
 * notifyDevice picks a notification id and tap intent from the payload's game, builds a channel or
 * compat notification, posts it, then clears the game's alarm start. Both builders share a weakly
 * held large-icon bitmap.
 */
package com.selterex.app.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat

import com.selterex.app.SportsApp
import com.selterex.app.global.Initialization
import com.selterex.app.notification.SportsMessagingService.NotificationPayload
import com.selterex.app.ui.activities.SplashActivity
import com.selterex.app.utils.AppHelper
import com.selterex.library.base.repository.AlarmRepo
import com.selterex.library.base.repository.TeamRepo
import com.sports.scores.football.schedule.new_england.patriots.R

import timber.log.Timber

import java.lang.ref.WeakReference

object PushNotificationManager {
    val instance get() = this

    /**
     * Cache for the large icon. The weak reference lets the bitmap be reclaimed, after which
     * getLargeIconBitmap rebuilds it from the drawable passed in.
     */
    private var cachedBitmap: WeakReference<Bitmap?>? = null
    /**
     * Fixed once per process. Every notification without a game shares it, so each such
     * notification replaces the previous one.
     */
    private val randomNotificationId: Int
    private val vibrationPattern = longArrayOf(0, 400, 100, 400)
    private val lightColor = Color.GREEN
    private val notificationManager
            = SportsApp.get.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {

        // StrictMath.random() is in [0, 1), so the id ranges over 0 to 99999.
        randomNotificationId = (StrictMath.random() * 100000).toInt()
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Returns the cached bitmap while it is still reachable. Otherwise it takes a BitmapDrawable's
     * own bitmap or converts any other drawable through AppHelper. With an empty cache, a null
     * drawable throws at the !! assertion, and both builders catch that.
     */
    private fun getLargeIconBitmap(bitmapDrawable: Drawable?): Bitmap? {
        if (cachedBitmap?.get() == null) {
            cachedBitmap = if (bitmapDrawable is BitmapDrawable)
                WeakReference(bitmapDrawable.bitmap)
            else
                WeakReference(AppHelper.drawableToBitmap(bitmapDrawable!!))
        }
        return cachedBitmap?.get()
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun updateTeamChannels(context: Context) {
        if (!AppHelper.isOreoOrLater()) return

        Timber.i("updateTeamNotificationChannels... ")
        val channels = notificationManager.notificationChannels
        val channelIds = arrayListOf<String>()
        channels.forEach { channel ->
            channelIds.add(channel.id)
        }

        val activeChannels = arrayListOf<String>()

        activeChannels.add("chn_general")

        // Only missing team channels are created, and existing ones are left untouched. A favorite
        // id that TeamRepo cannot resolve gets no channel but still counts as active.
        TeamRepo.favoriteIds.forEach { teamId ->

            val channelId = channelIdFor(teamId)

            if (channelIds.contains(channelId)) {
                Timber.i("updateTeamNotificationChannels $channelId already exists")
            } else {
                TeamRepo.getTeamById(teamId)?.let { team ->
                    val name = context.getString(R.string.channel_team_name, team.name)
                    val channel = createChannel(channelId, name)
                    channel.description = context.getString(R.string.channel_team_desc, team.name)
                    notificationManager.createNotificationChannel(channel)
                    Timber.i("createNotificationGroups $channelId created!")
                }
            }

            activeChannels.add(channelId)
        }

        // Remove deleted channels
        val deletedChannels = channelIds.filterNot { channelId ->
            activeChannels.contains(channelId)
        }
        deletedChannels.forEach { channelId ->

            Timber.i("updateTeamNotificationChannels $channelId deleted!")
            notificationManager.deleteNotificationChannel(channelId)
        }

        // Update general channel title
        val generalChannel = notificationManager.getNotificationChannel("chn_general")
        // activeChannels always holds the general id, so a size above 1 means at least one
        // favorite id was listed, and the plural name is used.
        generalChannel.name = context.getString(
            if (activeChannels.size > 1) R.string.channel_general_multiple_name
            else R.string.channel_general_name
        )
        notificationManager.createNotificationChannel(generalChannel)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createGeneralChannel(context: Context) {
        if (!AppHelper.isOreoOrLater()) return

        // Here the count covers every channel already registered, including general if present. On
        // a first run with no channels, the singular name is chosen.
        val name = context.getString(
            if (notificationManager.notificationChannels.size > 1) R.string.channel_general_multiple_name
            else R.string.channel_general_name
        )
        val channel = createChannel("chn_general", name)
        channel.description = context.getString(R.string.channel_general_desc)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Notify the device with the incoming push message.
     */
    suspend fun notifyDevice(notificationPayload: NotificationPayload) {
        Timber.i("notifyDevice")

        // Create the intent for the notification
        val intent = Intent(SportsApp.get, SplashActivity::class.java)
        // The game id doubles as notification id and PendingIntent request code, so a later push
        // for the same game replaces its notification. putExtra returns the intent, so the inner
        // let yields game.id; e.g. game 1234 gives id 1234 with extras gid=1234 and
        // notificationId=1234.
        val notificationId = notificationPayload.getGame()
            ?.let { game ->
                intent.putExtra("gid", game.id)
                intent.putExtra("notificationId", game.id)
                    ?.let { game.id }
            }
            ?: randomNotificationId

        val pendingIntent = PendingIntent.getActivity(
            SportsApp.get, notificationId, intent, PendingIntent.FLAG_IMMUTABLE
        )

        val arrowIcon = AppCompatResources.getDrawable(SportsApp.get, R.mipmap.appicon)
        val smallIcon = if (AppHelper.isLollipopOrLater()) {
            R.drawable.icon_nfl_notif
        } else {
            Initialization.initialize(true)
            R.mipmap.appicon
        }

        val notification = if (AppHelper.isOreoOrLater()) {
            buildChannelNotification(
                notificationPayload, arrowIcon, smallIcon, pendingIntent)
        } else {
            buildNotification(notificationPayload, arrowIcon, smallIcon, pendingIntent)
        }

        if (notificationPayload.isGameStartEvent() && AppHelper.isLollipopOrLater()) {
            notification.category = Notification.CATEGORY_EVENT
        }

        notificationManager.notify(notificationId, notification)

        // After posting, the game's alarm has its gameStart cleared and is saved back with the
        // game. Games without a stored alarm are left alone.
        val game = notificationPayload.getGame()
        if (game != null) {
            val alarm = AlarmRepo.getAlarm(game.alarmId)
            if (alarm != null) {
                alarm.gameStart = null
                AlarmRepo.updateAlarm(alarm, game)
            }
        }
    }

    /**
     * The channel is "chn_general" by default, or the home team's channel if it exists, else the
     * away team's; the payload's team id overrides both when its channel exists. Example: home 3,
     * away 7, teamId 12 with channels chn_7 and chn_12 gives chn_12, and without the team id it
     * gives chn_7.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun buildChannelNotification(
        notificationPayload: NotificationPayload,
        iconDrawable: Drawable?,
        smallImageId: Int,
        pendingIntent: PendingIntent
    ): Notification {
        val notificationTitle = notificationPayload.getTitle()
        val notificationMessage = notificationPayload.getMessageText()

        // First check for the gameId so a game notification group can be selected
        val channels = notificationManager.notificationChannels
        val channelIds = channels.map { channel -> channel.id }

        var channelId = "chn_general"

        notificationPayload.getGame()?.let { game ->
            if (channelIds.contains(channelIdFor(game.homeId))) {
                channelId = channelIdFor(game.homeId)
            } else if (channelIds.contains(channelIdFor(game.awayId))) {
                channelId = channelIdFor(game.awayId)
            }
        }
        notificationPayload.getTeamId()?.let { teamId ->
            if (channelIds.contains(channelIdFor(teamId))) {
                channelId = channelIdFor(teamId)
            }
        }

        val builder = Notification.Builder(SportsApp.get, channelId)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setTicker(notificationMessage)
            .setSettingsText(SportsApp.get.getString(R.string.notification_settings_text))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // If building the icons throws, the small icon falls back to the application's icon and
        // the error is logged.
        try {
            getLargeIconBitmap(iconDrawable)?.let { builder.setLargeIcon(it) }
            builder.setSmallIcon(smallImageId)

        } catch (ex: Exception) {
            builder.setSmallIcon(SportsApp.get.applicationInfo.icon)
            Timber.w(ex, "notify set images")
        }

        return builder.build()
    }

    private fun buildNotification(
        notificationPayload: NotificationPayload, arrowIcon: Drawable?, smallImageId: Int, pendingIntent: PendingIntent
    ): Notification {
        return buildCompatNotification(
            notificationPayload.getTitle(),
            notificationPayload.getMessageText(),
            arrowIcon,
            smallImageId,
            pendingIntent
        )
    }

    private fun buildCompatNotification(
        notificationTitle: String,
        notificationMessage: String,
        iconDrawable: Drawable?,
        smallImageId: Int,
        pendingIntent: PendingIntent
    ): Notification {
        // The channel id is only used from Oreo, where this path is not taken. Priority,
        // vibration, default sound and lights set here stand in for channel settings, with lights
        // 1000 ms on and 1000 ms off.
        val builder = NotificationCompat.Builder(SportsApp.get, "chn_general")
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setTicker(notificationMessage)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setVibrate(vibrationPattern)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
            .setLights(lightColor, 1000, 1000)
            .setContentIntent(pendingIntent)

        try {
            getLargeIconBitmap(iconDrawable)?.let {
                builder.setLargeIcon(it)
            }
            builder.setSmallIcon(smallImageId)

        } catch (ex: Exception) {
            builder.setSmallIcon(SportsApp.get.applicationInfo.icon)
            Timber.w(ex, "notify set images")
        }

        return builder.build()
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(id: String, name: String): NotificationChannel {
        return NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH).apply {
            enableVibration(true)
            // The qualified this is needed because inside apply the bare names would refer to the
            // channel's own properties.
            vibrationPattern = this@PushNotificationManager.vibrationPattern
            enableLights(true)
            lightColor = this@PushNotificationManager.lightColor
        }
    }

    /**
     * Shared id scheme for creating and choosing team channels, e.g. team 42 becomes "chn_42".
     */
    private fun channelIdFor(teamId: Int): String {
        return "chn_$teamId"
    }
}
