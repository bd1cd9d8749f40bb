/*
 * Enumerates team push topics; Favorite, the only constant, carries key team_fave_.
 */
package com.selterex.library.base.model

enum class TeamPushTopic(val key: String) {
    Favorite("team_fave_")
}
