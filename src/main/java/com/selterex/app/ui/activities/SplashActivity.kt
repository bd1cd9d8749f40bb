/*
 * Splash screen that decides whether to run Initialization before forwarding to MainActivity.
 * onCreate styles the tagline view, cancels notifications, then either starts initialization on a
 * background coroutine or forwards at once. While initialization runs, it reports progress through
 * onProgressUpdated, which shows each message in the status view. Both paths end in
 * afterInitialization, which starts MainActivity with the launching intent's action and "gid"
 * extra, then finishes this activity.
 */
package com.selterex.app.ui.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.selterex.app.AppConfig
import com.selterex.app.R as AppR
import com.selterex.app.global.Initialization
import com.selterex.app.notification.PushNotificationManager
import com.selterex.library.base.coroutines.AppDispatchers
import com.selterex.library.base.extensions.isOlderThan
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.repository.AppRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Splash activity
 */
class SplashActivity : BaseActivity(), Initialization.ProgressListener {
    /**
     * Rebuilt on every access from the current launching intent, so MainActivity receives the same
     * action and gid the splash was started with.
     */
    private val mainActivityIntent: Intent
        get() {
            val mainIntent = Intent(this, MainActivity::class.java)
            val action = intent.action
            // The action is copied only when it is non-null and non-empty; otherwise the new
            // intent carries no action.
            if (!TextUtils.isEmpty(action)) {
                mainIntent.action = action
            }
            // The hasExtra check keeps a missing gid from turning into -1; -1 is only passed when
            // an extra named gid exists but getIntExtra cannot read it as an Int.
            if (intent.hasExtra("gid")) {
                mainIntent.putExtra(
                    "gid",
                    intent.getIntExtra(
                        "gid",
                        -1
                    )
                )
            }
            return mainIntent
        }

    /**
     * Whether initialization has to run before opening the main screen
     *
     * @return Boolean
     */
    private val shouldInitialize: Boolean
        get() = AppRepo.lastFetched.isOlderThan(75) || AppConfig.isNotSubscribed()

    /**
     * Opens the main screen and closes this one, so back leaves the app from there
     */
    internal fun afterInitialization() {
        // Finishing right after starting takes the splash off the back stack, so back from
        // MainActivity does not return here.
        startActivity(mainActivityIntent)
        finish()
    }

    /**
     * On create activity
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val icon =
            AppCompatResources.getDrawable(this, R.drawable.icon)
        // One color both sets the tagline text color and tints the icon; SRC_IN keeps the icon's
        // shape and replaces its colors.
        val color = ContextCompat.getColor(this, R.color.ic_launcher_foreground)
        (findViewById<View>(AppR.id.splashTagLineView) as AppCompatTextView).setTextColor(color)
        (findViewById<View>(AppR.id.splashTagLineView) as AppCompatTextView).setTextColor(color)
        // If the drawable could not be loaded, icon is null, so no tint is applied and no top
        // drawable is shown.
        icon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        (findViewById<View>(AppR.id.splashTagLineView) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
            null,
            icon,
            null,
            null
        )
        // A non-blank configured string is shown as a larger first line above the splash_tagline
        // resource text.
        if (!AppConfig.getEmptyString().isBlank()) {
            val tagline = AppConfig.getEmptyString()
            val spannableString = SpannableString(
                tagline + "\n" + getString(R.string.splash_tagline)
            )
            // The spans cover only indices 0 until tagline.length, so for a 10-character tagline
            // the "\n" at index 10 and the resource text after it keep the default font and size.
            spannableString.spanFont("sans-serif", 0, tagline.length)
            spannableString.spanSize(1.3f, 0, tagline.length)
            (findViewById<View>(AppR.id.splashTagLineView) as AppCompatTextView).setLineSpacing(
                0f,
                1.25f
            )
            (findViewById<View>(AppR.id.splashTagLineView) as AppCompatTextView).text =
                spannableString
        }
        // Pending notifications are cleared on every launch, whichever path follows.
        PushNotificationManager.cancelAll()
        if (shouldInitialize) {
            // Runs on a background dispatcher, with this activity passed in as the
            // ProgressListener.
            lifecycleScope.launch(AppDispatchers.background()) {
                try {
                    Initialization.instance.initialize(true, this@SplashActivity)
                } catch (e: Throwable) {
                    // Failures are only logged; the finally block still forwards, so a failed
                    // initialization never leaves the user on the splash.
                    Timber.d(e, "initialization")
                } finally {
                    withContext(Dispatchers.Main) {
                        // Forwarding is skipped once the coroutine is no longer active, such as
                        // after lifecycleScope is cancelled by the activity being destroyed.
                        if (isActive) {
                            afterInitialization()
                        }
                    }
                }
            }
        } else {
            // When the data is recent enough and the user is subscribed, the main screen opens at
            // once without showing progress.
            afterInitialization()
        }
    }

    /**
     * Progress update handler
     *
     * @param message String
     */
    override fun onProgressUpdated(message: String) {
        // Progress can arrive from the background coroutine, so the view update is posted to the
        // UI thread; the null check skips it when the status view is absent.
        runOnUiThread {
            if (findViewById<View?>(AppR.id.splashStatusView) != null) {
                (findViewById<View>(AppR.id.splashStatusView) as AppCompatTextView).text =
                    message
                (findViewById<View>(AppR.id.splashStatusView) as AppCompatTextView).visibility =
                    View.VISIBLE
            }
        }
    }
}
