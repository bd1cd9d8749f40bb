/*
 * Gives the activity's ViewModelStore rather than the fragment's; requireActivity throws when the
 * fragment is detached.
 */
package com.selterex.app.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class GameListFragmentTeamModelStoreProducer(private val fragment : Fragment) : () -> ViewModelStore
{
	override fun invoke() : ViewModelStore { return fragment.requireActivity().viewModelStore }
}
