/*
 * Defers to the wrapped comparator; on a tie, games with a game or team alarm come first because
 * the arguments are swapped.
 */
package com.selterex.app.ui.fragments

import com.selterex.library.base.model.Game

class AlarmTieBreakComparator<T>(private val comparator : Comparator<T>) : Comparator<T>
{
	override fun compare(lhs : T,rhs : T) = comparator.compare(lhs,rhs).let { if (it == 0) compareValues((rhs as Game).hasGameOrTeamAlarm,(lhs as Game).hasGameOrTeamAlarm) else it }
}
