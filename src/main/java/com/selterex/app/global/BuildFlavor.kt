package com.selterex.app.global

object BuildFlavor {
    // flavor name without a leading underscore
    private val name = "ne".let { if (it.startsWith("_")) it.substring(1) else it }
    private val leagueId = 3

    fun getFlavorName(): String {
        return name
    }

    fun getFlavorId(): Int {
        return leagueId
    }
}
