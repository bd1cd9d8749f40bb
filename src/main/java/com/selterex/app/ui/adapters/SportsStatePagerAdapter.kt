/*
 * Base class for state-saving fragment pager adapters. It logs any Throwable raised while
 * finishing an update instead of rethrowing it, so the error never leaves finishUpdate.
 */
package com.selterex.app.ui.adapters

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import timber.log.Timber

abstract class SportsStatePagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (x: Throwable) {
            Timber.e(x, "finishUpdate")
        }
    }
}
