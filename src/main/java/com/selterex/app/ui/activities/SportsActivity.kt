package com.selterex.app.ui.activities

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.AppConfig
import com.selterex.app.model.Settings
import com.selterex.app.utils.AppHelper
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Base activity that applies the window style and theme
 */
abstract class SportsActivity : BaseActivity() {
    /**
     * Get notification layout
     *
     * @return CoordinatorLayout
     */
    abstract val notificationLayout: CoordinatorLayout?

    /**
     * Get layout res id
     *
     * @return Int
     */
    protected abstract val layoutResourceId: Int

    /**
     * Closes the activity when navigating up
     *
     * @return boolean
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    /**
     * On create
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        if (AppHelper.isLollipopOrLater) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            getWindow().statusBarColor = Settings.instance.theme.colorWithAlpha(90)
        }

        setTheme(
            if (AppConfig.isDarkTheme()) R.style.theme_main_dark else R.style.theme_main_light
        )

        this.setContentView(layoutResourceId)
    }
}
