package com.selterex.app.ui.stats

class StatCategories: com.brandongogetap.stickyheaders.d.a {

    private var categories: List<String>? = null

    fun getCategories(): List<String>? {
        return categories
    }

}
