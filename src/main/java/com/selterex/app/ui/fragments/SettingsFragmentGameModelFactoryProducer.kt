/*
 * Lookup is deferred to each invocation; requireActivity throws IllegalStateException when the
 * fragment has no activity, so invoke it only while attached.
 */
package com.selterex.app.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the hosting activity's default [ViewModelProvider.Factory].
 */
class SettingsFragmentGameModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
