/*
 * On click, starts the game screen for the bound game's id, using the clicked view's context.
 */
package com.selterex.app.ui.fragments

import android.view.View
import com.selterex.app.ui.activities.GameActivity
import com.selterex.library.base.model.Game

internal class GameClickListener(private val game : Game) : View.OnClickListener
{
	override fun onClick(view : View) { GameActivity.start(game.id, view.context) }
}
