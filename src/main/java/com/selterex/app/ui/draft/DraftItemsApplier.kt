/*
 * Pushes results built by DraftItemsBuilder into its fragment: the item list, the clock layout for
 * the pick on the clock, and a one-time initial scroll.
 */
package com.selterex.app.ui.draft

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selterex.library.base.model.DraftPick
import kotlinx.android.synthetic.main.fragment_draft.*
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

internal class DraftItemsApplier(
		private val builder: DraftItemsBuilder,
		private val items: AtomicReference<out List<DraftFragment.DraftItem>?>,
		private val clockPick: AtomicReference<DraftPick?>,
		private val lastPick: AtomicReference<DraftPick?>,
		private val nextPick: AtomicReference<DraftPick?>,
		private val scrollIdx: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val fragment = builder.fragment
		// A null list shows as empty.
		fragment.items = items.get().orEmpty()
		fragment.list?.adapter?.notifyDataSetChanged()

		val pick = clockPick.get()
		if (pick != null) {
			fragment.clockLayout.update(pick, lastPick.get(), nextPick.get(), fragment)
			fragment.clockLayout.visibility = View.VISIBLE
		} else {
			fragment.clockLayout.visibility = View.GONE
		}

		val scrollIndex = scrollIdx.get() ?: 0
		// Scrolls only on the first application and only past index 1, e.g. a round header at 3 is
		// brought to the top; initiallyScrolled is then set regardless, so later refreshes keep
		// the user's position.
		if (!fragment.initiallyScrolled && scrollIndex > 1)
			(fragment.list?.layoutManager as? LinearLayoutManager)
					?.scrollToPositionWithOffset(max(scrollIndex, 0), 0)

		fragment.initiallyScrolled = true
	}
}
