/*
 * Lookup is deferred to each invocation; requireActivity throws IllegalStateException when the
 * fragment has no activity.
 */
package com.selterex.app.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's [ViewModelStore].
 */
class SettingsFragmentGameModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
