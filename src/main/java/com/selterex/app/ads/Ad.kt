/*
 * Base of the ad types. Equality and hashing use only the concrete class and network, so two ads
 * of the same subclass and network are equal whatever their priority or adapter.
 */
package com.selterex.app.ads

sealed class Ad {
    abstract val network: AdSource
    abstract var priority: Int
    abstract val adapter: AdAdapter?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return network == (other as Ad).network
    }

    override fun hashCode(): Int {
        return network.hashCode()
    }
}
