/*
 * Game lifecycle states, each mapped to a display string resource.
 */
package com.selterex.library.base.model

import com.selterex.library.base.R

enum class GameStatus {
    scheduled, completed, postponed, suspended, delayed, cancelled;

    /**
     * Returns a string resource id, not text; the when is exhaustive, so any new state needs its
     * own entry.
     */
    val label: Int get() = when (this) {
        scheduled -> R.string.game_status_scheduled
        completed -> R.string.game_status_complete
        postponed -> R.string.game_status_postponed
        suspended -> R.string.game_status_suspended
        delayed -> R.string.game_status_delayed
        cancelled -> R.string.game_status_cancelled
    }
}
