/*
 * Orders conferences by comparing their names in natural order.
 */
package com.selterex.app.ui.activities

import com.selterex.library.base.model.Conference

class ConferenceNameComparator : Comparator<Conference> {
    override fun compare(a: Conference, b: Conference): Int {
        return compareValues(a.name, b.name)
    }
}
