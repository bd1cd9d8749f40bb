/*
 * Returns the host activity's default ViewModelProvider factory when invoked; requireActivity
 * throws IllegalStateException if the fragment is unattached.
 */
package com.selterex.app.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class GameListFragmentAlarmModelFactoryProducer(private val fragment : Fragment) : () -> ViewModelProvider.Factory
{
	override fun invoke() : ViewModelProvider.Factory { return fragment.requireActivity().defaultViewModelProviderFactory }
}
