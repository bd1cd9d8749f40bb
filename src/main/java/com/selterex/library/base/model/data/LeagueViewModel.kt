package com.selterex.library.base.model.data

import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Conference
import com.selterex.library.base.model.Division
import com.selterex.library.base.repository.LeagueRepo

class LeagueViewModel : ViewModel() {

    // Repo Passthrough

    val conferences: Map<Int, Conference>
        get() = LeagueRepo.instance.conferences()

    val divisions: Map<Int, Division>
        get() = LeagueRepo.instance.divisions()

    fun divisionsFor(conferenceId: Int): List<Division> {
        return LeagueRepo.instance.divisions().values.filter { it.conferenceId == conferenceId }
    }
}
