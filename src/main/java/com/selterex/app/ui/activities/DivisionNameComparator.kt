/*
 * Orders divisions by comparing their names in natural order.
 */
package com.selterex.app.ui.activities

import com.selterex.library.base.model.Division

class DivisionNameComparator : Comparator<Division> {
    override fun compare(a: Division, b: Division): Int {
        return compareValues(a.name, b.name)
    }
}
