/*
 * Orders games so that those not cancelled or postponed come before those that are, since false
 * sorts below true.
 */
package com.selterex.app.ui.fragments

import com.selterex.library.base.model.Game

class CancelledOrPostponedComparator<T> : Comparator<T>
{
	override fun compare(lhs : T,rhs : T) = compareValues((lhs as Game).isCancelledOrPostponed,(rhs as Game).isCancelledOrPostponed)
}
