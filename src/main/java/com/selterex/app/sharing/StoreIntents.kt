/*
 * Fills in the given intent in place and returns it for chaining. Three functions open a Play
 * Store page with ACTION_VIEW: the developer listing, the paid app, and this app's own listing for
 * rating. One builds a plain-text send whose subject and body come from string resources.
 */
package com.selterex.app.sharing

import android.content.Intent
import android.net.Uri
import com.selterex.app.SportsApp
import com.sports.scores.football.schedule.new_england.patriots.R

fun Intent.configureStore(): Intent {
    // Store links currently go to the developer listing.
    configureGooglePlay()
    return this
}

fun Intent.configureGooglePlay(): Intent {
    action = Intent.ACTION_VIEW
    data = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
    return this
}

fun Intent.configurePaidApp(): Intent {
    action = Intent.ACTION_VIEW
    data = Uri.parse("https://play.google.com/store/apps/details?id=PAID_APP_ID")
    return this
}

fun Intent.configureRateApp(): Intent {
    action = Intent.ACTION_VIEW
    // Uses the running app's package name, so the link points at whichever package is installed.
    data = Uri.parse("https://play.google.com/store/apps/details?id=" + SportsApp.get.packageName)
    return this
}

fun Intent.configureShare(): Intent {
    action = Intent.ACTION_SEND
    type = "text/plain"
    // share_body is formatted with the app name and then the package name.
    val emailBody = SportsApp.get.getString(
            R.string.share_body,
            SportsApp.get.getString(R.string.app_name),
            SportsApp.get.packageName
    )
    putExtra(
            Intent.EXTRA_SUBJECT,
            SportsApp.get.getString(R.string.share_subject, SportsApp.get.getString(R.string.app_name))
    )
    putExtra(Intent.EXTRA_TEXT, emailBody)
    return this
}

// The object form callers use beside the extensions
object StoreIntents {
    fun configurePaidApp(intent: Intent) = intent.configurePaidApp()
    fun configureStore(intent: Intent) = intent.configureStore()
    fun configureRateApp(intent: Intent) = intent.configureRateApp()
    fun configureShare(intent: Intent) = intent.configureShare()
}
