/*
 * Implementers report through isHeader whether an item is a header row.
 */
package com.selterex.library.base.model

interface StatRowItem {
    fun isHeader(): Boolean
}
