/*
 * Click handler that opens the game screen for the held game's id, launched from the given
 * SportsActivity.
 */
package com.selterex.app.notification

import android.view.View

import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.library.base.model.Game

class GameViewClickListener(private val game: Game, private val activity: SportsActivity, message: String)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        GameActivity.start(game.id, activity)
    }
}
