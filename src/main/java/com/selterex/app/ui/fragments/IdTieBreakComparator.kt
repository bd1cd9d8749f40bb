/*
 * Defers to the wrapped comparator; on a tie, games are ordered by ascending id.
 */
package com.selterex.app.ui.fragments

import com.selterex.library.base.model.Game

class IdTieBreakComparator<T>(private val comparator : Comparator<T>) : Comparator<T>
{
	override fun compare(lhs : T,rhs : T) = comparator.compare(lhs,rhs).let { if (it == 0) compareValues((lhs as Game).id,(rhs as Game).id) else it }
}
