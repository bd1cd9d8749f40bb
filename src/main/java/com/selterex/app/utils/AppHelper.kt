/*
 * AppHelper is a process-wide singleton of app helpers: platform-version flags fixed when the
 * object loads, install and version data read from the package manager, launchers for web pages
 * and a feedback email chooser, view and drawable to bitmap rendering, a one-time Play services
 * check, and dark or light resource picking. Most members go through SportsApp.get, so they rely
 * on the application object already existing. Theme choices read AppConfig.isDarkTheme on every
 * call, so they follow the current setting rather than a cached one.
 */
package com.selterex.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.data.AppInfo
import com.selterex.library.base.util.ErrorReporter
import com.sports.scores.football.schedule.new_england.patriots.R
import timber.log.Timber
import java.io.File

/**
 * The alias names the same object, so AlarmHelper and AppHelper share all state, including the
 * Play services flag.
 */
typealias AlarmHelper = AppHelper

object AppHelper {
    /**
     * Set once in init and never changed, so later reads skip the SDK comparison.
     */
    private val oreoOrLater: Boolean
    private val lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    init {
        val sdkVersion = Build.VERSION.SDK_INT
        oreoOrLater = sdkVersion >= Build.VERSION_CODES.O
    }

    val isInstalledFromGooglePlay: Boolean
        get() {
            try {
                // A null installer name falls through to false, as does any exception, which is
                // only logged.
                val installerPackageName = SportsApp.get.packageManager.getInstallerPackageName(SportsApp.get.packageName)
                if (installerPackageName != null) {
                    // Only an exact match with one of these two installer package names counts as
                    // a Play install.
                    return listOf("com.android.vending", "com.google.android.feedback").contains(installerPackageName)
                }
            } catch (e: Exception) {
                Timber.i(e, "installedFromGooglePlay")
            }

            return false
        }

    val versionCode: Int
        get() {
            var v = 0
            try {
                // Falls back to 0 when the package lookup throws NameNotFoundException.
                v = SportsApp.get.packageManager.getPackageInfo(SportsApp.get.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return v
        }

    val versionName: String
        get() {
            try {
                // Falls back to an empty string when the lookup fails.
                return SportsApp.get.packageManager.getPackageInfo(SportsApp.get.packageName, 0).versionName
            } catch (ignored: PackageManager.NameNotFoundException) {
            }

            return ""
        }

    val playStoreUrl: String
        get() = "https://play.google.com/store/apps/details?id=com.sports.schedules.football.nfl"

    // The other forms callers use
    val instance get() = this
    /**
     * The JvmName keeps this getter from clashing on the JVM with the isLollipopOrLater()
     * function, which would otherwise compile to the same signature.
     */
    val isLollipopOrLater @JvmName("lollipopOrLaterValue") get() = lollipopOrLater
    val isOreoOrLater @JvmName("oreoOrLaterValue") get() = oreoOrLater
    /**
     * Renamed for the JVM because the versionName property getter already compiles to
     * getVersionName().
     */
    @JvmName("versionNameOf") fun getVersionName() = versionName

    fun isLollipopOrLater(): Boolean {
        return lollipopOrLater
    }

    fun isOreoOrLater(): Boolean {
        return oreoOrLater
    }

    /**
     * A null context makes this a no-op; an ActivityNotFoundException from startActivity is not
     * caught here.
     */
    fun openPrivacyPolicy(activity: Context?) {
        activity?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://www.selterex.com/privacy"
                )
            )
        )
    }

    fun openTerms(activity: Context?) {
        activity?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://www.selterex.com/terms"
                )
            )
        )
    }

    fun sendFeedback(activity: Activity) {
        val league = AppConfig.league
        // If shortName were NFL, the subject reads "Feedback for NFL Scores v9.1.2 (nfl-" plus the
        // feedback tag and a closing bracket; the version text is fixed, not versionName.
        val version = "Feedback for " + league.shortName + " Scores v9.1.2 (nfl-" + AppInfo.feedbackTag() + ")"
        sendEmail(
            activity,
            "Send Feedback",
            getString(R.string.support_email),
            version
        )
        // Sent whether or not sendEmail returned true.
        ErrorReporter.report(RuntimeException("Feedback"))
    }

    private fun sendEmail(
        activity: Activity,
        title: String,
        email: String? = null,
        subject: String? = null,
        text: String? = null,
        file: File? = null
    ): Boolean {
        // Returns true once the chooser starts, or false after a toast when no activity can handle
        // it.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"

        // The subject extra is set even when null; the other extras are added only when present.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)

        if (email != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
        if (text != null) {
            // Text is parsed as HTML in legacy mode, so tags become styled spans in the body.
            emailIntent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        if (file != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }

        // NO_HISTORY is always set; NEW_DOCUMENT is added only from API 21.
        emailIntent.addFlags(if (lollipopOrLater) Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT else Intent.FLAG_ACTIVITY_NO_HISTORY)

        try {
            activity.startActivity(Intent.createChooser(emailIntent, title))
            return true
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }

        return false
    }

    fun viewToBitmap(view: View, widthSpec: Int, heightSpec: Int): Bitmap {
        // Measuring must come first, because the bitmap takes its size from measuredWidth and
        // measuredHeight; a zero size makes createBitmap throw.
        view.measure(widthSpec, heightSpec);
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888);
        val c = Canvas(bitmap);
        view.layout(0, 0, view.measuredWidth, view.measuredHeight);
        view.draw(c);
        return bitmap;
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables that report a negative intrinsic size, such as plain colours, make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Not synchronized; it only limits the check to the first call in the process.
     */
    private var playServicesChecked = false

    // Asks the user once per process to install or update Google Play services if needed
    fun checkPlayServices(activity: Activity) {
        if (!playServicesChecked) {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(SportsApp.get)
            if (result != ConnectionResult.SUCCESS) {
                googleAPI.makeGooglePlayServicesAvailable(activity)
            }
            // Set even when services were missing, so the install or update prompt appears at most
            // once per process.
            playServicesChecked = true
        }
    }

    fun getAlarmIcon(ctx: Context, isEnabled: Boolean): Drawable? {
        // The enabled icon ignores the theme; only the disabled icon has dark and light forms.
        return AppCompatResources.getDrawable(ctx, if (isEnabled) R.drawable.alarm_on else if (AppConfig.isDarkTheme) R.drawable.alarm_dark else R.drawable.alarm_light)
    }

    // Used to return resources defined within the SportsApp context
    fun getString(@StringRes res: Int): String {
        return SportsApp.get.getString(res)
    }

    @ColorInt
    fun getThemedColor(@ColorRes dark: Int, @ColorRes light: Int): Int {
        // The colour is resolved against the application context, not an activity theme.
        return ContextCompat.getColor(SportsApp.get, pickColorRes(dark, light))
    }

    @ColorRes
    fun pickColorRes(@ColorRes dark: Int, @ColorRes light: Int): Int {
        return if (AppConfig.isDarkTheme) dark else light
    }

    @DrawableRes
    fun pickDrawableRes(@DrawableRes dark: Int, @DrawableRes light: Int): Int {
        return if (AppConfig.isDarkTheme) dark else light
    }
}
