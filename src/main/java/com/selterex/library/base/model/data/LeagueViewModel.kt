/*
 * Exposes the league's conferences and divisions from LeagueRepo, reading the repo on each access
 * instead of keeping a copy.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.repository.LeagueRepo

class LeagueViewModel : ViewModel() {

    // Repo Passthrough

    val conferences: Map<Int, Conference>
        get() = LeagueRepo.instance.getConferences()

    val divisions: Map<Int, Division>
        get() = LeagueRepo.instance.getDivisions()

    fun divisionsFor(conferenceId: Int): List<Division> {
        // Yields an empty list when no division has that conference id.
        return LeagueRepo.instance.getDivisions().values.filter { it.conferenceId == conferenceId }
    }
}
