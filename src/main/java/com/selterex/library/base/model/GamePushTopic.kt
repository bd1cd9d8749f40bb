/*
 * Game push topics, each a key prefix, with a team variant and start-time offsets in minutes.
 */
package com.selterex.library.base.model

enum class GamePushTopic(val key: String) {
    Score("game_scores_"),
    End("game_end_"),
    Period("game_period_"),
    Overtime("game_ot_"),
    Close("game_close_"),
    LeadChange("game_lead_"),
    RedZone("game_redzone_"),
    Start0("game_start_0_"),
    Start10("game_start_10_"),
    Start30("game_start_30_"),
    Start60("game_start_60_");

    /**
     * Swaps the game_ prefix for team_, so game_ot_ becomes team_ot_.
     */
    val teamKey get() = key.replace("game_", "team_")

    companion object {
        val startMinutes = listOf(
            Pair(Start0, 0),
            Pair(Start10, 10),
            Pair(Start30, 30),
            Pair(Start60, 60)
        )
    }
}
