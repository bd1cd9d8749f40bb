package com.selterex.app.ui.activities

import androidx.appcompat.app.AppCompatActivity
import com.selterex.app.SportsApp

/**
 * Base activity that records the screen in front as SportsApp.activeActivity
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        SportsApp.instance.activeActivity = this
    }

    override fun onPause() {
        if (SportsApp.instance.activeActivity === this) SportsApp.instance.activeActivity = null
        super.onPause()
    }
}
