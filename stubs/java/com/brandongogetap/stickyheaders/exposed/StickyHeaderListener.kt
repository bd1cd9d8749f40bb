// Stand-in for the sticky-headers list library (com.brandongogetap.stickyheaders, not served): the listener StickyLayoutManager tells when a header is attached or detached.
package com.brandongogetap.stickyheaders.exposed

import android.view.View

interface StickyHeaderListener {
    fun headerAttached(header: View?, headerPosition: Int)
    fun headerDetached(header: View?, headerPosition: Int)
}
