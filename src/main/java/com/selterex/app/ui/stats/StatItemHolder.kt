/*
 * Wraps one nullable StatItem behind a read-only getter.
 */
package com.selterex.app.ui.stats

import com.selterex.library.base.model.stats.StatItem

class StatItemHolder {

    private var item: StatItem? = null

    fun getItem(): StatItem? {
        return item
    }

}
