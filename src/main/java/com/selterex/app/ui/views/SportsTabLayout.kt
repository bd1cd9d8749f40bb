package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import com.selterex.app.sharing.setTabLayoutBackground

/**
 * TabLayout with the theme colour as its background
 */
class SportsTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    init {
        setTabLayoutBackground()
    }
}
