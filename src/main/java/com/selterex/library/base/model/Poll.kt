/*
 * Identifies the two polls and reads current rankings from StandingsRepo; the companion members
 * prefer the CFP list and fall back to AP, so the label, rank lookups and joined team ids stay
 * consistent.
 */
package com.selterex.library.base.model

import com.selterex.library.base.repository.StandingsRepo

enum class Poll(
    val key: String,
    val label: String
) {
    AP("ap", "AP Top 25"),
    CFP("cfp", "CFP Top 25");

    companion object {
        /**
         * Null when the repo has no polls or neither key is present, e.g. only AP stored gives the
         * AP list.
         */
        private val ranks: List<Rank>?
            get() = StandingsRepo.instance.polls?.get(CFP.key)
                ?: StandingsRepo.instance.polls?.get(AP.key)

        val hasCFP: Boolean
            get() = StandingsRepo.instance.polls?.get(CFP.key) != null

        val teamIdsJoined: String
            get() = ranks?.map { it.teamId }?.joinToString(",") ?: ""

        fun rankFor(team: Team): Int? {
            return ranks?.firstOrNull { it.teamId == team.id }?.rank
        }

        fun getCurrentLabel(): String {
            return when {
                hasCFP -> CFP.label
                else -> AP.label
            }
        }
    }
}
