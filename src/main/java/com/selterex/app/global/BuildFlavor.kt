package com.selterex.app.global

object BuildFlavor {
    // flavor name without a leading underscore
    private val name = "ne".let { if (it.startsWith("_")) it.substring(1) else it }
    private val leagueId = 3
    // The other forms callers use
    val instance get() = this
    val flavorName: String @JvmName("flavorNameValue") get() = name
    val flavorId: Int @JvmName("flavorIdValue") get() = leagueId

    fun getFlavorName(): String {
        return name
    }

    fun getFlavorId(): Int {
        return leagueId
    }
}
