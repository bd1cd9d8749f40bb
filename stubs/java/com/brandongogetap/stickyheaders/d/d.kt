// Stand-in for the sticky-headers list library (not served), under the obfuscated names the callers use: d.a = StickyHeader, d.b = StickyHeaderHandler, d.c = StickyHeaderListener (a = headerAttached, b = headerDetached).
package com.brandongogetap.stickyheaders.d

import android.view.View
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

typealias a = StickyHeader

typealias b = StickyHeaderHandler

interface c {
    fun a(header: View?, headerPosition: Int)
    fun b(header: View?, headerPosition: Int)
}
