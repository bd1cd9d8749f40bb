/*
 * Exposes an optional key string to whatever reads it.
 */
package com.selterex.app.ads

interface AdSource {
    val key: String?
}
