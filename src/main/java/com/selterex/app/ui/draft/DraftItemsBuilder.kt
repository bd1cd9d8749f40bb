/*
 * Builds the draft list from a DraftResponse: round headers and pick rows, the pick on the clock
 * with the picks around it, and the index to scroll to. Results sit in AtomicReferences that
 * DraftItemsApplier reads on the fragment's lifecycle context.
 */
package com.selterex.app.ui.draft

import androidx.lifecycle.lifecycleScope

import com.selterex.library.base.extensions.isToday
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.network.responses.DraftResponse

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class DraftItemsBuilder(val fragment: DraftFragment, private val res: DraftResponse) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rounds = res.rounds
        // True when any round is today.
        fragment.pickingToday = rounds.find { it.isToday } !== null

        val lastRoundAvailable = res.lastRoundAvailable
        val firstRoundAvailable = res.firstRoundAvailable
        val picks = res.picks

        val items = AtomicReference<MutableList<DraftFragment.DraftItem>?>(mutableListOf())
        var lastRoundItem = 0
        val itemTodayIx = AtomicReference<Int?>(0)
        val focusedPick = AtomicReference<DraftPick?>(null)
        val pickBefore = AtomicReference<DraftPick?>(null)
        val nextPick = AtomicReference<DraftPick?>(null)

        fun addRound(pick: DraftPick) {
            // Adds a header only on a round change, so picks must arrive grouped by round; rounds
            // is read 1-based, round 1 at rounds[0].
            if (pick.round != lastRoundItem) {
                items.get()!!.add(fragment.RoundItem(pick.roundDisplay, rounds[pick.round - 1]))
                lastRoundItem = pick.round

                if (lastRoundItem == firstRoundAvailable) {
                    // Example: picks in rounds 1, 1, 2 with firstRoundAvailable 2 give header 0,
                    // picks 1 and 2, header 3, so the index becomes 3.
                    itemTodayIx.set(items.get()!!.size - 1)
                }
            }

            items.get()!!.add(DraftFragment.PickItem(pick))
        }

        var previousPick: DraftPick? = null
        picks.forEach { pick ->
            addRound(pick)

            // get next pick (if available)
            if (nextPick.get() === null && focusedPick.get() !== null && lastRoundAvailable >= pick.round) {
                // Checked before the focus step below, so the focused pick never becomes its own
                // next; the first later pick within lastRoundAvailable does.
                nextPick.set(pick)
            }

            // get pick in question
            if (focusedPick.get() === null && pick.drafted.not() && lastRoundAvailable >= pick.round) {
                focusedPick.set(pick)

                // pick before
                if (previousPick !== null && previousPick!!.round == pick.round) {
                    // Only the pick just before the focused one, and only if it shares its round.
                    pickBefore.set(previousPick)
                }

                // we are picking atm
                fragment.picking = true
            }

            previousPick = pick
        }

        // filter
        if (fragment.filterModel.filters.isNotEmpty()) {
            items.get()!!.clear()
            lastRoundItem = 0
            itemTodayIx.set(0)

            // Rebuilds just the list and scroll index from picks of filtered teams; the clock
            // picks stay taken from all picks.
            picks.filter { fragment.filterModel.filters.contains(it.teamId) }.forEach(::addRound)
        }

        // apply the results within the fragment's lifecycle scope
        withContext(
            fragment.lifecycleScope.coroutineContext,
            DraftItemsApplier(this, items, focusedPick, pickBefore, nextPick, itemTodayIx)
        )
    }
}
