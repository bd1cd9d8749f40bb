/*
 * Sorts LocalDate values in ascending order; any other item type fails the cast.
 */
package com.selterex.app.ui.fragments

import org.joda.time.LocalDate

class LocalDateOrderComparator<T> : Comparator<T>
{
	override fun compare(lhs : T,rhs : T) = compareValues(lhs as LocalDate,rhs as LocalDate)
}
