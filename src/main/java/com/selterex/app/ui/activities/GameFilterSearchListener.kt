/*
 * Calls GameFilterActivity.updateItems on every text change and on submit without using the text;
 * returning true tells SearchView the event was handled.
 */
package com.selterex.app.ui.activities

import androidx.appcompat.widget.SearchView

class GameFilterSearchListener internal constructor(private val activity: GameFilterActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        activity.updateItems()
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.updateItems()
        return true
    }
}
