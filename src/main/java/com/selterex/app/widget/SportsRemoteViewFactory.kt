/*
 * Wraps an existing comparator so that games it ranks equal are ordered by one status flag each:
 * delayed, scheduled or time-to-be-determined games sort ahead of games without that flag. Each
 * wrapper takes a plain Comparator, so one can wrap another.
 */
package com.selterex.app.widget

import android.content.Context
import android.content.Intent

import com.selterex.library.base.model.Game

class SportsRemoteViewFactory(
  private val context: Context,
  @Suppress("UNUSED_PARAMETER") intent: Intent?
) {

  // On a tie, delayed games come first
  private class DelayedTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
      val result = comparator.compare(o1, o2)
      // The arguments are swapped so that true sorts first. For example, o1 delayed and o2 not
      // gives false.compareTo(true) = -1. The Game cast runs only on ties, so other item types
      // throw only then.
      return if (result == 0) (o2 as Game).isDelayed.compareTo((o1 as Game).isDelayed) else result
    }
  }

  // On a tie, scheduled games come first
  private class ScheduledTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
      val result = comparator.compare(o1, o2)
      return if (result == 0) (o2 as Game).isScheduled.compareTo((o1 as Game).isScheduled) else result
    }
  }

  // On a tie, games with a time to be determined come first
  private class TimeTbdTieBreakComparator<T>(val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
      val result = comparator.compare(o1, o2)
      return if (result == 0) (o2 as Game).isTimeTBD.compareTo((o1 as Game).isTimeTBD) else result
    }
  }
}
