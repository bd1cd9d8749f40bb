/*
 * Exposes AppCoroutines.backgroundContext through background(), reading it on every call.
 */
package com.selterex.library.base.coroutines

import com.selterex.library.base.api.AppCoroutines

object AppDispatchers {
    fun background() = AppCoroutines.backgroundContext
}
