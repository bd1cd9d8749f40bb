/*
 * Marks an item as a sticky header and holds an optional list of category names behind a read-only
 * getter.
 */
package com.selterex.app.ui.stats

class StatCategories: com.brandongogetap.stickyheaders.exposed.StickyHeader {

    private var categories: List<String>? = null

    fun getCategories(): List<String>? {
        return categories
    }

}
