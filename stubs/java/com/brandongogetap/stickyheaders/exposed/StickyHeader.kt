// Stand-in for the sticky-headers list library (com.brandongogetap.stickyheaders, not served): the header marker and the handler that hands the layout manager the adapter's items.
package com.brandongogetap.stickyheaders.exposed

/** Marks an adapter item whose row stays on top of the list while its section scrolls under it. */
interface StickyHeader

fun interface StickyHeaderHandler {
    fun getAdapterData(): List<*>?
}
