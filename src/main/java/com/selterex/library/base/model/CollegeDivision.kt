package com.selterex.library.base.model

/**
 * Two divisions, each with a lowercase key, a short label and a filter label.
 */
enum class CollegeDivision(val key: String, val label: String, val filterLabel: String) {
    FBS("fbs", "FBS", "FBS Teams"),
    FCS("fcs", "FCS", "FCS Teams")
}
